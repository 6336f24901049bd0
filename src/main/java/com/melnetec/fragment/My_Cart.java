/*
 * Shows the shopper's server-side cart, lets items be deleted, keeps the displayed total and an
 * approximate shipping charge up to date, and sends checkout either to address entry or to the
 * checkout screen. Each resume reloads the cart through getCartList, which rebuilds the list and
 * then calls RequestPaymentMethods to refresh the shipping estimate. Whether checkout needs a new
 * address is held in isNewAddress. For a logged-in user it comes from RequestAllAddresses; for a
 * guest it comes from the address kept in App. After each load or delete, the item count is stored
 * under ConstantValues.CART_SIZE and broadcast locally under CART_ACTION. The static helpers wrap
 * a local User_Cart_DB and need no fragment instance.
 */
package com.melnetec.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.adapter.CartItemsAdapter;
import com.melnetec.dbHelper.User_Cart_DB;
import com.melnetec.models.address_model.AddressData;
import com.melnetec.models.address_model.AddressDetails;
import com.melnetec.models.cart_model.CartListRESP;
import com.melnetec.models.cart_model.CartProduct;
import com.melnetec.models.shipping_model.ShippingMethodModel;
import com.melnetec.utills.App;
import com.melnetec.utills.Utilities;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Cart extends Fragment {

    LinearLayout cart_view, cart_view_empty;
    RecyclerView cart_items_recycler;
    public LinearLayout cart_total_price;
    Button cart_checkout_btn;
    Button continue_shopping_btn;
    private DialogLoader dialogLoader;
    public TextView tv_total_price, tv_shipping_charge;

    CartItemsAdapter cartItemsAdapter;
    /**
     * Last cart answer from the server, holding the item list and the total that the price helpers
     * adjust; it stays null until the first getCartList response arrives.
     */
    public CartListRESP cartListRESP;
    User_Cart_DB user_cart_db = new User_Cart_DB();
    List<CartListRESP> cartItemsList = new ArrayList<>();
    /**
     * True sends checkout to Shipping_Address, false sends it to Checkout; it starts true, so
     * checkout asks for an address until a lookup decides otherwise.
     */
    private boolean isNewAddress = true;
    /**
     * Approximate shipping rate on display; it is 0 until a payment-methods response supplies a
     * rate.
     */
    private double checkoutShipping = 0;
    String approxShipping="+ Shipping Charges (Approx): ";
    List<ShippingMethodModel> shippingMethodModels = new ArrayList<>();

    /**
     * Each static helper opens its own User_Cart_DB, so these can be called without a My_Cart
     * instance.
     */
    public static void AddCartItem(CartProduct cartProduct) {
        User_Cart_DB dbHelper = new User_Cart_DB();
        dbHelper.addCartItem(cartProduct);
    }

    public static CartProduct GetCartProduct(int productID) {
        User_Cart_DB dbHelper = new User_Cart_DB();
        return dbHelper.getCartProduct(productID);
    }

    public static int UpdateCartItem(CartProduct cartProduct) {
        User_Cart_DB dbHelper = new User_Cart_DB();
        return dbHelper.updateCartItem(cartProduct);
    }

    public static void DeleteCartItem(int cartProductID) {
        User_Cart_DB dbHelper = new User_Cart_DB();
        dbHelper.deleteCartItem(cartProductID);
    }

    public static void ClearCart() {
        User_Cart_DB dbHelper = new User_Cart_DB();
        dbHelper.clearCart();
    }

    /**
     * Counts cart rows, not summed quantities: one product stored with quantity 3 gives 1.
     */
    public static int getCartSize() {
        User_Cart_DB dbHelper = new User_Cart_DB();
        List<CartProduct> cartItems = dbHelper.getCartItems();
        for (int pos = 0; pos < cartItems.size(); pos++) {
            cartItems.get(pos).getCustomersBasketProduct().getCustomersBasketQuantity();
        }
        return cartItems.size();
    }

    /**
     * True when pID is among the IDs the local cart database reports; the int is boxed, so the
     * match goes through Integer equality.
     */
    public static boolean checkCartHasProduct(int pID) {
        return new User_Cart_DB().getCartItemsIDs().contains(pID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.my_cart, container, false);
        setHasOptionsMenu(true);

        dialogLoader = new DialogLoader(getContext());
        // Hides the drawer indicator while the cart is on screen.
        MainActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        // Logged-in users get their address status from the server asynchronously, so isNewAddress
        // stays true until that answer arrives; guests are judged at once from the address App
        // holds.
        if (ConstantValues.IS_USER_LOGGED_IN) {
            RequestAllAddresses();
        } else {
            AddressDetails addressDetails = ((App) getContext().getApplicationContext()).getGuestUserShippingAddress();

            // A guest address counts as usable only with a non-null city, a zone id above 0 and a
            // non-empty contact number; for example, zone id 0 routes checkout to
            // Shipping_Address.
            if (addressDetails.getCity() == null || addressDetails.getZoneId() <= 0 || TextUtils.isEmpty(addressDetails.getContactNo()))
                isNewAddress = true;
            else
                isNewAddress = false;

        }

        cart_view = rootView.findViewById(R.id.cart_view);
        cart_total_price = rootView.findViewById(R.id.cart_total_price);
        tv_total_price = rootView.findViewById(R.id.tv_total_price);
        cart_checkout_btn = rootView.findViewById(R.id.cart_checkout_btn);
        cart_items_recycler = rootView.findViewById(R.id.cart_items_recycler);

        cart_view_empty = rootView.findViewById(R.id.cart_view_empty);
        continue_shopping_btn = rootView.findViewById(R.id.continue_shopping_btn);

        /*Shipping Charges*/
        tv_shipping_charge = rootView.findViewById(R.id.tv_shipping_charge);
        // Shows 0.00 at first, because checkoutShipping is only set when payment methods answer;
        // "#0.00" always prints two decimals, so 5 becomes "5.00".
        tv_shipping_charge.setText(approxShipping+ConstantValues.CURRENCY_SYMBOL+new DecimalFormat("#0.00").format(checkoutShipping));

        // Opens the home screen and pushes the cart onto the back stack under the cart title, so
        // Back returns here.
        continue_shopping_btn.setOnClickListener(view -> {
            Bundle bundle_home = new Bundle();
            bundle_home.putBoolean("isSubFragment", false);
            Fragment fragment = new HomeFragment();
            fragment.setArguments(bundle_home);
            getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                    addToBackStack(getString(R.string.actionCart)).
                    commit();
        });

        cart_checkout_btn.setOnClickListener(view -> {

            // Depends on cartListRESP already being loaded by getCartList; an empty cart makes
            // checkout do nothing.
            if (cartListRESP.getData().size() != 0) {
                Fragment fragment;

                if (isNewAddress)
                    fragment = new Shipping_Address();
                else
                    fragment = new Checkout();

                getFragmentManager().beginTransaction().
                        replace(R.id.main_fragment, fragment).
                        addToBackStack(getString(R.string.actionCart)).
                        commit();
            }

        });


        // Tapping the total bar acts exactly like the checkout button.
        cart_total_price.setOnClickListener(view -> cart_checkout_btn.performClick());

        return rootView;
    }

    /**
     * Switches between the item layout and the empty-cart layout; a size of 0 shows the empty one.
     */
    public void updateCartView(int cart_size) {
        if (cart_size != 0) {
            cart_view.setVisibility(View.VISIBLE);
            cart_view_empty.setVisibility(View.GONE);
        } else {
            cart_view.setVisibility(View.GONE);
            cart_view_empty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // The cart icon is hidden because this screen is already the cart; search stays available.
        final MenuItem cart = menu.findItem(R.id.toolbar_ic_cart);
        final MenuItem search = menu.findItem(R.id.toolbar_ic_search);
        cart.setVisible(false);
        search.setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up cart changes made on other screens.
        getCartList();

        // The toolbar is updated through MainActivity's static views, so this is done only when
        // that activity hosts the fragment.
        if (getActivity() instanceof MainActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            MainActivity.toolbarImage.setVisibility(View.GONE);
            MainActivity.toolbarTx.setVisibility(View.VISIBLE);
            MainActivity.toolbarTx.setText(getString(R.string.actionCart));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooses the default address as the entry whose address id equals its own default-address
     * value, and the last such entry wins. If none matches, the fields come from an empty
     * AddressDetails. A success value of "1" clears isNewAddress even in that case, and the copied
     * address becomes both the shipping and the billing address. Any other success value sets the
     * flag. A non-2xx response leaves it unchanged.
     */
    public void RequestAllAddresses() {

        APIClient.getInstance().getAllAddress(getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "")).
                enqueue(new Callback<AddressData>() {
                    @Override
                    public void onResponse(Call<AddressData> call, Response<AddressData> response) {
                        AddressDetails addressDetails = new AddressDetails();
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                isNewAddress = false;

                                for (int pos = 0; pos < response.body().getData().size(); pos++) {
                                    if (response.body().getData().get(pos).getAddressId() == response.body().getData().get(pos).getDefaultAddress()) {
                                        addressDetails = response.body().getData().get(pos);
                                    }
                                }

                                AddressDetails defaultAddressDetails = new AddressDetails();
                                defaultAddressDetails.setFirstname(addressDetails.getFirstname());
                                defaultAddressDetails.setLastname(addressDetails.getLastname());
                                defaultAddressDetails.setCountryName(addressDetails.getCountryName());
                                defaultAddressDetails.setZoneName(addressDetails.getZoneName());
                                defaultAddressDetails.setCity(addressDetails.getCity());
                                defaultAddressDetails.setStreet(addressDetails.getStreet());
                                defaultAddressDetails.setPostcode(addressDetails.getPostcode());
                                defaultAddressDetails.setZoneId(addressDetails.getZoneId());
                                defaultAddressDetails.setCountriesId(addressDetails.getCountriesId());
                                defaultAddressDetails.setContactNo(addressDetails.getContactNo());

                                // Stops here if the fragment has been detached before the answer
                                // arrives, because App is reached through the activity.
                                if (getActivity() == null)
                                    return;
                                ((App) getActivity().getApplicationContext()).setShippingAddress(defaultAddressDetails);
                                ((App) getActivity().getApplicationContext()).setBillingAddress(defaultAddressDetails);

                            } else {
                                isNewAddress = true;
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<AddressData> call, Throwable t) {
                        t.printStackTrace();
                    }
                });

    }


    /**
     * Sends the stored user ID for a logged-in user or the stored session ID for a guest, with the
     * other left as an empty string. The progress dialog is hidden on every answer or failure.
     */
    public void getCartList() {

        dialogLoader.showProgressDialog();
        String customerID = "";
        String sessionID = "";
        if (ConstantValues.IS_USER_LOGGED_IN)
            customerID = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "");
        else
            sessionID = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("sessionId", "");

        APIClient.getInstance().getCartList(customerID, sessionID).enqueue(new Callback<CartListRESP>() {
            @Override
            public void onResponse(Call<CartListRESP> call, Response<CartListRESP> response) {
                dialogLoader.hideProgressDialog();

                // A screen left before the answer came has no activity to store the count in.
                if (response.body() != null && getActivity() != null) {
                    int size = 0;
                    cartListRESP = response.body();
                    // Null or empty data shows the empty layout and leaves size at 0.
                    if (cartListRESP.getData() != null && cartListRESP.getData().size() > 0) {
                        size = cartListRESP.getData().size();
                        cart_view.setVisibility(View.VISIBLE);
                        cart_view_empty.setVisibility(View.GONE);
                        // Builds a new adapter on each load over the response's item list, and
                        // passes this fragment to it.
                        cartItemsAdapter = new CartItemsAdapter(getContext(), cartListRESP.getData(), My_Cart.this);
                        cart_items_recycler.setAdapter(cartItemsAdapter);
                        cart_items_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                        // The total comes from the server's cart total, e.g. 149.5 shows as "TOTAL
                        // : " + symbol + "149.50".
                        tv_total_price.setText("TOTAL : " + ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(cartListRESP.getCartTotal()));
                    } else {
                        cart_view.setVisibility(View.GONE);
                        cart_view_empty.setVisibility(View.VISIBLE);
                    }

                    // The shipping estimate is refreshed after every cart load, whether the cart
                    // is empty or not.
                    RequestPaymentMethods();

                    // Stores the count and broadcasts it locally under CART_ACTION, so other
                    // screens listening for that action see the new size.
                    App.setString(getActivity(), ConstantValues.CART_SIZE, String.valueOf(size));
                    Intent intent = new Intent(ConstantValues.CART_ACTION);
                    intent.putExtra(ConstantValues.CART_SIZE, size);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<CartListRESP> call, Throwable t) {
                t.printStackTrace();
                dialogLoader.hideProgressDialog();
            }
        });
    }


    /**
     * Builds a JSON body. A logged-in user sends the user ID with an empty session ID; a guest
     * sends customer ID 0 with the session ID. Both also send the language ID and fixed country
     * and zone values. The rate of the first shipping method in the answer becomes the displayed
     * estimate.
     */
    public void RequestPaymentMethods() {
        JsonObject object = new JsonObject();

        if (ConstantValues.IS_USER_LOGGED_IN) {
            object.addProperty(ConstantValues.customer_id, getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", ""));
            object.addProperty(ConstantValues.session_id, "");
        } else {
            object.addProperty(ConstantValues.customer_id, 0);
            object.addProperty(ConstantValues.session_id, getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("sessionId", ""));

        }
        object.addProperty(ConstantValues.LANG, ConstantValues.LANGUAGE_ID);
        object.addProperty(ConstantValues.country_name,"Malaysia");
        object.addProperty("zone_id","2308");


        APIClient.getInstance().getPaymentMethods(object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> Response) {
                try {
                    // A null body throws here and is caught by the outer catch, so nothing is
                    // shown for it.
                    String response = Response.body().toString();
                    Log.e("Response->", response);
                    if (Response.isSuccessful()) {
                        JSONObject jsonObjectRoot = null;
                        try {
                            jsonObjectRoot = new JSONObject(response);
                            if (jsonObjectRoot.getString("success").equals("1")) {

                                JSONArray array= jsonObjectRoot.getJSONObject("data").getJSONArray("shipping_method");
                                JSONObject jsonObject;

                                shippingMethodModels=new ArrayList<>();
                                shippingMethodModels.clear();

                                // Only the first shipping method's rate is used; an empty array
                                // keeps the previous estimate. For example, "12.5" shows as
                                // "12.50".
                                if(array.length()>0) {

                                    jsonObject = array.getJSONObject(0);

                                    // Double.parseDouble throws on a non-numeric rate, and the
                                    // outer catch swallows the error.
                                    checkoutShipping = Double.parseDouble(jsonObject.getString("shipping_rate"));
                                    tv_shipping_charge.setText(approxShipping + ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(checkoutShipping));

                                }

                            } else {
                                Toast.makeText(getContext(), getString(R.string.cannot_get_payment_methods), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.cannot_get_payment_methods), Toast.LENGTH_SHORT).show();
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



    /**
     * pos is the item's index in cartListRESP's list, id is the server cart-line id, and price
     * with quantity give the amount to take off the total. The count stored and broadcast is the
     * number of items left after a successful delete; every other outcome sends 0.
     */
    public void deleteCartItemOnline(int pos, int id, double price, int quantity) {
        dialogLoader.showProgressDialog();
        APIClient.getInstance().deleteCartItem(id).enqueue(new Callback<CartListRESP>() {
            @Override
            public void onResponse(Call<CartListRESP> call, Response<CartListRESP> response) {

                if (response.body() != null && getActivity() != null) {
                    CartListRESP cartListRESP_ = response.body();
                    int size = 0;

                    if (cartListRESP_.getSuccess().equalsIgnoreCase("1")) {
                        // Removes locally only after the server reports success; pos must still be
                        // a valid index into the loaded list.
                        cartListRESP.getData().remove(pos);
                        if (cartListRESP.getData() != null && cartListRESP.getData().size() > 0) {
                            size = cartListRESP.getData().size();
                            cart_view.setVisibility(View.VISIBLE);
                            cart_view_empty.setVisibility(View.GONE);
                            cartItemsAdapter.notifyDataSetChanged();
                            // The total is lowered by price times quantity only while items
                            // remain. For example, a total of 150.00 with price 20.00 and quantity
                            // 3 becomes 90.00.
                            setDecreaseTotalPrice(price, quantity);

                        } else {
                            cart_view.setVisibility(View.GONE);
                            cart_view_empty.setVisibility(View.VISIBLE);
                        }

                    } else if (cartListRESP_.getSuccess().equalsIgnoreCase("0")) {

                        // A success value of "0" shows the server's message and leaves the list
                        // unchanged.
                        Utilities.showAlertMessage(getActivity(), cartListRESP_.getMessage());
                    }

                    RequestPaymentMethods();

                    App.setString(getActivity(), ConstantValues.CART_SIZE, String.valueOf(size));
                    Intent intent = new Intent(ConstantValues.CART_ACTION);
                    intent.putExtra(ConstantValues.CART_SIZE, size);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                }
                // Hidden after handling in both outcomes, including a null body or a detached
                // fragment.
                dialogLoader.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<CartListRESP> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                t.printStackTrace();
            }
        });
    }


    /**
     * Raises the stored total by price and shows it. With a stored total of 100.00 and price
     * 25.00, it shows and stores 125.00.
     */
    public void setIncreaseTotalPrice(double price) {
        double total = cartListRESP.getCartTotal();
        total = total + price;
        tv_total_price.setText("TOTAL : " + ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(total));
        cartListRESP.setCartTotal(total);
    }

    /**
     * Subtracts price times quan from the stored total, then shows and stores the result. For
     * example, 100.00 with price 15.00 and quan 2 gives 70.00. It needs cartListRESP to be loaded.
     */
    public void setDecreaseTotalPrice(double price, int quan) {
        double total = cartListRESP.getCartTotal();
        total = total - (price * quan);
        tv_total_price.setText("TOTAL : " + ConstantValues.CURRENCY_SYMBOL + new DecimalFormat("#0.00").format(total));
        cartListRESP.setCartTotal(total);
    }

}
