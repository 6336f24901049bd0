/*
 * Shows a home screen with a banner slider and a two-column category grid, and refreshes the cart
 * count. onCreateView inflates the layout and reads the stored customer ID. onViewCreated builds a
 * grid layout manager whose span lookup asks the current adapter for each row's view type.
 * onResume restyles the activity's shared toolbar and starts two network requests. The home
 * response is split by section type into banner and category lists that feed a new grid adapter,
 * and the cart response gives a count that is saved and broadcast locally.
 */
package com.melnetec.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.adapter.FassonHomeAdapter;
import com.melnetec.adapter.HomeCategoryGridAdapter;
import com.melnetec.models.FasoonIndia.HomePageRESP;
import com.melnetec.models.cart_model.CartListRESP;
import com.melnetec.utills.App;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    SliderLayout bannerSlider;
    PagerIndicator bannerPagerIndicator;
    ImageView sliderImageView;
    DialogLoader dialogLoader;
    /**
     * Raw sections from the last home response, each tagged with a type string that decides which
     * list its entries join.
     */
    List<HomePageRESP.Data> mainList;
    List<HomePageRESP.SubData> bannerImagesList;
    /**
     * Rebuilt on each home response, with a blank placeholder at index 0 ahead of the real
     * categories.
     */
    List<HomePageRESP.SubData> categoryList;
    RecyclerView rvCategories;
    RecyclerView mLlViews;
    FassonHomeAdapter fassonHomeAdapter;
    HomeCategoryGridAdapter adapter;
    String customerID;
    private CartListRESP cartListRESP;
    /**
     * Number of cart lines from the last cart response, or 0 when the list is null or empty.
     */
    public int cartItemCount = 0;


    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_rns_home_fragment, container, false);
        rvCategories = view.findViewById(R.id.rv_categories);
        bannerSlider = view.findViewById(R.id.cover_slider);
        bannerPagerIndicator = view.findViewById(R.id.slider_indicator);
        dialogLoader = new DialogLoader(getActivity());
        // Falls back to an empty string when no user ID is stored, and is sent as-is with the home
        // request.
        customerID = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "");


        return view;


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Each row has two spans, so a span size of 2 fills the row and a span size of 1 is half
        // of it.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int ss = 0;
                // The grid only asks for span sizes once this manager is attached, and the home
                // response attaches it right before setting a fresh adapter, so adapter is
                // assigned by the time this runs.
                int viewType = adapter.getItemViewType(position);


                // View type 0 fills the whole row, every other type takes one of the two columns
                switch (viewType) {
                    case 0:
                        ss = 2;
                        break;

                    case 1:
                        ss = 1;
                        break;

                    default:
                        ss = 1;

                }
                return ss;
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();


        // Rebuilds the options menu so it matches this screen.
        getActivity().invalidateOptionsMenu();
        // Toolbar and drawer are static fields on MainActivity shared by every screen. This screen
        // shows the toolbar, unlocks the drawer, hides the title text and shows the toolbar image.
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSupportActionBar().show();
        }

        MainActivity.toolbarTx.setText(ConstantValues.APP_HEADER);
        MainActivity.toolbarTx.setVisibility(View.GONE);
        MainActivity.toolbarImage.setVisibility(View.VISIBLE);


        // Runs on every resume, so returning to this screen reloads the home data and replaces the
        // adapter, and the cart count shown on the toolbar.
        getHomeDataApi();
        getCartList();
    }

    public void getHomeDataApi() {
        // The dialog is hidden again on failure and after any response, including one with a null
        // body.
        dialogLoader.showProgressDialog();

        // The language ID goes out as its string form, so 1 is sent as "1".
        APIClient.getInstance().getHomePageData(String.valueOf(ConstantValues.LANGUAGE_ID), customerID).enqueue(new Callback<HomePageRESP>() {
            @Override
            public void onResponse(Call<HomePageRESP> call, Response<HomePageRESP> response) {
                Log.e("", "onResponse: ");

                // A screen left before the answer came has no activity to build the grid with.
                if (response.body() != null && getActivity() != null) {

                    mainList = response.body().getData();
                    categoryList = new ArrayList<>();
                    bannerImagesList = new ArrayList<>();

                    // Sections of any other type are skipped, and several banner sections all
                    // append to the same list.
                    for (int i = 0; i < mainList.size(); i++) {
                        String type = mainList.get(i).getType();
                        if (type.equalsIgnoreCase("banners")) {
                            bannerImagesList.addAll(mainList.get(i).getData());

                        } else if (type.equalsIgnoreCase("category_list")) {
                            // Empty first entry holds the position of the full-width header row
                            categoryList.add(0, new HomePageRESP.SubData());
                            categoryList.addAll(mainList.get(i).getData());
                        }

                    }

                    // Each successful response builds a new adapter that replaces the previous
                    // one, so the grid shows only the latest data.
                    adapter = new HomeCategoryGridAdapter(getActivity(), categoryList, bannerImagesList);
                    rvCategories.setLayoutManager(gridLayoutManager);
                    rvCategories.setAdapter(adapter);


                }

                dialogLoader.hideProgressDialog();

            }

            @Override
            public void onFailure(Call<HomePageRESP> call, Throwable t) {
                t.printStackTrace();
                Log.e("", "onFailure: ");
                // Without this the progress dialog would stay on screen after a network error.
                dialogLoader.hideProgressDialog();
            }
        });
    }


    /**
     * Identifies the caller to the cart service by user ID when logged in, or by guest session ID
     * otherwise. Whichever is not used is sent as an empty string.
     */
    public void getCartList() {

        String loggedUserID;
        String guestID;

        if (ConstantValues.IS_USER_LOGGED_IN) {
            loggedUserID = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "");
            guestID = "";
        } else {
            loggedUserID = "";
            guestID = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("sessionId", "");
        }

        APIClient.getInstance().getCartList(loggedUserID, guestID).enqueue(new Callback<CartListRESP>() {
            @Override
            public void onResponse(Call<CartListRESP> call, Response<CartListRESP> response) {
                // A screen left before the answer came has no activity to store the count in.
                if (response.body() != null && getActivity() != null) {
                    cartListRESP = response.body();
                    if (cartListRESP.getData() != null && cartListRESP.getData().size() > 0) {

                        // For example, a response holding three cart lines gives a count of 3.
                        cartItemCount = cartListRESP.getData().size();

                    } else {
                        cartItemCount = 0;

                    }

                    // The count is saved as a string under CART_SIZE and also broadcast as an int
                    // extra under the same key, so receivers listening for CART_ACTION can update
                    // their badge.
                    App.setString(getActivity(), ConstantValues.CART_SIZE, String.valueOf(cartItemCount));
                    Intent intent = new Intent(ConstantValues.CART_ACTION);

                    intent.putExtra(ConstantValues.CART_SIZE, cartItemCount);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);


                }
            }

            @Override
            public void onFailure(Call<CartListRESP> call, Throwable t) {
                // On failure the saved and broadcast count keep their previous values.
                t.printStackTrace();

            }
        });


    }


}
