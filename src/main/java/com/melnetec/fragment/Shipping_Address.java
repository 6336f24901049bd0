/*
 * Reads the address form when its save button is pressed, checks the zone id and contact number,
 * and copies every field onto an address object. A guest's copy goes straight on to Checkout; a
 * customer's is first sent to the server, and only a success reply stores it in App as both
 * shipping and billing address before Checkout opens.
 */
package com.melnetec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.models.address_model.AddressData;
import com.melnetec.models.address_model.AddressDetails;
import com.melnetec.utills.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the shipping address. A guest's is kept in App; a customer's is saved on the server as
 * the default address. Then Checkout opens.
 */
public class Shipping_Address extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shipping_address, container, false);
        rootView.findViewById(R.id.btn_save_address).setOnClickListener(v -> saveAddress());
        return rootView;
    }

    private String field(int id) {
        // Text of the given form field with surrounding spaces removed, so a field of only spaces
        // counts as empty.
        return ((EditText) rootView.findViewById(id)).getText().toString().trim();
    }

    private void saveAddress() {
        String zoneId = field(R.id.et_zone_id);
        // Zone id must be a number above zero and the contact number must be filled; "0" or an
        // empty zone is refused with a toast and nothing is saved.
        if (TextUtils.isEmpty(zoneId) || Integer.parseInt(zoneId) <= 0 || TextUtils.isEmpty(field(R.id.et_contact_no))) {
            Toast.makeText(getContext(), R.string.address_required, Toast.LENGTH_SHORT).show();
            return;
        }
        App app = (App) requireContext().getApplicationContext();
        // Guests edit the object App returns for the guest address; customers start from a new one
        // that reaches App only after the server accepts it.
        AddressDetails address = ConstantValues.IS_USER_LOGGED_IN ? new AddressDetails() : app.getGuestUserShippingAddress();
        address.setFirstname(field(R.id.et_firstname));
        address.setLastname(field(R.id.et_lastname));
        address.setStreet(field(R.id.et_street));
        address.setCity(field(R.id.et_city));
        address.setPostcode(field(R.id.et_postcode));
        address.setZoneName(field(R.id.et_zone_name));
        address.setZoneId(Integer.parseInt(zoneId));
        address.setCountryName(field(R.id.et_country));
        address.setContactNo(field(R.id.et_contact_no));
        if (!ConstantValues.IS_USER_LOGGED_IN) {
            openCheckout();
            return;
        }
        String customerID = requireContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "");
        APIClient.getInstance().addShippingAddress(customerID, address).enqueue(new Callback<AddressData>() {
            @Override
            public void onResponse(Call<AddressData> call, Response<AddressData> response) {
                // On a refused or failed request nothing is stored and the form stays open.
                if (response.body() != null && response.body().getSuccess().equals("1")) {
                    app.setShippingAddress(address);
                    app.setBillingAddress(address);
                    openCheckout();
                }
            }

            @Override
            public void onFailure(Call<AddressData> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void openCheckout() {
        // Pushed onto the back stack, so back returns to this form.
        getParentFragmentManager().beginTransaction().replace(R.id.main_fragment, new Checkout())
                .addToBackStack(null).commit();
    }
}
