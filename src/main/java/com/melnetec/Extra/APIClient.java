package com.melnetec.Extra;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API service once, on the address that ConstantValues holds at the first request.
 * Answers are handled on the main thread, where the screens update their views.
 */
public class APIClient {

    private static APIRequests apiRequests;

    public static APIRequests getInstance() {
        if (apiRequests == null) {
            apiRequests = new Retrofit.Builder()
                    .baseUrl(ConstantValues.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(APIRequests.class);
        }
        return apiRequests;
    }
}
