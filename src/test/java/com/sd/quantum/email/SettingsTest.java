/*
 * Drives settings, mailbox management, user switching, the user menu, themes and night mode under
 * Robolectric. Each test runs against a local platform server and a GreenMail server, started in
 * start() and stopped in stop(). The helpers chain the screens: signInWithMailbox logs a new phone
 * user in by password, adds a GreenMail mailbox and ends on the mail list. open() takes the
 * activity the previous screen started, checks its class and builds it with that same intent.
 * newPhone() records every number it hands out, so cleanUp() can delete those users' key files
 * after each test.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.icegreen.greenmail.util.GreenMail;
import com.sd.quantum.email.kit.MailKitTest;
import com.sd.quantum.email.activity.AccountManageActivity;
import com.sd.quantum.email.activity.AddBlackListActivity;
import com.sd.quantum.email.activity.AntiSplashActivity;
import com.sd.quantum.email.activity.ChangePasswordActivity;
import com.sd.quantum.email.activity.ChangeUserActivity;
import com.sd.quantum.email.activity.CipherAndOrgActivity;
import com.sd.quantum.email.activity.V2UnregisterActivity;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.table.LocalUser;
import com.sd.quantum.email.activity.SplashActivity;
import com.sd.quantum.email.cipher.CipherBase;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.activity.AddCountActivity;
import com.sd.quantum.email.activity.AttachmentManageActivity;
import com.sd.quantum.email.activity.FeedbackActivity;
import com.sd.quantum.email.activity.FolderManageActivity;
import com.sd.quantum.email.activity.MailSyncCountActivity;
import com.sd.quantum.email.activity.MineActivity;
import com.sd.quantum.email.activity.PatternLockerActivity;
import com.sd.quantum.email.activity.SendSettingActivity;
import com.sd.quantum.email.activity.SettingOldActivity;
import com.sd.quantum.email.activity.ThemeChangeActivity;
import com.sd.quantum.email.activity.MailAddedActivity;
import com.sd.quantum.email.activity.RequestCodeActivity;
import com.sd.quantum.email.activity.SettingActivity;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/** Settings, mailbox management, the user menu, theme and pattern lock, as a user signed in with a GreenMail mailbox. */
@RunWith(RobolectricTestRunner.class)
// by name, so the theme test runs first: switching the night mode recreates every screen still open, and the other
// tests leave mail lists open
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {

    /**
     * The mailbox password given to every GreenMail user. LocalConfig is expected to keep it until
     * the test changes it on the server.
     */
    static final String PASSWORD = "secret";

    /**
     * Started fresh in start() and stopped in stop(), so no platform users carry over between
     * tests.
     */
    PlatformServer platform;
    GreenMail greenMail;

    @Before
    public void start() throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // the draft overlay was allowed: the main page starts its service
        platform = PlatformServer.start();
        // Points the app's platform calls at this server's URL. It must run before any sign-in.
        SignInTest.usePlatform(platform.url());
        greenMail = MailKitTest.startLocalServer();
    }

    @After
    public void stop() {
        // Resets the app's account state first, then stops both servers, then deletes the key
        // files of the phones this test used.
        EmailKit.changeAccount();
        greenMail.stop();
        platform.stop();
        cleanUp();
    }

    /**
     * Static and shared by all callers of newPhone(). It grows with each call until cleanUp()
     * empties it.
     */
    private static final List<String> phones = new ArrayList<>();

    /** A phone number not used before (the key stores on this machine outlive a run); cleanUp() removes its files. */
    static String newPhone() {
        // Builds "139" plus eight digits: microseconds since an arbitrary origin, modulo 10^8,
        // zero-padded. For example, 12345678901 µs gives 45678901, so the number is "13945678901".
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
        phones.add(phone);
        return phone;
    }

    static void cleanUp() {
        // Reloads the cipher cache, then removes three directories named after each recorded
        // phone: one under the soft key parent path, one under cipher, and one directly in the
        // app's data folder.
        CipherCache.reload();
        Context context = RuntimeEnvironment.getApplication();
        // The app's private data folder, built from its package name.
        String data = "/data/data/" + context.getPackageName();
        for (String phone : phones) {
            QuantumKeyTest.delete(new File(CipherBase.getSoftParentPath(context), phone));
            QuantumKeyTest.delete(new File(data + "/cipher", phone));
            QuantumKeyTest.delete(new File(data, phone));
        }
        phones.clear();
    }

    static void idle() {
        // Runs every task queued on the main looper, so UI work that clicks posted is done before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Precondition: `from` has started an activity. getNextStartedActivity removes the intent from
     * the queue, so each started screen can be opened once. The screen is built with that same
     * intent, so any extras reach it. The assert message is the expected simple class name.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** A phone user signs in with a password and adds the GreenMail mailbox as the app offers; ends on the mail list. */
    static MainActivity signInWithMailbox(PlatformServer platform, GreenMail greenMail, String phone, String address) throws Exception {
        // The platform password is "pw" plus the phone number. The login below and the
        // password-change test both reuse this rule.
        platform.addUser(phone, "pw" + phone);
        greenMail.setUser(address, address, PASSWORD);
        RequestCodeActivity login = Robolectric.buildActivity(RequestCodeActivity.class).setup().get();
        idle();
        // The login-type toggle is clicked before the fields are filled, so the password field is
        // the one in use.
        login.findViewById(R.id.tv_login_type).performClick();
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_login_password, "pw" + phone);
        ((MaterialCheckBox) login.findViewById(R.id.cb_confirm_clause)).setChecked(true);
        login.findViewById(R.id.tv_request_code).performClick();
        // The sign-in answers asynchronously with a dialog that has a confirm button. Confirming
        // it is what leads to AddCountActivity, which the next line expects.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();

        AddCountActivity add = open(login, AddCountActivity.class);
        AddMailboxTest.add(add, greenMail, address, PASSWORD);
        // Peeks instead of taking the intent, so the wait leaves it in the queue for open() to
        // consume.
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        MailAddedActivity added = open(add, MailAddedActivity.class);
        // the storage permission question stays out of these tests (Robolectric has no external storage volume)
        SharePreferenceUtil.setShowPermissionApplication(added, false);
        added.findViewById(R.id.iv_back).performClick();
        // Leaving the added page starts the mail list, which is the helper's result.
        return open(added, MainActivity.class);
    }

    @Test
    public void everySettingsRowOpensItsScreen() throws Exception {
        MainActivity main = signInWithMailbox(platform, greenMail, newPhone(), "one@example.com");
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = open(main, SettingActivity.class);
        // Pairs each row id with the screen it must start. The black-list and white-list rows both
        // open AddBlackListActivity.
        Object[][] rows = {
                {R.id.ll_to_mine, MineActivity.class}, {R.id.ll_account_setting, SettingOldActivity.class},
                {R.id.ll_send_setting, SendSettingActivity.class}, {R.id.ll_sync_mail_count, MailSyncCountActivity.class},
                {R.id.ll_theme, ThemeChangeActivity.class}, {R.id.ll_attachment_manage, AttachmentManageActivity.class},
                {R.id.ll_black_list_setting, AddBlackListActivity.class}, {R.id.ll_white_list_setting, AddBlackListActivity.class},
                {R.id.ll_folder_manage, FolderManageActivity.class}, {R.id.ll_pattern_locker, PatternLockerActivity.class},
                {R.id.ll_feedback, FeedbackActivity.class}};
        for (Object[] row : rows) {
            // Each click queues one intent and open() consumes it, so every row's check sees only
            // the intent it started.
            settings.findViewById((Integer) row[0]).performClick();
            @SuppressWarnings("unchecked")
            Activity screen = open(settings, (Class<? extends Activity>) row[1]);
            assertFalse(row[1].toString(), screen.isFinishing());
        }
        // Checked after every row has been visited: the change-gesture row stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_change_gesture).getVisibility());
    }

    static Dialog latestDialog() {
        // Returns the latest dialog shown anywhere, so each call must come right after the click
        // that opens the intended dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMailboxIsRenamedItsPasswordCheckedByTheServerAndTheLastUnbindEndsAtTheSplash() throws Exception {
        MainActivity main = signInWithMailbox(platform, greenMail, newPhone(), "two@example.com");
        // the list's own key set-up for the mailbox (platform auth binds it to the user's key store)
        waitUntil(() -> main.findViewById(R.id.ll_cipher_loaded_info).getVisibility() == View.VISIBLE);
        // The user's only mailbox. Its uuid is what AccountManageActivity reads from the
        // ACCOUNT_UUID_KEY extra.
        LocalConfig config = LitePal.findFirst(LocalConfig.class);
        AccountManageActivity manage = Robolectric.buildActivity(AccountManageActivity.class,
                new Intent(main, AccountManageActivity.class).putExtra("ACCOUNT_UUID_KEY", config.getUuid())).setup().get();
        idle();
        manage.findViewById(R.id.tv_account_update_name).performClick();
        ((EditText) latestDialog().findViewById(R.id.edt_new_update_mailname__et)).setText("工作邮箱");
        latestDialog().findViewById(R.id.save_new_update_mailname_tv).performClick();
        idle();
        // The rename also shows on the mail list that is still open.
        assertEquals("工作邮箱", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());

        // a wrong new password is refused by the mail server and not kept
        manage.findViewById(R.id.tv_account_update_password).performClick();
        // Kept in a variable because the save opens a progress dialog, after which latestDialog()
        // no longer returns this one.
        Dialog password = latestDialog();
        ((EditText) password.findViewById(R.id.edt_new_update_mail_password_et)).setText("wrong");
        password.findViewById(R.id.save_new_update_mail_password_tv).performClick();
        // The progress dialog shown by the save. Its closing marks the end of the server check.
        Dialog progress = latestDialog();
        waitUntil(() -> !progress.isShowing());
        // A refused password leaves the dialog open and keeps the old password stored.
        assertTrue(password.isShowing());
        assertEquals(PASSWORD, LitePal.findFirst(LocalConfig.class).getPassword());
        // the server's new password is accepted and kept
        greenMail.getUserManager().getUser("two@example.com").setPassword("changed");
        ((EditText) password.findViewById(R.id.edt_new_update_mail_password_et)).setText("changed");
        // Reuses the same dialog, now with the password the server has just been given.
        password.findViewById(R.id.save_new_update_mail_password_tv).performClick();
        waitUntil(() -> "changed".equals(LitePal.findFirst(LocalConfig.class).getPassword()));
        // Both the database row and the app's in-memory config hold the new password.
        assertEquals("changed", EmailApplication.getConfig().getPassword());

        manage.findViewById(R.id.authorization_unbind).performClick();
        latestDialog().findViewById(R.id.tv_bottom_unbind).performClick();
        // Unbinding the only mailbox starts the splash screen, clears the signed-in account and
        // leaves no LocalConfig row.
        assertEquals(SplashActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreferenceUtil.getUserAccount(manage));
        assertNull(LitePal.findFirst(LocalConfig.class));
    }

    /** From the mail list through the settings button and one settings row. */
    static <T extends Activity> T settingsRow(MainActivity main, int row, Class<T> type) {
        // Each call opens a fresh settings screen from the list and consumes both started intents.
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = open(main, SettingActivity.class);
        settings.findViewById(row).performClick();
        return open(settings, type);
    }

    /** Signs in on the platform as the app does; returns "" or the failure's code. */
    private static String platformLogin(String phone, String password) throws Exception {
        // Null means no answer yet. The callback sets "" on success, or the error code on failure.
        // String.valueOf turns a null code into "null", so the wait still ends.
        AtomicReference<String> result = new AtomicReference<>();
        CodeLogin.passwordLogin(phone, password, "android", "1", new CodeLogin.CodeLoginCallBack() {
            @Override
            public void success(String token) {
                result.set("");
            }

            @Override
            public void failed(String msg, String errCode) {
                result.set(String.valueOf(errCode));
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    /**
     * Lists the addresses of all LocalConfig rows in the current database. The test uses it to
     * show that each user sees only their own mailboxes.
     */
    private static List<String> mailboxes() {
        List<String> accounts = new ArrayList<>();
        for (LocalConfig config : LitePal.findAll(LocalConfig.class)) {
            accounts.add(config.getAccount());
        }
        return accounts;
    }

    @Test
    public void aSecondUserIsAddedSwitchedToEachWithItsOwnMailboxesDeletedAndLoggedOut() throws Exception {
        String first = newPhone();
        String second = newPhone();
        signInWithMailbox(platform, greenMail, first, "three@example.com");
        MainActivity main = signInWithMailbox(platform, greenMail, second, "four@example.com");
        // Right after the second sign-in, only the second user's mailbox is visible.
        assertEquals(Arrays.asList("four@example.com"), mailboxes());

        MineActivity mine = settingsRow(main, R.id.ll_to_mine, MineActivity.class);
        mine.findViewById(R.id.btn_switch).performClick();
        ChangeUserActivity users = open(mine, ChangeUserActivity.class);
        ListView list = users.findViewById(R.id.lv_user_manage);
        assertEquals(2, list.getAdapter().getCount());
        // Does not assume the list order: it finds the first user's row by account.
        int firstRow = first.equals(((LocalUser) list.getAdapter().getItem(0)).getUser_account()) ? 0 : 1;
        // Clicking a row switches to that user, so the signed-in account, the current config and
        // the visible mailboxes all become the first user's.
        shadowOf(list).performItemClick(firstRow);
        assertEquals(first, SharePreferenceUtil.getUserAccount(users));
        assertEquals("three@example.com", EmailApplication.getConfig().getAccount());
        assertEquals(Arrays.asList("three@example.com"), mailboxes());

        // the other user goes, with its database
        users.findViewById(R.id.tv_manage_toggle).performClick();
        // After the manage toggle, the other user's row is built from the adapter and clicked. 1 -
        // firstRow maps 0 to 1 and 1 to 0.
        list.getAdapter().getView(1 - firstRow, null, list).performClick();
        Dialog delete = latestDialog();
        ((CompoundButton) delete.findViewById(R.id.cb_delete_cache)).setChecked(true);
        // With the cache box ticked, confirming removes the other user's database file and keeps
        // the current user's.
        delete.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertFalse(users.getDatabasePath(second + ".db").exists());
        assertTrue(users.getDatabasePath(first + ".db").exists());

        mine.findViewById(R.id.btn_Logout).performClick();
        // Confirming the logout starts the splash screen and clears the signed-in account.
        latestDialog().findViewById(R.id.ok).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreferenceUtil.getUserAccount(mine));
    }

    @Test
    public void theUserMenuChangesThePlatformPasswordAndClosesTheAccount() throws Exception {
        String phone = newPhone();
        MineActivity mine = settingsRow(signInWithMailbox(platform, greenMail, phone, "five@example.com"), R.id.ll_to_mine, MineActivity.class);
        mine.findViewById(R.id.ll_password).performClick();
        ChangePasswordActivity change = open(mine, ChangePasswordActivity.class);
        // A wrong old password: once the progress dialog closes, the screen is still open.
        type(change, R.id.et_old_password, "not mine");
        type(change, R.id.et_new_password, "newpw1");
        type(change, R.id.et_verify_password, "newpw1");
        change.findViewById(R.id.tv_change_password_sure).performClick();
        Dialog progress = latestDialog();
        waitUntil(() -> !progress.isShowing());
        assertFalse(change.isFinishing());
        // Only the old password is retyped; both new-password fields still hold "newpw1".
        type(change, R.id.et_old_password, "pw" + phone);
        change.findViewById(R.id.tv_change_password_sure).performClick();
        waitUntil(change::isFinishing);
        // An empty result means the platform accepts the new password.
        assertEquals("", platformLogin(phone, "newpw1"));

        mine.findViewById(R.id.ll_mine_cipher).performClick();
        // Consumes the intent that the cipher row started, so the unregister button's intent is
        // the next one taken.
        open(mine, CipherAndOrgActivity.class);
        mine.findViewById(R.id.btn_unregister).performClick();
        V2UnregisterActivity close = open(mine, V2UnregisterActivity.class);
        close.findViewById(R.id.tv_unregister).performClick();
        // Waits without consuming, then takes the intent and checks that it is the splash screen.
        waitUntil(() -> shadowOf(close).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(close).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreferenceUtil.getAccountToken(close));
        // After the account is closed, the token is empty and the same credentials are refused
        // with an error code.
        assertFalse(platformLogin(phone, "newpw1").isEmpty());
    }

    @Test
    public void aChosenThemeColoursTheNextScreenOpenedAndFollowingADarkSystemDarkensIt() {
        ThemeChangeActivity themes = Robolectric.buildActivity(ThemeChangeActivity.class).setup().get();
        // A new screen starts with the orange base theme colour.
        assertEquals(themes.getColor(R.color.color_base_theme_org), themes.themeColor);
        themes.findViewById(R.id.org_theme).performClick(); // the theme already in use: nothing to change
        themes.findViewById(R.id.blue_theme).performClick();
        // Choosing another theme starts AntiSplashActivity. Any screen built afterwards takes the
        // blue colour.
        assertEquals(AntiSplashActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
        SettingActivity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(next.getColor(R.color.color_theme_blue), next.themeColor);

        // the system is dark: following it darkens the next screen, no longer following it brings back the light one
        RuntimeEnvironment.setQualifiers("+night");
        // Built after the qualifiers switch to night, so the system reads as dark.
        ThemeChangeActivity dark = Robolectric.buildActivity(ThemeChangeActivity.class).setup().get();
        // The first click turns following the system on, so new screens are dark. The second click
        // turns it off, so they are light again.
        dark.findViewById(R.id.sw_follow_system_dark).performClick();
        assertTrue(isDark(Robolectric.buildActivity(SettingActivity.class).setup().get()));
        dark.findViewById(R.id.sw_follow_system_dark).performClick();
        assertFalse(isDark(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    private static boolean isDark(Activity screen) {
        // Reads the theme's background colour, defaulting to 0 if it is unset. Color.luminance
        // ranges from 0 to 1, so white (1.0) counts as light and black (0.0) counts as dark. The
        // array is recycled after the read.
        TypedArray background = screen.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int color = background.getColor(0, 0);
        background.recycle();
        return Color.luminance(color) < 0.5f;
    }
}
