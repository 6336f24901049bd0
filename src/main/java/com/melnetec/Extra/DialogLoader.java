/*
 * Wraps one "Loading..." ProgressDialog that cannot be cancelled. Both calls check isShowing
 * first, so repeated calls never show it twice or dismiss a hidden one.
 */
package com.melnetec.Extra;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that may be hidden when it is not showing.
 */
public class DialogLoader {

    private final ProgressDialog progressDialog;

    public DialogLoader(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // Back cannot close it, so every show must be paired with a hide.
        progressDialog.setCancelable(false);
    }

    public void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
