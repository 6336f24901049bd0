/*
 * Loads one product by id from the API, shows it through a RecyclerView adapter, and lets the user
 * add it to the cart, go straight to checkout, or share its images and description. The product id
 * comes from the "itemID" argument. onViewCreated wires the buttons and requests the product, and
 * the response fills productDetails and the attribute lists. Attribute choices come back from the
 * add-to-cart dialog as a local broadcast, and its receiver decides whether to post to the cart.
 * Sharing starts one download task per image, and the shared count field triggers the share intent
 * once every task has finished.
 */
package com.melnetec.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.WrappedDrawable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.AddToCartDialog;
import com.melnetec.Extra.BadgeView;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.Extra.DialogLoader;
import com.melnetec.Extra.GlobalClassListener;
import com.melnetec.Extra.NotificationBadger;
import com.melnetec.R;
import com.melnetec.activity.MainActivity;
import com.melnetec.activity.ProductImageDetail;
import com.melnetec.adapter.CatalogDetailsAdapter;
import com.melnetec.models.address_model.AddressDetails;
import com.melnetec.models.cart_model.AddToCartPOST;
import com.melnetec.models.cart_model.CartListRESP;
import com.melnetec.models.cart_model.CartProductAttributes;
import com.melnetec.models.product_model.Attribute;
import com.melnetec.models.product_model.GetAllProducts;
import com.melnetec.models.product_model.Image;
import com.melnetec.models.product_model.ProductData;
import com.melnetec.models.product_model.ProductDetails;
import com.melnetec.utills.App;
import com.melnetec.utills.Utilities;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of the listener methods, only onSliderClick does work. The page-change callbacks and onSelect
 * are empty, so attribute selections reach this fragment only through the "final_attributes"
 * broadcast.
 */
