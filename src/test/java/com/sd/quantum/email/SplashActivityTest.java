/*
 * Robolectric tests cover the splash start: accepting the agreement, the config mode that switches
 * platform URL sets, automatic sign-in when a token and mailbox are stored, and the add-mailbox
 * prompt when the mailbox account is empty. The last test covers a pattern lock set in the
 * settings and then verified on the next start. signedInUser writes the token and phone number
 * into shared preferences and the mailbox settings into MicroKV under the phone, ahead of start().
 * draw turns a sequence of cell numbers into one touch gesture on the PatternLocker view, and
 * other tests in the package can use it too.
 */
package com.sd.quantum.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.quantum.email.activity.PatternLockerActivity;
import com.sd.quantum.email.activity.PatternVerifyActivity;
import com.sd.quantum.email.activity.RequestCodeActivity;
import com.sd.quantum.email.activity.SettingActivity;
import com.sd.quantum.email.activity.SplashActivity;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.table.LocalServicePlatform;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.PatternLocker;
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
        // Drains the tasks the lifecycle posted, so a started intent or a shown dialog is in place
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void signedInUser(String phone, String mailAccount) {
        SharePreferenceUtil.setAccountToken(app, "token");
        SharePreferenceUtil.setUserAccount(app, phone);
        // userWithMailboxIsSignedInAutomatically reads this account and port back from
        // EmailApplication.getConfig; an empty account drives the add-mailbox test.
        MicroKV.d(phone, true).k("account", mailAccount).k("imap_host", "127.0.0.1").k("imap_port", 3143).i();
    }

    @Test
    public void acceptingTheAgreementOpensSignIn() {
        SplashActivity activity = start();
        // agreementDialog is reached as a field of the activity; its accept view is clicked as the
        // user would.
        activity.agreementDialog.findViewById(R.id.tv_accept_agreement).performClick();
        // Advances the looper clock by one second, so tasks posted with a delay of up to that long
        // have run before the intent is read.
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
        // Only create runs here, so configMode can be set before start and resume bring the config
        // list up.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity activity = controller.get();
        activity.configMode = true;
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lvConfig);
        assertEquals(View.VISIBLE, list.getVisibility());
        UrlConfig second = UrlConfigData.configs.get(1);
        // Clicking entry 1 applies UrlConfigData.configs.get(1): its login URL and cipher port go
        // into UrlManager, and its id is stored as the test URL config.
        shadowOf(list).performItemClick(1);
        assertEquals(second.loginUrl, UrlManager.APP_LOGIN_URL);
        assertEquals(second.cipherPort, UrlManager.CIPHER_PORT);
        assertEquals(second.id, SharePreferenceUtil.getTestUrlConfig(activity));
    }

    @Test
    public void userWithMailboxIsSignedInAutomatically() {
        signedInUser("13800000000", "me@example.test");
        SplashActivity activity = start();
        // No waiting is needed here, because the next activity is already started while start()
        // drains the main looper.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sd.quantum.email.MainActivity", next.getComponent().getClassName());
        // The mailbox settings stored by signedInUser have become the application's mail config.
        assertEquals("me@example.test", EmailApplication.getConfig().getAccount());
        assertEquals(3143, EmailApplication.getConfig().getIMAPPort());
    }

    @Test
    public void userWhoseMailboxWasRemovedIsAskedToAddOne() {
        signedInUser("13800000001", "");
        SplashActivity activity = start();
        // With an empty mailbox account the splash does not move on; a dialog naming the phone
        // appears, and confirming it opens AddCountActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().contains("13800000001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals("com.sd.quantum.email.activity.AddCountActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Draws a pattern over the lock's 3x3 cells (0..8, row by row) as a finger would. */
    static void draw(Activity screen, int... cells) {
        PatternLocker locker = screen.findViewById(R.id.pattern_setter);
        // Each cell is a third of the shorter side, and the grid is centred. On a 900x600 view
        // that gives cells of 200 with left 150 and top 0, so cell 5 is touched at (650, 300).
        float cell = Math.min(locker.getWidth(), locker.getHeight()) / 3f;
        float left = (locker.getWidth() - cell * 3) / 2, top = (locker.getHeight() - cell * 3) / 2;
        long now = SystemClock.uptimeMillis();
        // The loop runs cells.length + 1 times: down on the first cell, moves over the rest, then
        // an up on the last cell, which Math.min repeats. At least one cell is needed, because
        // with none cells[-1] throws.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one timestamp; the final 0 is the meta state.
            locker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, left + cell * (c % 3 + 0.5f), top + cell * (c / 3 + 0.5f), 0));
        }
    }

    @Test
    public void aPatternSetInTheSettingsIsAskedForOnTheNextStartAWrongOneRefusedAndFiveEndTheStart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_pattern_locker).performClick();
        PatternLockerActivity setter = SettingsTest.open(settings, PatternLockerActivity.class);
        TextView setterInfo = setter.findViewById(R.id.tv_msg_info);
        // Three cells are refused as too short. A valid pattern is drawn twice, the second time to
        // confirm, before it is saved.
        draw(setter, 0, 1, 2);
        assertEquals(app.getString(R.string.pattern_locker_too_short), setterInfo.getText().toString());
        draw(setter, 0, 1, 2, 5);
        draw(setter, 0, 1, 2, 5);
        // Stored as the cell numbers in drawing order.
        assertEquals("0125", SharePreferenceUtil.getPatternLock(app));
        // changing it: the old pattern drawn right, then left before a new one is set, keeps the old lock
        settings.findViewById(R.id.ll_change_gesture).performClick();
        PatternLockerActivity changer = SettingsTest.open(settings, PatternLockerActivity.class);
        draw(changer, 0, 1, 2, 5);
        // Leaving after drawing only the old pattern keeps the stored lock unchanged.
        changer.finish();
        assertEquals("0125", SharePreferenceUtil.getPatternLock(app));

        signedInUser("13800000002", "me@example.test");
        SplashActivity splash = start();
        // With a lock stored and a user signed in, the splash opens the verify screen instead of
        // the mail list.
        PatternVerifyActivity verify = SettingsTest.open(splash, PatternVerifyActivity.class);
        draw(verify, 0, 3, 6, 7);
        // "The password is incorrect. The remaining times are 4" (English locale)
        assertTrue(((TextView) verify.findViewById(R.id.tv_msg_info)).getText().toString().contains("4"));
        assertNull(shadowOf(verify).getNextStartedActivity());
        draw(verify, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        // five wrong tries close the lock without opening the mail list
        PatternVerifyActivity again = SettingsTest.open(start(), PatternVerifyActivity.class);
        // Five wrong patterns use up the tries: the verify screen finishes and starts nothing.
        for (int i = 0; i < 5; i++) {
            draw(again, 0, 3, 6, 7);
        }
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
