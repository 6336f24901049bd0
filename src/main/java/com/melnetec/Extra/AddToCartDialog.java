/*
 * Shows the attributes from the "attributeList" argument through AddToCartDialogAdapter and keeps
 * the latest selection in a single list. That list starts empty or comes from the "selectList"
 * argument. Each local "selected_attributes" broadcast replaces it. When Done is tapped it is
 * broadcast as "final_selected" and the dialog closes. The receiver is registered in onCreateView
 * and unregistered in onDestroyView, so it listens only while the view exists.
 */
package com.melnetec.Extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.R;
import com.melnetec.adapter.AddToCartDialogAdapter;
import com.melnetec.models.cart_model.CartProductAttributes;
import com.melnetec.models.product_model.Attribute;

import java.util.ArrayList;

/**
 * Lets the user choose a value for each attribute ("attributeList"). It follows the adapter's
 * "selected_attributes" and, on confirming, sends the choice as "final_attributes".
 */
public class AddToCartDialog extends DialogFragment {

    /**
     * Holds the current choice, and Done sends exactly this list, so it must track the latest
     * broadcast.
     */
    private ArrayList<CartProductAttributes> selected = new ArrayList<>();

    public static AddToCartDialog getInstance() {
        return new AddToCartDialog();
    }

    private final BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the whole list instead of merging, so each broadcast must carry the
            // complete selection.
            selected = intent.getParcelableArrayListExtra("attributes");
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_to_cart, container, false);
        ArrayList<Attribute> attributes = requireArguments().getParcelableArrayList("attributeList");
        // Without a "selectList" argument, the list stays empty until the first broadcast.
        if (requireArguments().getParcelableArrayList("selectList") != null) {
            selected = requireArguments().getParcelableArrayList("selectList");
        }
        RecyclerView rvAttributes = view.findViewById(R.id.rv_attributes);
        rvAttributes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAttributes.setAdapter(new AddToCartDialogAdapter(getActivity(), attributes));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(selectionReceiver,
                new IntentFilter("selected_attributes"));
        view.findViewById(R.id.btn_done).setOnClickListener(v -> {
            Intent intent = new Intent("final_attributes");
            intent.putParcelableArrayListExtra("final_selected", selected);
            // Receivers of "final_attributes" find 0 under the ConstantValues.isFrom key.
            intent.putExtra(ConstantValues.isFrom, 0);
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, and a recreated view registers again, so each
        // view has exactly one receiver.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(selectionReceiver);
    }
}
