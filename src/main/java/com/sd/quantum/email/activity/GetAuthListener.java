/*
 * Receives the outcome of the mail authorization request for config. Both paths first dismiss
 * progress through relayProgress. On failure the raw msg is shown in an English locale and the
 * ErrorMessageFormatter version otherwise. On success the config is applied at once when
 * CipherCache.getIsdk is null or the activity type is 1. Otherwise it sets PlatformAuthType to "1"
 * and updates the platform token, and PlatformAuthListener continues the flow.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.kit.EmailKit;

import unnamed.AppVersionUtil;
import unnamed.ErrorMessageFormatter;

public class GetAuthListener implements EmailKit.GetAuthCallback {

    public final AddCountActivity activity;
    public final EmailKit.Config config;
    /**
     * Kept only for the platform token update made on success.
     */
    public final String token;

    public GetAuthListener(AddCountActivity activity, EmailKit.Config config, String token) {
        this.activity = activity;
        this.config = config;
        this.token = token;
    }

    @Override
    public void onFailure(String msg) {
        AddCountActivity.relayProgress(activity, true);

        if (AppVersionUtil.isEnglish(activity)) {
            AddCountActivity.relayMessage(activity, msg, true);
        } else {
            AddCountActivity.relayMessage(activity, ErrorMessageFormatter.format(msg), true);
        }
    }

    @Override
    public void onSuccess() {
        AddCountActivity.relayProgress(activity, true);

        if (CipherCache.getIsdk() == null || AddCountActivity.getActivityType(activity) == 1) {
            AddCountActivity.relaySetMailData(activity, config);
        } else {
            CipherCache.PlatformAuthType = "1";
            CipherCache.updatePlatformAuthToken(token, new PlatformAuthListener(this));
        }
    }
}
