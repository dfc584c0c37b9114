/*
 * Runnable run on the UI thread once platform authorization succeeds; it passes the activity and
 * mail config held by the originating GetAuthListener to relaySetMailData.
 */
package com.sd.quantum.email.activity;

public class AuthSuccessTask implements Runnable {
    public final PlatformAuthListener platformAuthListener;

    public AuthSuccessTask(PlatformAuthListener platformAuthListener) {
        this.platformAuthListener = platformAuthListener;
    }

    @Override
    public void run() {
        AddCountActivity.relaySetMailData(platformAuthListener.authListener.activity, platformAuthListener.authListener.config);
    }
}
