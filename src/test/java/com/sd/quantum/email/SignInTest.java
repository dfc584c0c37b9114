/*
 * Robolectric tests drive the sign-in screens against a PlatformServer that is started before each
 * test and stopped after it. Before each test body runs, the server's address is typed into the
 * platform-setting screen, so the app's URLs point at it. Each test builds an activity with start,
 * types into fields through SettingsTest.type and clicks. Because replies arrive after the click
 * has returned, it then polls with waitUntil. Later screens are built from the Intent the previous
 * activity started. Results are read back from shared preferences, LitePal tables, toasts, dialogs
 * and the server's record of the last code sent to each phone number.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static com.sd.quantum.email.SettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.sd.quantum.email.activity.LoginActivity;
import com.sd.quantum.email.activity.RegisterLoginActivity;
import com.sd.quantum.email.activity.RequestCodeActivity;
import com.sd.quantum.email.activity.SetServicePlatformActivity;
import com.sd.quantum.email.activity.UserServiceAgreementActivity;
import com.sd.quantum.email.activity.V2LocationActivity;
import com.sd.quantum.email.auth.CheckToken;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.table.LocalServicePlatform;
import com.sd.quantum.email.table.LocalUser;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;
import unnamed.ActivityLinkSpan;

/** Sign-in against the stand-in platform, which the app reaches through its own platform setting. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The phone number used by the SMS and password tests; the server's codes and users are looked
     * up by it.
     */
    private static final String PHONE = "13800000000";

    private PlatformServer platform;

    @Before
    public void startPlatform() throws Exception {
        // A server is started for every test and the same instance is stopped in stopPlatform.
        platform = PlatformServer.start();
        // This runs before every test body and points UrlManager at this server;
        // aTypedPlatformAddressIsCheckedSavedAndUsed checks exactly that.
        usePlatform(platform.url());
    }

    @After
    public void stopPlatform() {
        platform.stop();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work has happened before the
        // test looks at views, toasts or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start, postCreate, resume and visible; idle
        // then drains what those callbacks posted.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /**
     * Package-visible and returns the activity, so a caller can inspect the error tip and toast
     * when an address is refused.
     */
    static SetServicePlatformActivity usePlatform(String address) {
        SetServicePlatformActivity activity = start(SetServicePlatformActivity.class);
        type(activity, R.id.et_platform_address, address);
        // Clicking connect checks the typed address; when it passes, the address lands in
        // UrlManager and in the current LocalServicePlatform row.
        activity.findViewById(R.id.rl_connect_platform).performClick();
        return activity;
    }

    @Test
    public void aTypedPlatformAddressIsCheckedSavedAndUsed() {
        assertEquals(platform.url(), UrlManager.APP_LOGIN_URL);
        // The row in use is the one whose currentAddress column is 1.
        assertEquals(platform.url(), LitePal.where("currentAddress = ?", "1").findFirst(LocalServicePlatform.class).getPlatformAddress());

        // An address the check refuses shows the error tip and the app_tip21 toast, and UrlManager
        // keeps the earlier working url.
        SetServicePlatformActivity activity = usePlatform("http://127.0.0.1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_address_err_tip).getVisibility());
        assertEquals(activity.getString(R.string.app_tip21), ShadowToast.getTextOfLatestToast());
        assertEquals(platform.url(), UrlManager.APP_LOGIN_URL);
    }

    @Test
    public void aNewUserSignsInWithAnSmsCode() throws Exception {
        RequestCodeActivity activity = start(RequestCodeActivity.class);
        // The mask view is visible while the phone field is empty and the clause is unchecked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_request_mask).getVisibility());

        type(activity, R.id.et_phone_number, PHONE);
        ((MaterialCheckBox) activity.findViewById(R.id.cb_confirm_clause)).setChecked(true);
        // The request needs both a typed phone number and the checked clause; the code page is
        // started only once the server has answered.
        activity.findViewById(R.id.tv_request_code).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterLoginActivity.class.getName(), next.getComponent().getClassName());

        // The code page is built from the started intent, so it gets whatever extras the request
        // page put into it.
        RegisterLoginActivity codePage = Robolectric.buildActivity(RegisterLoginActivity.class, next).setup().get();
        idle();
        // The server keeps the last code it sent to each phone; typing it back stands for the user
        // reading the SMS.
        type(codePage, R.id.et_verify_code, platform.lastCode(PHONE));
        codePage.findViewById(R.id.tv_register_login).performClick();
        // Sign-in counts as finished once a non-empty token is stored in shared preferences.
        waitUntil(() -> !SharePreferenceUtil.getAccountToken(codePage).isEmpty());
        assertEquals(PHONE, SharePreferenceUtil.getUserAccount(codePage));
        String token = SharePreferenceUtil.getAccountToken(codePage);
        // Points LitePal at its default database before the LocalUser query, so the query does not
        // run against a database the app switched to earlier.
        LitePal.useDefault();
        assertEquals(token, LitePal.where("user_account = ?", PHONE).findFirst(LocalUser.class).getToken());
        // A successful sign-in uses up the code, so the server no longer reports one for this
        // phone.
        assertNull("the code is used up", platform.lastCode(PHONE));

        // Set by whichever callback runs. failed prefixes "failed ", which makes the parseLong
        // below throw, so the test fails showing that text.
        AtomicReference<String> check = new AtomicReference<>();
        CheckToken.check(token, new CheckToken.CheckTokenCallBack() {
            @Override
            public void success(String checkResult) {
                check.set(checkResult);
            }

            @Override
            public void failed(String checkResult) {
                check.set("failed " + checkResult);
            }
        });
        waitUntil(() -> check.get() != null);
        // A valid token makes check report a positive number as text; the same string is the
        // assertion message when it is not.
        assertTrue(check.get(), Long.parseLong(check.get()) > 0);
    }

    @Test
    public void theChosenAreaCodePrefixesThePhoneNumber() throws Exception {
        RequestCodeActivity activity = start(RequestCodeActivity.class);
        // Opens the location picker for a result; its intent is reused both to build the picker
        // and to route the result back.
        activity.findViewById(R.id.tv_area_code).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        V2LocationActivity locations = Robolectric.buildActivity(V2LocationActivity.class, pick).setup().get();
        ListView list = locations.findViewById(R.id.lv_location_list);
        // Item 1 is the second entry of the list, which is expected to carry +852.
        shadowOf(list).performItemClick(1);
        // Robolectric does not pass results between activities on its own, so the picker's result
        // intent is delivered to the request page by hand.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(locations).getResultIntent());
        assertEquals("+852", ((TextView) activity.findViewById(R.id.tv_area_code)).getText().toString());

        type(activity, R.id.et_phone_number, "61234567");
        ((MaterialCheckBox) activity.findViewById(R.id.cb_confirm_clause)).setChecked(true);
        activity.findViewById(R.id.tv_request_code).performClick();
        // The request must go out with the area code in front: the server records the code under
        // "+852" followed by the number.
        waitUntil(() -> platform.lastCode("+85261234567") != null);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsMessageAndTheRightOneSignsIn() throws Exception {
        // Registers a password user on the server before the screen opens.
        platform.addUser(PHONE, "secret1");
        RequestCodeActivity activity = start(RequestCodeActivity.class);
        // Switches the page to password login, so the same tv_request_code button now submits the
        // phone number and password.
        activity.findViewById(R.id.tv_login_type).performClick();
        type(activity, R.id.et_phone_number, PHONE);
        type(activity, R.id.et_login_password, "wrong");
        ((MaterialCheckBox) activity.findViewById(R.id.cb_confirm_clause)).setChecked(true);
        activity.findViewById(R.id.tv_request_code).performClick();
        // A refused password shows the app's own login_tip_eight toast and stores no token.
        waitUntil(() -> activity.getString(R.string.login_tip_eight).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SharePreferenceUtil.getAccountToken(activity).isEmpty());

        // The phone field and checkbox keep their state, so only the password is retyped.
        type(activity, R.id.et_login_password, "secret1");
        activity.findViewById(R.id.tv_request_code).performClick();
        waitUntil(() -> !SharePreferenceUtil.getAccountToken(activity).isEmpty());
        // signed in, but no mailbox yet: the app offers to add one
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        // The dialog's message names the phone number that just signed in.
        assertTrue(message.getText().toString().contains(PHONE));
    }

    @Test
    public void theLegacyLoginRegistersAnUnknownPhone() throws Exception {
        // LoginActivity has its own checkbox and fields; clicking the countdown view is what
        // requests the SMS code.
        LoginActivity activity = start(LoginActivity.class);
        ((MaterialCheckBox) activity.findViewById(R.id.msg_checkbox)).setChecked(true);
        type(activity, R.id.et_phone, PHONE);
        activity.findViewById(R.id.tv_msg_countdown).performClick();
        // The code is read only after the server has sent it, because the click returns before the
        // request completes.
        waitUntil(() -> platform.lastCode(PHONE) != null);
        type(activity, R.id.et_code, platform.lastCode(PHONE));
        activity.findViewById(R.id.tv_login).performClick();
        // A phone the server did not know still ends with a stored token and account, so this
        // login registers the user as it signs in.
        waitUntil(() -> !SharePreferenceUtil.getAccountToken(activity).isEmpty());
        assertEquals(PHONE, SharePreferenceUtil.getUserAccount(activity));
    }

    @Test
    @Config(qualifiers = "zh")
    public void theAgreementLinkOpensThePlatformsAgreementPage() {
        // Runs with the zh qualifier. The clause text is read as a Spanned, and its first
        // ActivityLinkSpan is clicked directly, as a tap on the link would.
        RequestCodeActivity activity = start(RequestCodeActivity.class);
        TextView clause = activity.findViewById(R.id.tv_clause_title);
        ActivityLinkSpan[] links = ((Spanned) clause.getText()).getSpans(0, clause.length(), ActivityLinkSpan.class);
        links[0].onClick(clause);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserServiceAgreementActivity.class.getName(), next.getComponent().getClassName());

        UserServiceAgreementActivity page = Robolectric.buildActivity(UserServiceAgreementActivity.class, next).setup().get();
        WebView webView = page.findViewById(R.id.wv_user_service);
        // The WebView's last loaded URL must equal UrlManager's agreement URL.
        assertEquals(UrlManager.SERVICE_AGREEMENT_URL, shadowOf(webView).getLastLoadedUrl());
    }
}
