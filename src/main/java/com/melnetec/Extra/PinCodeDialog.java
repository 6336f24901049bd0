/*
 * Reads a pincode, rejects an empty one with a field error, and otherwise sends it to
 * checkPincode. A reply that parses is broadcast locally and the dialog dismisses itself. A failed
 * call or an unreadable reply is only logged, and the dialog stays open for another try.
 */
package com.melnetec.Extra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.melnetec.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server whether it delivers to a pincode, and sends its answer as "responseMsg" with
 * the "msg" and the "pincode".
 */
public class PinCodeDialog extends DialogFragment {

    public static PinCodeDialog getInstance() {
        return new PinCodeDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pincode, container, false);
        EditText etPincode = view.findViewById(R.id.et_pincode);
        view.findViewById(R.id.btn_check_pincode).setOnClickListener(v -> {
            String pincode = etPincode.getText().toString().trim();
            if (TextUtils.isEmpty(pincode)) {
                etPincode.setError(getString(R.string.enter_pincode));
                return;
            }
            // The application context is taken before the call, so the broadcast can still be sent
            // if the dialog is gone when the reply arrives. requireContext() would throw at that
            // point.
            Context context = requireContext().getApplicationContext();
            APIClient.getInstance().checkPincode(pincode).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        Intent intent = new Intent("responseMsg");
                        // A null body from an unsuccessful response, or a reply without "message",
                        // throws here and lands in the catch, so nothing is broadcast.
                        intent.putExtra("msg", new JSONObject(response.body().toString()).getString("message"));
                        intent.putExtra("pincode", pincode);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        // Allows state loss because the reply may arrive after the host has saved
                        // its state, when a plain dismiss would throw.
                        dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        });
        return view;
    }
}
