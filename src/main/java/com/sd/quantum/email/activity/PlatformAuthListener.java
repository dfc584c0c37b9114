/*
 * Finishes the platform token update started by GetAuthListener: a failure shows msg through the
 * activity, and a success runs AuthSuccessTask on the UI thread to apply the config.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.cipher.CipherCache;

public class PlatformAuthListener implements CipherCache.PlatformAuthCallback {
    public final GetAuthListener authListener;

    public PlatformAuthListener(GetAuthListener getAuthListener) {
        this.authListener = getAuthListener;
    }

    @Override
    public void failed(double i, String msg) {
        AddCountActivity.relayMessage(authListener.activity, msg, true);
    }

    @Override
    public void success(double i, String msg) {
        authListener.activity.runOnUiThread(new AuthSuccessTask(this));
    }
}
