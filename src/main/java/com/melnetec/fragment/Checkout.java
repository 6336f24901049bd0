/*
 * Builds the checkout screen from the shipping address kept in App, the cart fetched from the
 * server and a shipping rate fetched for the address's country and zone. onCreateView picks
 * customer or guest identity, shows the address and starts loadCart, whose reply fills the item
 * lines and cartTotal, shows a first total and only then calls requestShipping; that reply sets
 * shipping and shows the total again. placeOrder sends the ids and address and, on success, resets
 * the cart count and clears the back stack.
 */
package com.melnetec.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.models.address_model.AddressDetails;
import com.melnetec.models.cart_model.CartListRESP;
import com.melnetec.models.cart_model.CartProduct;
import com.melnetec.utills.App;

import org.json.JSONObject;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the cart's items, the shipping address, the shipping charge for its zone and the total,
 * and places the order. A customer then sees the orders; a guest goes home.
 */
public class Checkout extends Fragment {

    private TextView tvItems, tvShipping, tvTotal;
    private AddressDetails address;
    /**
     * Exactly one of these is filled, by login state; the other stays "" and is still sent in
     * every request body.
     */
    private String customerID = "", sessionID = "";
    /**
     * Both start at 0, so a total shown before the shipping reply is the cart total alone.
     */
    private double cartTotal, shipping;
    private final DecimalFormat price = new DecimalFormat("#0.00");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_checkout, container, false);
        tvItems = rootView.findViewById(R.id.tv_checkout_items);
        tvShipping = rootView.findViewById(R.id.tv_checkout_shipping);
        tvTotal = rootView.findViewById(R.id.tv_checkout_total);
        App app = (App) requireContext().getApplicationContext();
        SharedPreferences userInfo = requireContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Logged-in users use their saved shipping address and user id; guests use the guest
        // address and the session id from the same "UserInfo" preferences.
        if (ConstantValues.IS_USER_LOGGED_IN) {
            address = app.getShippingAddress();
            customerID = userInfo.getString("userID", "");
        } else {
            address = app.getGuestUserShippingAddress();
            sessionID = userInfo.getString("sessionId", "");
        }
        ((TextView) rootView.findViewById(R.id.tv_checkout_address)).setText(address.getFirstname() + " " + address.getLastname()
                + "\n" + address.getStreet() + ", " + address.getCity() + " " + address.getPostcode()
                + "\n" + address.getZoneName() + ", " + address.getCountryName() + "\n" + address.getContactNo());
        rootView.findViewById(R.id.btn_place_order).setOnClickListener(v -> placeOrder());
        loadCart();
        return rootView;
    }

    private void loadCart() {
        APIClient.getInstance().getCartList(customerID, sessionID).enqueue(new Callback<CartListRESP>() {
            @Override
            public void onResponse(Call<CartListRESP> call, Response<CartListRESP> response) {
                // A reply without a body or data list leaves the screen blank and no shipping
                // request is made.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                StringBuilder items = new StringBuilder();
                for (CartProduct item : response.body().getData()) {
                    // For 2 of an item at 10.00 the line ends in " x 2 = " followed by the
                    // currency symbol and "20.00".
                    int quantity = item.getCustomersBasketProduct().getCustomersBasketQuantity();
                    items.append(item.getCustomersBasketProduct().getProductsName()).append(" x ").append(quantity)
                            .append(" = ").append(ConstantValues.CURRENCY_SYMBOL).append(price.format(item.getFinalPrice() * quantity)).append('\n');
                }
                // Trimming drops the newline left after the last line.
                tvItems.setText(items.toString().trim());
                // The total comes from the server reply, not from summing the lines shown above.
                cartTotal = response.body().getCartTotal();
                showTotal();
                // Shipping is only asked for after the cart arrives, so its later showTotal adds
                // the rate to a cart total that is already set.
                requestShipping();
            }

            @Override
            public void onFailure(Call<CartListRESP> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void requestShipping() {
        JsonObject body = new JsonObject();
        body.addProperty(ConstantValues.customer_id, customerID);
        body.addProperty(ConstantValues.session_id, sessionID);
        body.addProperty(ConstantValues.LANG, ConstantValues.LANGUAGE_ID);
        body.addProperty(ConstantValues.country_name, address.getCountryName());
        body.addProperty("zone_id", String.valueOf(address.getZoneId()));
        APIClient.getInstance().getPaymentMethods(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Only the first shipping method's rate is used; any missing field, empty
                    // array or bodiless reply lands in the catch, shows a toast and keeps the
                    // previous shipping value.
                    shipping = new JSONObject(response.body().toString()).getJSONObject("data")
                            .getJSONArray("shipping_method").getJSONObject(0).getDouble("shipping_rate");
                    showTotal();
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.cannot_get_payment_methods, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void showTotal() {
        tvShipping.setText("Shipping: " + ConstantValues.CURRENCY_SYMBOL + price.format(shipping));
        // Cart total 40.00 plus shipping 5.00 shows "TOTAL : " with the symbol and "45.00".
        tvTotal.setText("TOTAL : " + ConstantValues.CURRENCY_SYMBOL + price.format(cartTotal + shipping));
    }

    private void placeOrder() {
        JsonObject body = new JsonObject();
        body.addProperty(ConstantValues.customer_id, customerID);
        body.addProperty(ConstantValues.session_id, sessionID);
        // The whole address object is serialized by Gson as the "address" member of the body.
        body.add("address", new Gson().toJsonTree(address));
        APIClient.getInstance().placeOrder(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject json = new JSONObject(response.body().toString());
                    // The server's message is shown whether or not the order succeeded.
                    Toast.makeText(getContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    if (!json.getString("success").equals("1")) {
                        return;
                    }
                    // A success resets the stored cart count to "0" and broadcasts CART_ACTION
                    // with 0 so listeners showing the cart size can update.
                    App.setString(getActivity(), ConstantValues.CART_SIZE, "0");
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                            new Intent(ConstantValues.CART_ACTION).putExtra(ConstantValues.CART_SIZE, 0));
                    FragmentManager fragmentManager = getParentFragmentManager();
                    // Pops every entry on the back stack, so back does not return to checkout or
                    // the address form; customers then get My_Orders pushed on top.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    if (ConstantValues.IS_USER_LOGGED_IN) {
                        fragmentManager.beginTransaction().replace(R.id.main_fragment, new My_Orders()).addToBackStack(null).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
