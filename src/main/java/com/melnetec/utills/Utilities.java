/*
 * Static helpers for screens: a discount label from two price strings, a plain OK alert, a
 * connectivity check, the cart badge count and hiding the keyboard. NetworkChangeReceiver calls
 * isNetworkAvailable on each connectivity broadcast to fill its online flag.
 */
package com.melnetec.utills;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melnetec.Extra.NotificationBadger;

public class Utilities {

    /**
     * The discount label, such as "20% OFF", or null when the discount price is missing, not
     * above zero or not below the price.
     */
    public static String checkDiscount(String productsPrice, String discountPrice) {
        if (TextUtils.isEmpty(productsPrice) || TextUtils.isEmpty(discountPrice)) {
            return null;
        }
        // parseDouble throws NumberFormatException for text that is not a number; only null or
        // empty strings are caught above.
        double price = Double.parseDouble(productsPrice);
        double discounted = Double.parseDouble(discountPrice);
        // Rejecting a discount that is not above zero or not below the price also keeps price
        // above zero, so the division below never divides by zero.
        if (discounted <= 0 || discounted >= price) {
            return null;
        }
        // Percentage of the price taken off, rounded to the nearest whole number. Price 999 and
        // discount 800 give 199 * 100 / 999 = 19.92, which becomes "20% OFF".
        return Math.round((price - discounted) * 100 / price) + "% OFF";
    }

    public static void showAlertMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null when there is no active network. isConnected demands a usable connection, not one
        // that is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * Shows the count on the badge layer of the cart menu item's icon, once the menu exists.
     */
    public static void setCartQty(MenuItem cartItem, Context context, int count) {
        if (cartItem == null) {
            return;
        }
        Drawable icon = cartItem.getIcon();
        // Only a layered icon has the badge layer that NotificationBadger draws on; any other icon
        // is left unchanged.
        if (icon instanceof LayerDrawable) {
            NotificationBadger.setBadgeCount(context, (LayerDrawable) icon, String.valueOf(count));
        }
    }

    public static void hideSoftKeyBoard(Context context) {
        // An Activity is needed to find the focused view; any other context makes this do nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
