package com.melnetec.utills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melnetec.Extra.ConstantValues;

/**
 * Turns a connectivity change into an INTENET_ACTION broadcast that tells whether the device is
 * online.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent status = new Intent(ConstantValues.INTENET_ACTION);
        status.putExtra(ConstantValues.IS_ONLINE, Utilities.isNetworkAvailable(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(status);
    }
}