public class CatalogDetailsFragment extends Fragment implements GlobalClassListener, ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
    private static final String TAG = "CatalogDetailsFragment";
    RecyclerView rvProductDetails;
    ImageView ivBack;
    LinearLayout llWhatsapp, llAddToCart, llInStock;
    RelativeLayout relOutOfStock;
    TextView tvCategoryName;
    public Button btnWhatsapp;
    Button btnAddToCart;
    View rootView;
    LinearLayoutManager linearLayoutManager;
    CatalogDetailsAdapter catalogDetailsAdapter;
    ProductDetails productDetails;
    String whatsapp;
    /**
     * Read from the "UserInfo" preferences in onCreateView, so it is set before onViewCreated
     * sends the product request. It is an empty string when no "userID" is stored.
     */
    String customerID = "";
    /**
     * Stays 0 when the arguments carry no "itemID". The same value is used for both the product
     * request and the cart post.
     */
    int productId = 0;
    DialogLoader dialogLoader;
    private ImageView ivCart;

    /**
     * Set by the attribute receiver when the number of returned selections differs from the
     * product's attribute count. While it is true, the add-to-cart button shows a snackbar instead
     * of posting.
     */
    private boolean isNotSelectedCart = false;
    /**
     * Tells the attribute receiver to post to the cart, without checkout, as soon as a complete
     * selection arrives.
     */
    private boolean isDirectAdd = false;

    /**
     * Replaced wholesale by each "final_attributes" broadcast and cleared after a successful cart
     * post, so the next add goes through selection again.
     */
    List<CartProductAttributes> selectedAttributesList = new ArrayList<>();
    /**
     * Both attribute fields are assigned the same list from getAttributesNew() in the product
     * response. This one is handed to the dialog.
     */
    ArrayList<Attribute> attributesList = new ArrayList<>();
    /**
     * Its size is the number of selections the receiver requires. It also decides whether the
     * button opens the dialog at all.
     */
    ArrayList<Attribute> attributesNewList = new ArrayList<>();

    /**
     * When a complete selection arrives and isDirectAdd is false, this flag makes the receiver
     * post with checkout enabled.
     */
    private boolean isDirectAddBuyNow = false;
    /**
     * Set to true just before the image detail screen is opened.
     */
    private boolean isImageDetail = false;

    /**
     * Neither parameter is stored and the bundle is empty. A caller must put "itemID" into the
     * arguments before onCreate, or productId stays 0.
     */
    public static CatalogDetailsFragment newInstance(String param1, String param2) {
        CatalogDetailsFragment fragment = new CatalogDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent.
            productId = getArguments().getInt("itemID");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_catalog_details, container, false);
        rvProductDetails = rootView.findViewById(R.id.rv_product_details);
        ivBack = rootView.findViewById(R.id.iv_back);
        llWhatsapp = rootView.findViewById(R.id.ll_whatsapp);
        llAddToCart = rootView.findViewById(R.id.ll_add_to_cart);
        btnAddToCart = rootView.findViewById(R.id.product_cart_btn);
        tvCategoryName = rootView.findViewById(R.id.tv_category_name);
        btnWhatsapp = rootView.findViewById(R.id.btn_whatsapp);
        ivCart = rootView.findViewById(R.id.iv_shopping_bag);
        relOutOfStock = rootView.findViewById(R.id.rel_out_of_stock);
        llInStock = rootView.findViewById(R.id.ll_in_stock);
        dialogLoader = new DialogLoader(getActivity());
        customerID = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", "");
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here but attached to the RecyclerView only after the product response arrives.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes this fragment and also pops the back stack, so the screen that opened it
                // is restored.
                FragmentManager supportFragmentManager=getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction=supportFragmentManager.beginTransaction();
                fragmentTransaction.remove(CatalogDetailsFragment.this);
                fragmentTransaction.commit();
               supportFragmentManager.popBackStack();
            }
        });

        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces main_fragment with the cart and adds the change to the back stack, so
                // Back returns to this product.
                My_Cart fragment = new My_Cart();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(getString(R.string.actionCart));
                fragmentTransaction.commit();
            }
        });

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the product has loaded. The share list is the product's
                // gallery images followed by its main image. For example, three gallery images
                // give four downloads, and no gallery images gives one download of the main image.
                if (productDetails != null) {
                    imageUriArray = new ArrayList<>();
                    // copy so the product's own image list is not extended on every share
                    images = productDetails.getImages() != null ? new ArrayList<>(productDetails.getImages()) : null;
                    if (images != null && images.size() > 0) {
                        images.add(new Image(productDetails.getProductsImage()));
                    } else {
                        images = new ArrayList<>();
                        images.add(new Image(productDetails.getProductsImage()));
                    }


                    // This flag switches the downloads to file Uris and a WhatsApp-targeted
                    // intent. It also makes onResume send the description as a second step after
                    // returning from the image share.
                    shareDescWhatsapp = true;

                    // Reset before any task starts, because each finished task adds one and the
                    // share fires when the count equals images.size().
                    count = 0;
                    dialogLoader.showProgressDialog();
                    for (int i = 0; i < images.size(); i++) {
                        new DownloadingWhatsAppTask().execute(images.get(i).getImage());
                    }

                }

            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases. With no selection yet and a product that has attributes, the dialog
                // opens and isDirectAdd lets the receiver post later. With no attributes, the post
                // happens immediately. With a selection already held, the post happens directly.
                if (isNotSelectedCart == false) {
                    if (selectedAttributesList.size() == 0) {
                        if (attributesNewList.size() > 0) {
                            isDirectAdd = true;
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("attributeList", attributesList);
                            // The cast holds because the list is always an ArrayList: it starts as
                            // one, and getParcelableArrayListExtra returns one.
                            bundle.putParcelableArrayList("selectList", (ArrayList) selectedAttributesList);
                            AddToCartDialog addToCartDialog = AddToCartDialog.getInstance();
                            addToCartDialog.setArguments(bundle);
                            // The dialog cannot be dismissed by tapping outside, so the flow
                            // continues only when it sends its selection broadcast.
                            addToCartDialog.setCancelable(false);
                            addToCartDialog.show(getChildFragmentManager(), "");
                        } else {
                            isDirectAdd = true;
                            addToCartOnline(false);
                        }
                    } else {
                        isDirectAdd = false;
                        addToCartOnline(false);
                    }

                } else
                    Snackbar.make(llAddToCart, getString(R.string.select_attributes), Snackbar.LENGTH_LONG).show();
            }
        });

        // Sent last, after every listener is in place, because the response handler builds the
        // adapter that those listeners rely on.
        RequestProductDetail(productId);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // The toolbar is hidden only when the host is MainActivity. The drawer indicator is
        // switched off through a static field on MainActivity whatever the host is.
        MainActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        if (getActivity() instanceof MainActivity) {
            MainActivity.toolbar.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onPause, so selection and pincode broadcasts are
        // handled only while this fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("final_attributes"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(responseMsgReceiver,
                new IntentFilter("responseMsg"));

        // Still true when the user comes back from sharing images through WhatsApp. The
        // description is then copied to the clipboard, and after one second the name and
        // description are sent as text to WhatsApp. The flag is cleared inside that delayed step.
        if (shareDescWhatsapp) {
            if (!TextUtils.isEmpty(productDetails.getProductsDescription())) {
                if (getActivity() == null) return;
                try {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Jsoup.parse(...).text() turns the stored HTML into plain text, so tags do
                    // not reach the clipboard.
                    ClipData clip = ClipData.newPlainText("catalog_desc", Jsoup.parse(productDetails.getProductsDescription()).text());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), "Sharing description", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent waIntent = new Intent();
                                waIntent.setAction(Intent.ACTION_SEND);
                                // The message is the plain-text product name, a blank line, and
                                // then the plain-text description.
                                waIntent.putExtra(Intent.EXTRA_TEXT, (Jsoup.parse(productDetails.getProductsName()).text() + "\n\n" + Jsoup.parse(productDetails.getProductsDescription()).text()));
                                waIntent.setType("text/plain");
                                waIntent.setPackage("com.whatsapp");
                                // resolveActivity returns null when no activity in that package
                                // handles the intent, and the user gets a toast instead of a
                                // crash.
                                if (waIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(waIntent);
                                } else {
                                    Log.e(TAG, "sendShareIntent: cant resolve intent");
                                    Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                                }
                                shareDescWhatsapp = false;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        try {
            // Wrapped in try because the stored cart size is parsed with Integer.parseInt, which
            // throws on text that is not a number.
            getCartQty();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls My_Cart.getCartSize(), then reads the stored CART_SIZE value. When the cart is not
     * empty, it switches to the badged cart icon and draws the count. The icon is first unwrapped
     * from any appcompat wrapper to find a LayerDrawable: if one is found, NotificationBadger
     * writes the count into it; otherwise a BadgeView is overlaid at the top right. The lint
     * suppression covers the restricted appcompat DrawableWrapper class.
     */
    @SuppressLint("RestrictedApi")
    private void getCartQty() {
        My_Cart.getCartSize();
        // App.getString holds the size as a string. A value that is not a number throws here, and
        // onResume catches it.
        cartItemCount = Integer.parseInt(App.getString(getActivity(), ConstantValues.CART_SIZE));
        if (cartItemCount > 0) {
            ivCart.setImageResource(R.drawable.toggle_ic_cart);
            ivCart.setAnimation(null);
            Drawable drawable = ivCart.getDrawable();
            // Only one level of wrapping is removed before the LayerDrawable check below.
            if (drawable instanceof DrawableWrapper) {
                drawable = ((DrawableWrapper) drawable).getWrappedDrawable();
            } else if (drawable instanceof WrappedDrawable) {
                drawable = ((WrappedDrawable) drawable).getWrappedDrawable();
            }
            LayerDrawable layerDrawable = null;
            if (drawable instanceof LayerDrawable) {
                layerDrawable = (LayerDrawable) drawable;
            } else if (drawable instanceof DrawableWrapper) {
                if (((DrawableWrapper) drawable).getWrappedDrawable() instanceof LayerDrawable) {
                    layerDrawable = (LayerDrawable) ((DrawableWrapper) drawable).getWrappedDrawable();
                }
            }
            if (layerDrawable != null) {
                NotificationBadger.setBadgeCount(getActivity(), layerDrawable, String.valueOf(cartItemCount));
                BadgeView badgeView = new BadgeView(getActivity(), ivCart);
                badgeView.setText("");
                badgeView.hide();
            } else {
                BadgeView badgeView = new BadgeView(getActivity(), ivCart);
                badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                badgeView.setText(String.valueOf(cartItemCount));
                badgeView.setTextColor(getResources().getColor(R.color.white));
                badgeView.show();
            }
        } else {
            // A count of zero or less restores the plain bag icon with no count drawn on it.
            ivCart.setImageResource(R.drawable.ic_action_shopping_bag);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both receivers are removed here to match their registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(responseMsgReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // By this point onPause has normally already removed this receiver, and
        // LocalBroadcastManager returns quietly for a receiver it no longer holds.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        // Shows the action bar again when the fragment stops, so the next screen gets it back.
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    /**
     * Receives the final attribute choice from the add-to-cart dialog.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without the "final_selected" extra makes size() throw, and the catch
                // below swallows it. An empty list is ignored and leaves the previous selection in
                // place.
                if (intent != null && intent.getParcelableArrayListExtra("final_selected").size() > 0) {
                    // For example, a product with size and colour attributes needs two returned
                    // entries. Two entries go on to the post, while one entry sets the blocking
                    // flag.
                    selectedAttributesList = intent.getParcelableArrayListExtra("final_selected");
                    int isFrom = intent.getIntExtra(ConstantValues.isFrom, 0);
                    // The result is accepted only when one selection came back for every attribute
                    // of the product. A partial selection sets isNotSelectedCart, which makes the
                    // add-to-cart button show a snackbar instead of posting.
                    if (attributesNewList.size() == selectedAttributesList.size()) {
                        isNotSelectedCart = false;
                        // isDirectAdd is checked first, so when both flags are set the post is
                        // made without checkout.
                        if (isDirectAdd) {
                            addToCartOnline(false);
                        } else if (isDirectAddBuyNow) {
                            addToCartOnline(true);
                        }
                    } else
                        isNotSelectedCart = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts a quantity of one for this product, with one entry per chosen option value. Guests
     * send customer id 0 and their saved session id; logged-in users send an empty session id. On
     * success it opens the cart, or for checkout either Checkout or Shipping_Address, depending on
     * whether a usable address exists.
     */
    public void addToCartOnline(boolean isCheckout) {
        int customerId = 0;
        if (ConstantValues.IS_USER_LOGGED_IN) {
            // A logged-in user must have a numeric "userID" stored, or parseInt throws here,
            // before the progress dialog is shown.
            customerId = Integer.parseInt(getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userID", ""));
        }
        dialogLoader.showProgressDialog();
        AddToCartPOST addToCartPost = new AddToCartPOST();
        addToCartPost.setProducts_id(productId);
        addToCartPost.setQuantity(1);
        addToCartPost.setCustomer_id(customerId);


        if (ConstantValues.IS_USER_LOGGED_IN) {
            addToCartPost.setSession_id("");
        } else {
            addToCartPost.setSession_id(getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("sessionId", ""));
        }

        List<AddToCartPOST.SelectedAttributes> selectedAttributes = new ArrayList<>();

        // The selection is flattened into one entry per value. For example, option 5 with values
        // 11 and 12 becomes the pairs (5,11) and (5,12).
        for (int i = 0; i < selectedAttributesList.size(); i++) {
            for (int a = 0; a < selectedAttributesList.get(i).getValues().size(); a++) {
                AddToCartPOST.SelectedAttributes selectedAttribute = new AddToCartPOST.SelectedAttributes();
                selectedAttribute.setOption_id(selectedAttributesList.get(i).getOption().getId());
                selectedAttribute.setOptions_values_id(selectedAttributesList.get(i).getValues().get(a).getId());
                selectedAttributes.add(selectedAttribute);
            }

        }
        addToCartPost.setSelected_attribute(selectedAttributes);

        APIClient.getInstance().addToCart(addToCartPost).enqueue(new Callback<CartListRESP>() {
            @Override
            public void onResponse(Call<CartListRESP> call, Response<CartListRESP> response) {
                // The loader is hidden before the null checks, so it also closes when the body is
                // missing or the screen has gone.
                dialogLoader.hideProgressDialog();
                Log.e(TAG, "onResponse: ");
                // A screen left before the answer came has no activity to show it with.
                if (response.body() != null && getActivity() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // A guest gets a session id back from the server. Saving it means the next
                        // guest post, built above, sends it again.
                        if (!ConstantValues.IS_USER_LOGGED_IN) {
                            if (!TextUtils.isEmpty(response.body().getSessionId())) {
                                SharedPreferences sharedPref = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("sessionId", response.body().getSessionId());
                                editor.apply();
                            }
                        }
                        // Cleared before navigating, so a later add on this product asks for
                        // attributes again.
                        selectedAttributesList.clear();
                        Fragment fragment;
                        if (!isCheckout) {
                            fragment = new My_Cart();
                        } else {
                            AddressDetails shippingAddress = null;
                            if (ConstantValues.IS_USER_LOGGED_IN) {
                                shippingAddress = ((App) getContext().getApplicationContext()).getShippingAddress();
                            } else {
                                shippingAddress = ((App) getContext().getApplicationContext()).getGuestUserShippingAddress();
                            }
                            // Checkout needs a saved address with a zone id above zero and a
                            // contact number; otherwise the user is sent to enter a shipping
                            // address first.
                            if (shippingAddress != null && shippingAddress.getZoneId() > 0 && !TextUtils.isEmpty(shippingAddress.getContactNo())) {
                                fragment = new Checkout();
                            } else {
                                fragment = new Shipping_Address();
                            }
                            Bundle bundle = new Bundle();
                            // The cart response is serialised to JSON under "cartProduct" for
                            // whichever screen comes next.
                            bundle.putString("cartProduct", new Gson().toJson(response.body()));
                            fragment.setArguments(bundle);
                        }

                        getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(getString(R.string.actionHome)).commit();
                    } else if (response.body().getSuccess().equalsIgnoreCase("0")) {
                        // Only "0" shows the server message. Any other success value leaves the
                        // screen unchanged.
                        Utilities.showAlertMessage(getActivity(), response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<CartListRESP> call, Throwable t) {
                // A network failure only closes the loader, with no message to the user.
                dialogLoader.hideProgressDialog();
                t.printStackTrace();
            }
        });


    }

    /**
     * Receives "responseMsg" broadcasts and passes the pincode and message to the adapter, then
     * rebinds every row. Broadcasts that arrive before the adapter exists are dropped.
     */
    BroadcastReceiver responseMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                String msg = intent.getStringExtra("msg");
                if (catalogDetailsAdapter != null) {
                    String pinCode = intent.getStringExtra("pincode");
                    catalogDetailsAdapter.getPinCode(pinCode, msg);
                    catalogDetailsAdapter.notifyDataSetChanged();
                }

            }

        }
    };

    /**
     * Asks for page 0 of the product list, filtered to this one product id, in the current
     * language and for this customer. The first product in the response becomes productDetails.
     */
    public void RequestProductDetail(int productId) {

        dialogLoader.showProgressDialog();

        GetAllProducts getAllProducts = new GetAllProducts();
        getAllProducts.setPageNumber(0);
        getAllProducts.setLanguageId(ConstantValues.LANGUAGE_ID);
        getAllProducts.setCustomersId(customerID);
        getAllProducts.setProductsId(String.valueOf(productId));

        APIClient.getInstance().getAllProducts(getAllProducts).enqueue(new Callback<ProductData>() {
            @Override
            public void onResponse(Call<ProductData> call, Response<ProductData> response) {
                dialogLoader.hideProgressDialog();
                // A screen left before the answer came has no activity to show it with.
                if (getActivity() == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {

                        // Assigned only when still null, so a repeated request keeps the product
                        // object loaded first.
                        if (productDetails == null) {
                            productDetails = response.body().getProductData().get(0);
                        }

                        if (productDetails.getProductType() == 1) {
                            relOutOfStock.setVisibility(View.GONE);
                            llInStock.setVisibility(View.GONE);
                        } else {
                            relOutOfStock.setVisibility(View.GONE);
                            llInStock.setVisibility(View.GONE);
                        }

                        tvCategoryName.setText(productDetails.getProductsName());

                        // Both fields now share the product's list, so any change through one is
                        // visible through the other.
                        attributesList = productDetails.getAttributesNew();
                        attributesNewList = productDetails.getAttributesNew();
                        whatsapp = response.body().getWhatsAppNum();
                        whatsapp = App.getWhatsappNo();
                        catalogDetailsAdapter = new CatalogDetailsAdapter(getActivity(), productDetails, whatsapp, CatalogDetailsFragment.this, CatalogDetailsFragment.this, CatalogDetailsFragment.this);
                        rvProductDetails.setLayoutManager(linearLayoutManager);
                        rvProductDetails.setAdapter(catalogDetailsAdapter);
                        // The size chart from the response is stored under "sizeChart" through
                        // App.setString.
                        App.setString(getActivity(), "sizeChart", response.body().getSizeChart());
                    } else if (response.body().getSuccess().equalsIgnoreCase("0")) {
                        Snackbar.make(rootView, response.body().getMessage(), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(rootView, getString(R.string.unexpected_response), Snackbar.LENGTH_SHORT).show();
                    }
                } else {

                    // A non-2xx HTTP response shows its status message through the application
                    // context.
                    Toast.makeText(App.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductData> call, Throwable t) {
                // A failed request only closes the loader and leaves the screen empty.
                dialogLoader.hideProgressDialog();
            }
        });
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        if (catalogDetailsAdapter != null) {
            Intent intent = new Intent(getActivity(), ProductImageDetail.class);
            intent.putExtra("productimg", slider.getBundle().get("extra").toString());
            intent.putStringArrayListExtra("product", catalogDetailsAdapter.listimgs);
            isImageDetail = true;
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int i) {}

    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    public void onSelect(int isFrom, ArrayList<CartProductAttributes> selectedAttributes) {}


    /**
     * Chooses the share path. When true, file Uris and a WhatsApp intent are used and onResume
     * runs the description step. When false, FileProvider content Uris and the system chooser are
     * used.
     */
    public boolean shareDescWhatsapp = false;
    /**
     * The images for the current share. Its size is the number of finished downloads that triggers
     * the share.
     */
    List<Image> images = new ArrayList<>();
    private Uri shortLink;
    /**
     * Each task downloads one URL into the "MelneTec" folder on external storage and adds the new
     * file's Uri to imageUriArray. In onPostExecute it counts itself as finished.
     */
    public class DownloadingWhatsAppTask extends AsyncTask<String, String, String> {

        File imageDir = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Log.e(TAG, "File Downloaded.!");
                // onPostExecute runs on the main thread, so the increments from separate tasks do
                // not interleave. For example, with four images the share fires on the fourth
                // completion.
                count = count + 1;

                if (count == images.size()) {
                    dialogLoader.hideProgressDialog();
                    Toast.makeText(getActivity(), "Sharing Images", Toast.LENGTH_SHORT).show();
                    // The WhatsApp path waits two seconds and then skips the share if the fragment
                    // has lost its activity. The other path opens the chooser at once.
                    if (shareDescWhatsapp) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A screen left before the delay ended has no activity to share from.
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent waIntent = new Intent();
                                waIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                waIntent.setType("image/jpeg");
                                waIntent.setPackage("com.whatsapp");
                                // The Uris are in the order the files were created, which may
                                // differ from the order of the images list.
                                waIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                                if (waIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(waIntent);
                                } else {
                                    Log.e(TAG, "sendShareIntent: cant resolve intent");
                                    Toast.makeText(getActivity(), "whatsapp not installed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 2000);
                    } else {

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        sendIntent.setType("image/jpeg");
                        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                        // The chooser lets the user pick any app that accepts several JPEG
                        // streams.
                        startActivity(Intent.createChooser(sendIntent, "Share"));

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());
            }
            super.onPostExecute(result);
        }


        @Override
        protected String doInBackground(String... f_url) {


            try {
                // Every image is saved in one folder at the root of external storage, which is
                // created the first time it is needed.
                imageDir = new File(
                        Environment.getExternalStorageDirectory() + "/"
                                + "MelneTec");
                if (!imageDir.exists()) {
                    imageDir.mkdir();
                    Log.e(TAG, "Directory Created.");
                }

                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This connection is used only to log the content length. The bytes themselves are
                // read through a second stream opened by url.openStream().
                connection.connect();

                Log.d("ANDRO_ASYNC", "Lenght of file: " + connection.getContentLength());

                InputStream input = new BufferedInputStream(url.openStream());

                // The file is named with the current time in milliseconds plus ".jpg".
                outputFile = new File(imageDir + "/" + System.currentTimeMillis() + ".jpg");

                outputFile.createNewFile();
                outputFile.setLastModified(System.currentTimeMillis());
                OutputStream output = new FileOutputStream(outputFile);

                // The Uri is recorded before the bytes are written. The share runs only after
                // every task has returned, by which time writing has finished. On the WhatsApp
                // path the Uri is a plain file Uri; otherwise it is a FileProvider Uri under the
                // package name plus ".provider".
                if (outputFile.exists()) {
                    Uri contentUri = null;
                    if (!shareDescWhatsapp) {
                        contentUri = FileProvider.getUriForFile(
                                getActivity(),
                                getActivity().getPackageName() + ".provider",
                                outputFile);
                        imageUriArray.add(contentUri);
                    }else {
                        imageUriArray.add(Uri.fromFile(outputFile));
                    }

                }

                byte data[] = new byte[1024];

                // This local count shadows the field of the same name and holds only the bytes
                // read in each 1 KB chunk.
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed download also returns null, so onPostExecute still counts it and the share
            // is not held up.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }
    }

    /**
     * Replaced with a new list at the start of every share, so Uris from an earlier share are not
     * sent again.
     */
    private ArrayList<Uri> imageUriArray = new ArrayList<>();

    /**
     * Works like the WhatsApp button, except the caller chooses the path. Passing true shares to
     * WhatsApp and queues the description step; passing false shares the images through the system
     * chooser.
     */
    public void downloadAndShareProducts(boolean isDescription) {

        if (productDetails != null) {
            imageUriArray = new ArrayList<>();

            count = 0;
            // Set before any download starts, because doInBackground reads it to choose the Uri
            // type.
            shareDescWhatsapp = isDescription;

            // copy so the product's own image list is not extended on every share
            images = productDetails.getImages() != null ? new ArrayList<>(productDetails.getImages()) : null;
            if (images != null && images.size() > 0) {
                images.add(new Image(productDetails.getProductsImage()));
            } else {
                images = new ArrayList<>();
                images.add(new Image(productDetails.getProductsImage()));
            }
            dialogLoader.showProgressDialog();
            for (int i = 0; i < images.size(); i++) {
                new DownloadingWhatsAppTask().execute(images.get(i).getImage());
            }
        }
    }

    /**
     * Counts finished download tasks for the current share, and is reset to 0 at each share start.
     */
    private int count = 0;
    /**
     * The cart size last parsed by getCartQty, which decides the icon and the badge text.
     */
    private int cartItemCount = 0;
}
