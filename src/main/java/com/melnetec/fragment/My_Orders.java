/*
 * Lists the signed-in user's orders from the server. They are loaded once when the view is built,
 * using the stored user ID and the language ID, and reloaded whenever a local broadcast reports
 * the network back online. That receiver is registered on resume and unregistered on pause, so
 * reloads happen only while the screen is visible. The navigation drawer is unlocked while this
 * screen is resumed and locked closed again on pause.
 */
package com.melnetec.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.adapter.OrdersListAdapter;
import com.melnetec.models.order_model.MyOrderData;
import com.melnetec.utills.NetworkChangeReceiver;
import com.melnetec.utills.Utilities;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Orders extends Fragment {

    TextView emptyRecord;
    FrameLayout banner_adView;
    RecyclerView orders_recycler;
    /**
     * Replaced wholesale by the response's list on each successful load.
     */
    List<MyOrderData.Datum> ordersList = new ArrayList<>();
    OrdersListAdapter ordersListAdapter;
    View rootView;
    /**
     * Read once when the view is built; it is an empty string if no user ID is stored.
     */
    String customerID;
    DialogLoader dialogLoader;

    @Override
    public void onResume() {
        super.onResume();

        // Unlocked here and locked closed in onPause, so the drawer is usable only while this
        // screen is in front.
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        MainActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        MainActivity.toolbarImage.setVisibility(View.GONE);
        MainActivity.toolbarTx.setVisibility(View.VISIBLE);
        MainActivity.toolbarTx.setText(getString(R.string.actionOrders));
        // Listens for ConstantValues.INTENET_ACTION broadcasts only while resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((networkChangeReceiver),
                new IntentFilter(ConstantValues.INTENET_ACTION)
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networkChangeReceiver);
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networkChangeReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_orders, container, false);

        customerID = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "");
        emptyRecord = rootView.findViewById(R.id.empty_record);
        banner_adView = rootView.findViewById(R.id.banner_adView);
        orders_recycler = rootView.findViewById(R.id.orders_recycler);

        // Hidden until the server reports no orders or an unexpected answer.
        emptyRecord.setVisibility(View.GONE);

        dialogLoader = new DialogLoader(getContext());

        RequestMyOrders();


        return rootView;
    }

    /**
     * Creates a fresh adapter on each call, so a reload replaces the shown orders instead of
     * appending to them.
     */
    private void addOrders(MyOrderData orderData) {
        ordersList = orderData.getData();
        ordersListAdapter = new OrdersListAdapter(getContext(), customerID, ordersList);
        orders_recycler.setAdapter(ordersListAdapter);
        orders_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ordersListAdapter.notifyDataSetChanged();
    }

    public void RequestMyOrders() {
        // Without a network the dialog is skipped, but the request is still sent; its failure
        // callback hides the dialog either way.
        if (Utilities.isNetworkAvailable(getActivity())) {
            dialogLoader.showProgressDialog();
        }

        APIClient.getInstance().getOrders(customerID, ConstantValues.LANGUAGE_ID).enqueue(new Callback<MyOrderData>() {
            @Override
            public void onResponse(Call<MyOrderData> call, Response<MyOrderData> response) {

                dialogLoader.hideProgressDialog();
                // A screen left before the answer came has nothing to show it on.
                if (getActivity() == null) {
                    return;
                }

                if (response.isSuccessful()) {

                    // A success value of "1" fills the list, "0" shows the server's message with
                    // the empty notice, and any other value shows a generic notice. A non-2xx
                    // response shows the HTTP reason text.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        addOrders(response.body());
                    } else if (response.body().getSuccess().equalsIgnoreCase("0")) {
                        emptyRecord.setVisibility(View.VISIBLE);
                        Snackbar.make(rootView, response.body().getMessage(), Snackbar.LENGTH_LONG).show();
                    } else {
                        emptyRecord.setVisibility(View.VISIBLE);
                        Snackbar.make(rootView, getString(R.string.unexpected_response), Snackbar.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<MyOrderData> call, Throwable t) {
                t.printStackTrace();
                dialogLoader.hideProgressDialog();
            }
        });

    }


    /**
     * Reloads orders when the broadcast's IS_ONLINE extra is true; intents without extras or with
     * false are ignored.
     */
    BroadcastReceiver networkChangeReceiver = new NetworkChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                if (intent.getExtras().getBoolean(ConstantValues.IS_ONLINE)) {
                    RequestMyOrders();

                }
            }
        }
    };
}
