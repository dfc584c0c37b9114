/*
 * Drives the add-mailbox screen under Robolectric against a local GreenMail server and a local
 * platform server, with the user already signed in by phone number. The tests check that an empty
 * address and a wrong password are refused without saving anything. They check that a good mailbox
 * is saved and becomes current, can be given a name and a sender name, and that a second one can
 * be added. They also check that a mailbox added after key set-up is bound on the platform to the
 * signed-in account. The helpers are static so other tests can reuse them.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.SettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.sd.quantum.email.kit.MailKitTest;
import com.sd.quantum.email.activity.AddCountActivity;
import com.sd.quantum.email.activity.MailAddedActivity;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalPlatformAuthToken;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** Adding a mailbox, as a signed-in user does it, against GreenMail on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AddMailboxTest {

    /**
     * Phone number used to sign in; the platform binding test expects it as the bound account.
     */
    static final String PHONE = "13700000000";

    private GreenMail greenMail;
    private PlatformServer platform;

    /**
     * The app is pointed at the platform before signing in, so sign-in reaches this server.
     */
    @Before
    public void start() throws Exception {
        greenMail = startMailServer();
        platform = PlatformServer.start();
        SignInTest.usePlatform(platform.url());
        QuantumKeyTest.signIn(platform, PHONE);
    }

    /**
     * Runs after every test, whether it passed or failed, and reloads CipherCache before both
     * servers stop.
     */
    @After
    public void stop() {
        CipherCache.reload();
        greenMail.stop();
        platform.stop();
    }

    /** GreenMail with two mailboxes, a@mail.example (password pa) and b@mail.example (pb). */
    static GreenMail startMailServer() {
        GreenMail greenMail = MailKitTest.startLocalServer();
        // Each account's login name is its own address, and the password is the third argument.
        greenMail.setUser("a@mail.example", "a@mail.example", "pa");
        greenMail.setUser("b@mail.example", "b@mail.example", "pb");
        return greenMail;
    }

    /** Fills the add-mailbox screen with the server's address and taps add. */
    static AddCountActivity addMailbox(GreenMail greenMail, String account, String password) {
        // setup() takes the activity through create, start and resume. Idling the main looper lets
        // the posted work finish before the fields are typed in.
        AddCountActivity activity = Robolectric.buildActivity(AddCountActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        add(activity, greenMail, account, password);
        return activity;
    }

    /** On the add-mailbox screen: the account, its password and the server's address, then add. */
    static void add(AddCountActivity activity, GreenMail greenMail, String account, String password) {
        type(activity, R.id.et_account, account);
        type(activity, R.id.et_password, password);
        type(activity, R.id.et_imap_host, "127.0.0.1");
        // Ports are read from the running server instead of being fixed, and both IMAP and SMTP
        // point at the loopback address.
        type(activity, R.id.et_imap_port, String.valueOf(greenMail.getImap().getPort()));
        type(activity, R.id.et_smtp_host, "127.0.0.1");
        type(activity, R.id.et_smtp_port, String.valueOf(greenMail.getSmtp().getPort()));
        activity.findViewById(R.id.tv_add).performClick();
    }

    /** Waits for the screen the app opens next (on the server's answer) and takes it. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // The next screen opens only after the server answers, off the main thread, so this polls.
        // peek leaves the Intent queued, and getNextStartedActivity then takes it.
        QuantumKeyTest.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is showing.
        return text == null ? null : text.getText().toString();
    }

    /**
     * Runs under the zh qualifier, and getString on the activity resolves the expected texts in
     * that same locale.
     */
    @Test
    @Config(qualifiers = "zh")
    public void anEmptyAddressAndAWrongPasswordAreRefused() throws Exception {
        AddCountActivity activity = addMailbox(greenMail, "", "pa");
        assertEquals(activity.getString(R.string.tips_fill_email_address), snackbarText(activity));

        // Counts the toasts first, so the wait below is satisfied only by a toast shown after the
        // wrong-password attempt.
        int toasts = ShadowToast.shownToastCount();
        addMailbox(greenMail, "a@mail.example", "wrong");
        QuantumKeyTest.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(activity.getString(R.string.common_email_authentication_fail), ShadowToast.getTextOfLatestToast());
        // A failed login leaves no LocalConfig row for the account.
        assertNull(LitePal.where("account = ?", "a@mail.example").findFirst(LocalConfig.class));
    }

    @Test
    public void aMailboxIsSavedNamedAndASecondOneAdded() throws Exception {
        AddCountActivity activity = addMailbox(greenMail, "a@mail.example", "pa");
        // A successful add opens MailAddedActivity.
        Intent next = nextStarted(activity);
        assertEquals(MailAddedActivity.class.getName(), next.getComponent().getClassName());
        // The added mailbox becomes the application's current config.
        assertEquals("a@mail.example", EmailApplication.getConfig().getAccount());
        LocalConfig saved = LitePal.where("account = ?", "a@mail.example").findFirst(LocalConfig.class);
        // The stored IMAP port is the one typed in, i.e. GreenMail's.
        assertEquals(greenMail.getImap().getPort(), saved.getIMAPPort());

        // Built from the Intent the add screen sent, so it shows the address just added.
        MailAddedActivity added = Robolectric.buildActivity(MailAddedActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a@mail.example", ((TextView) added.findViewById(R.id.tv_mail_address)).getText().toString());
        // The row click opens the name editor, whose view the activity keeps in mailNameView.
        added.findViewById(R.id.rl_mail_name).performClick();
        ((EditText) added.mailNameView.findViewById(R.id.et_mail_name)).setText("工作邮箱");
        added.mailNameView.findViewById(R.id.tvConfirmMailName).performClick();
        added.findViewById(R.id.rl_sender_name).performClick();
        ((EditText) added.nicknameView.findViewById(R.id.et_sender_name)).setText("张三");
        added.nicknameView.findViewById(R.id.tvConfirmSenderName).performClick();
        // Re-read from the database, because the earlier saved object does not reflect the edits.
        saved = LitePal.where("account = ?", "a@mail.example").findFirst(LocalConfig.class);
        assertEquals("工作邮箱", saved.getMailName());
        assertEquals("张三", saved.getNickName());
        assertEquals("张三", EmailApplication.getConfig().getNickName());
        // The mail name is also kept in MicroKV, under the user's account, as mailname.
        assertEquals("工作邮箱", MicroKV.d(SharePreferenceUtil.getUserAccount(added), true).g("mailname"));

        added.findViewById(R.id.tv_add_account).performClick();
        // Add account leads back to AddCountActivity.
        assertEquals(AddCountActivity.class.getName(), shadowOf(added).getNextStartedActivity().getComponent().getClassName());
        AddCountActivity second = addMailbox(greenMail, "b@mail.example", "pb");
        nextStarted(second);
        // Both mailboxes are stored, and the newest one is now current.
        assertEquals(2, LitePal.count(LocalConfig.class));
        assertEquals("b@mail.example", EmailApplication.getConfig().getAccount());
    }

    @Test
    public void aMailboxAddedAfterTheKeySetUpIsBoundOnThePlatform() throws Exception {
        AddCountActivity first = addMailbox(greenMail, "a@mail.example", "pa");
        nextStarted(first);
        // the key set-up MainActivity runs for the current mailbox
        assertNull(new QuantumKeyTest().setUpKey("a@mail.example"));

        AddCountActivity second = addMailbox(greenMail, "b@mail.example", "pb");
        nextStarted(second);
        // After key set-up, adding b must create a platform auth token for it under the signed-in
        // phone number.
        LocalPlatformAuthToken bound = LitePal.where("mailAddress = ?", "b@mail.example").findFirst(LocalPlatformAuthToken.class);
        assertEquals(PHONE, bound.getUserAccount());
        assertEquals("b@mail.example", EmailApplication.getConfig().getAccount());
    }
}
