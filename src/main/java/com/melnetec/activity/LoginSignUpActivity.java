/*
 * Sends the e-mail and password to processLogin or processRegistration, depending on the button
 * pressed, and reads both replies the same way. A reply whose "success" is "1" has its
 * data.customers_id saved and sets ConstantValues.IS_USER_LOGGED_IN. Any other reply shows the
 * server's "message". Replies arrive on the main thread through APIClient, so the callbacks can
 * show toasts directly.
 */
package com.melnetec.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.melnetec.Extra.APIClient;
import com.melnetec.Extra.ConstantValues;
import com.melnetec.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs a customer in, or signs one up, with e-mail and password. On success the customer id is
 * stored as "userID" and the screen closes.
 */
public class LoginSignUpActivity extends AppCompatActivity {

    private EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> submit(true));
        findViewById(R.id.btn_sign_up).setOnClickListener(v -> submit(false));
    }

    private void submit(boolean login) {
        String email = etEmail.getText().toString().trim();
        // Only the e-mail is trimmed; the password is sent exactly as typed.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        Call<JsonObject> call = login ? APIClient.getInstance().processLogin(email, password)
                : APIClient.getInstance().processRegistration(email, password);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject json = new JSONObject(response.body().toString());
                    // getString also turns a numeric 1 into "1", so either form counts as success.
                    if (json.getString("success").equals("1")) {
                        getSharedPreferences("UserInfo", MODE_PRIVATE).edit()
                                .putString("userID", json.getJSONObject("data").getString("customers_id")).apply();
                        // MainActivity.showScreen checks this flag, so customer-only screens open
                        // from then on without another login.
                        ConstantValues.IS_USER_LOGGED_IN = true;
                        finish();
                    } else {
                        Toast.makeText(LoginSignUpActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Covers a null body and any missing field, including a successful reply
                    // without data.customers_id.
                    Toast.makeText(LoginSignUpActivity.this, R.string.unexpected_response, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(LoginSignUpActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
