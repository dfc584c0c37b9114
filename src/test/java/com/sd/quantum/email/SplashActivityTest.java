package com.sd.quantum.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.quantum.email.activity.RequestCodeActivity;
import com.sd.quantum.email.activity.SplashActivity;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.table.LocalServicePlatform;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UrlConfig;
import unnamed.UrlConfigData;
import unnamed.UuidUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void signedInUser(String phone, String mailAccount) {
        SharePreferenceUtil.setAccountToken(app, "token");
        SharePreferenceUtil.setUserAccount(app, phone);
        MicroKV.d(phone, true).k("account", mailAccount).k("imap_host", "127.0.0.1").k("imap_port", 3143).i();
    }

    @Test
    public void acceptingTheAgreementOpensSignIn() {
        SplashActivity activity = start();
        activity.agreementDialog.findViewById(R.id.tv_accept_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the platform address is recorded as the current one in the platform database
        UuidUtil.init("MsgDB");
        LocalServicePlatform platform = LitePal.findFirst(LocalServicePlatform.class);
        assertTrue(platform.isCurrentAddress());
    }

    @Test
    public void theConfigModeSwitchesThePlatformAddresses() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity activity = controller.get();
        activity.configMode = true;
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lvConfig);
        assertEquals(View.VISIBLE, list.getVisibility());
        UrlConfig second = UrlConfigData.configs.get(1);
        shadowOf(list).performItemClick(1);
        assertEquals(second.loginUrl, UrlManager.APP_LOGIN_URL);
        assertEquals(second.cipherPort, UrlManager.CIPHER_PORT);
        assertEquals(second.id, SharePreferenceUtil.getTestUrlConfig(activity));
    }

    @Test
    public void userWithMailboxIsSignedInAutomatically() {
        signedInUser("13800000000", "me@example.test");
        SplashActivity activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sd.quantum.email.MainActivity", next.getComponent().getClassName());
        assertEquals("me@example.test", EmailApplication.getConfig().getAccount());
        assertEquals(3143, EmailApplication.getConfig().getIMAPPort());
    }

    @Test
    public void userWhoseMailboxWasRemovedIsAskedToAddOne() {
        signedInUser("13800000001", "");
        SplashActivity activity = start();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().contains("13800000001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals("com.sd.quantum.email.activity.AddCountActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
