package com.melnetec.utills;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;
import com.melnetec.models.address_model.AddressDetails;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the image loader and the Facebook SDK, restores the logged-in state from the stored
 * customer id, lets the shares' file URIs leave the app, and keeps the addresses chosen for
 * checkout.
 */
public class App extends Application {

    private static final String PREFS = "AppData";
    private static Context context;

    private AddressDetails shippingAddress;
    private AddressDetails billingAddress;
    private final AddressDetails guestUserShippingAddress = new AddressDetails();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FacebookSdk.sdkInitialize(this);
        ConstantValues.IS_USER_LOGGED_IN = !TextUtils.isEmpty(
                getSharedPreferences("UserInfo", MODE_PRIVATE).getString("userID", ""));
        setString(this, ConstantValues.support_phone_no, getString(R.string.support_phone));
        // The WhatsApp shares hand over file:// URIs, which the default policy of Android 7 and
        // later refuses to let leave the app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getWhatsappNo() {
        return context.getString(R.string.whatsapp_no);
    }

    public static String getContactEmail() {
        return context.getString(R.string.contact_email);
    }

    public AddressDetails getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(AddressDetails shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setBillingAddress(AddressDetails billingAddress) {
        this.billingAddress = billingAddress;
    }

    public AddressDetails getGuestUserShippingAddress() {
        return guestUserShippingAddress;
    }
}
