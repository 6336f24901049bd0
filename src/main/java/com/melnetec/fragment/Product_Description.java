/*
 * Adds to the product detail screen two static calls that send a like or unlike of a product for a
 * customer to the server and show the server's reply message in a Snackbar on the given view.
 */
package com.melnetec.fragment;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.melnetec.Extra.APIClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The product screen (CatalogDetailsFragment, "itemID") as the product cards open it, with the
 * like and unlike calls that the cards make.
 */
public class Product_Description extends CatalogDetailsFragment {

    public static void LikeProduct(int productsId, String customerID, Context context, View view) {
        showResult(APIClient.getInstance().likeProduct(productsId, customerID), view);
    }

    public static void UnlikeProduct(int productsId, String customerID, Context context, View view) {
        showResult(APIClient.getInstance().unlikeProduct(productsId, customerID), view);
    }

    /**
     * Both requests share this handler: the "message" field of the reply body goes to a short
     * Snackbar, while a missing body or field and any network failure are only printed to the log.
     */
    private static void showResult(Call<JsonObject> call, View view) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Snackbar.make(view, new JSONObject(response.body().toString()).getString("message"), Snackbar.LENGTH_SHORT).show();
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
