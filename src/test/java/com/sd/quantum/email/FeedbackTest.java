/*
 * Tests the feedback, crash-report, key-log and update screens against a platform server and a
 * local GreenMail server, both started fresh for each test and stopped after it. Each test signs
 * in with a mailbox, opens a report screen, sends, and then reads what the server received.
 * received waits for exactly one incoming mail and returns it from the report address's inbox.
 * zipped then opens the mail's last part as a zip stream and gives the bare names of its entries.
 * Teardown switches the account out before stopping the servers, and then clears what the settings
 * tests left behind.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.SettingsTest.open;
import static com.sd.quantum.email.SettingsTest.signInWithMailbox;
import static com.sd.quantum.email.SettingsTest.type;
import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.icegreen.greenmail.util.GreenMail;
import com.sd.quantum.email.kit.MailKitTest;
import com.sd.quantum.email.activity.CipherLogUploadActivity;
import com.sd.quantum.email.activity.CrashUploadActivity;
import com.sd.quantum.email.activity.FeedbackActivity;
import com.sd.quantum.email.activity.LogViewActivity;
import com.sd.quantum.email.activity.SuggestionUploadActivity;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.manager.UrlManager;

import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;
import unnamed.AppVersionUtil;

/**
 * Feedback, crash and key-log reports, sent from the user's GreenMail mailbox to the app's report addresses, which the
 * local server keeps mail for as it would for any recipient.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Answers sign-in and version checks. It also counts version checks, which the update test
     * relies on.
     */
    private PlatformServer platform;
    private GreenMail greenMail;

    @Before
    public void start() throws Exception {
        platform = PlatformServer.start();
        // Sign-in requests go to this server's address rather than the configured one.
        SignInTest.usePlatform(platform.url());
        greenMail = MailKitTest.startLocalServer();
    }

    @After
    public void stop() {
        // Called before the mail server stops, so the signed-in account is dropped while its
        // server is still up.
        EmailKit.changeAccount();
        greenMail.stop();
        platform.stop();
        SettingsTest.cleanUp();
    }

    /** The one mail in the inbox of the report address, once it has arrived. */
    private MimeMessage received(String address) throws Exception {
        // Waits up to ten seconds for one mail. A report that is never sent fails here rather than
        // later.
        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        MimeMessage[] inbox = ComposeSendTest.inbox(greenMail, address);
        // Any second mail to the same address fails the test, so a report sent twice is caught.
        assertEquals(1, inbox.length);
        return inbox[0];
    }

    /** The names of the files in the mail's zipped attachment (its last part). */
    private static List<String> zipped(MimeMessage mail) throws Exception {
        Multipart parts = (Multipart) mail.getContent();
        // The attachment is taken to be the final body part. For a mail with a text part and a
        // zip, that is the part at index 1.
        ZipInputStream zip = new ZipInputStream(parts.getBodyPart(parts.getCount() - 1).getInputStream());
        List<String> zipped = new ArrayList<>();
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            // Entries may carry folders, so only the last path segment is kept.
            zipped.add(new File(entry.getName()).getName());
        }
        return zipped;
    }

    @Test
    public void anEmptySuggestionIsRefusedAndATypedOneArrivesAtTheSuggestionAddress() throws Exception {
        MainActivity main = signInWithMailbox(platform, greenMail, SettingsTest.newPhone(), "me@example.com");
        FeedbackActivity feedback = SettingsTest.settingsRow(main, R.id.ll_feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.rl_suggestion).performClick();
        SuggestionUploadActivity suggestion = open(feedback, SuggestionUploadActivity.class);
        // Submitting with nothing typed sends nothing and shows the content_null toast.
        suggestion.findViewById(R.id.bt_ctrl_submit).performClick();
        SettingsTest.idle();
        assertEquals(suggestion.getString(R.string.content_null), ShadowToast.getTextOfLatestToast());

        type(suggestion, R.id.tv_crash_content, "列表刷新太慢");
        suggestion.findViewById(R.id.bt_ctrl_submit).performClick();
        // The first entry of suggest_array is the address the suggestion must arrive at.
        MimeMessage mail = received(suggestion.getResources().getStringArray(R.array.suggest_array)[0]);
        assertTrue(((Multipart) mail.getContent()).getBodyPart(0).getContent().toString().contains("列表刷新太慢"));
    }

    @Test
    public void aCrashLeavesALogThatTheNextStartOffersToSendZipped() throws Exception {
        signInWithMailbox(platform, greenMail, SettingsTest.newPhone(), "me@example.com");
        // An exception left uncaught on another thread must leave a crash log file, whose path is
        // read back from preferences below.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("forced crash");
        });
        crashing.start();
        // Joining makes sure the crash handling has finished before the path is read.
        crashing.join();
        String crashLog = SharePreferenceUtil.getLastCrashLogPath(RuntimeEnvironment.getApplication());
        assertTrue(crashLog, new File(crashLog).isFile());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four seconds of main-looper time let the next start show its dialog offering to send the
        // crash log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.askIt).performClick();
        CrashUploadActivity upload = open(next, CrashUploadActivity.class);
        ListView logs = upload.findViewById(R.id.lv_crash_file_list);
        // Other logs may be listed as well, so the index is found by matching the saved path; it
        // stops at the first entry with that path.
        int listed = 0;
        while (!((FileEntity) logs.getAdapter().getItem(listed)).getPath().equals(crashLog)) {
            listed++;
        }
        shadowOf(logs).performItemClick(listed);
        LogViewActivity log = open(upload, LogViewActivity.class);
        assertTrue(((TextView) log.findViewById(R.id.tv_log)).getText().toString().contains("forced crash"));

        upload.findViewById(R.id.tv_common_sure).performClick();
        // The report goes to the first address in crash_sendto, zipped.
        MimeMessage mail = received(upload.getResources().getStringArray(R.array.crash_sendto)[0]);
        List<String> zipped = zipped(mail);
        assertTrue(zipped.toString(), zipped.contains(new File(crashLog).getName()));
        // Sent logs leave the list, and the test polls until it is empty.
        waitUntil(() -> logs.getAdapter().getCount() == 0);

        // sent logs are gone: a second press only says so
        upload.findViewById(R.id.tv_common_sure).performClick();
        SettingsTest.idle();
        assertEquals(upload.getString(R.string.check_log_files_not_exist), ComposeSendTest.snackbar(upload));
        // The total stays at one mail, so the second press sent nothing.
        assertEquals(1, greenMail.getReceivedMessages().length);
    }

    @Test
    public void theKeyLogIsSentZippedToTheKeyLogAddressAndThenRemoved() throws Exception {
        MainActivity main = signInWithMailbox(platform, greenMail, SettingsTest.newPhone(), "me@example.com");
        // the key SDK's log folder, where the upload takes the logs from
        File logs = new File("/sdcard/Android/data/" + main.getPackageName() + "/files/log/");
        // mkdirs is only tried when the folder is missing. Either way the folder must exist before
        // the log file is written.
        assertTrue(logs.isDirectory() || logs.mkdirs());
        Files.write(new File(logs, "key.log").toPath(), "keys pulled".getBytes());
        FeedbackActivity feedback = SettingsTest.settingsRow(main, R.id.ll_feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.rl_cipher_log_upload).performClick();
        CipherLogUploadActivity upload = open(feedback, CipherLogUploadActivity.class);
        upload.findViewById(R.id.upload_cipher_log_button).performClick();
        MimeMessage mail = received(upload.getResources().getStringArray(R.array.cipher_helper_array)[0]);
        // Only the written log is in the zip.
        assertEquals(Arrays.asList("key.log"), zipped(mail));
        // Once sent, the whole log folder is deleted, not just its files.
        waitUntil(() -> !logs.exists());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstallerTheSameVersionIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String version = AppVersionUtil.getVersionName(app); // the manifest's, as the app reads it
        assertNotNull(version);
        // the version address as the splash's config mode sets it, on the stand-in
        UrlManager.APP_VERSION_URL = platform.url() + "/check/version?product=mail&platform=android&version=";
        // The first offer repeats the installed version, which must not trigger an update prompt.
        platform.offerVersion(version, "同版本", "old".getBytes());
        MainActivity main = signInWithMailbox(platform, greenMail, SettingsTest.newPhone(), "me@example.com");
        // Exactly one check has arrived, so the first sign-in has already been answered with the
        // same version.
        waitUntil(() -> platform.versionChecks() == 1); // the mail list's check, answered with the same version

        byte[] apk = "PK new package".getBytes();
        // A version with ".1" appended is newer, so the next start should offer it.
        platform.offerVersion(version + ".1", "修复若干问题", apk);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.versionView) != null);
        // Counting every version dialog ever shown, not just the latest, proves the same-version
        // answer showed none.
        long offered = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.versionView) != null).count();
        assertEquals(1, offered);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String details = ((TextView) dialog.findViewById(R.id.versionView)).getText().toString();
        assertTrue(details, details.contains(version + ".1") && details.contains("修复若干问题"));

        dialog.findViewById(R.id.yes).performClick();
        AtomicReference<Intent> install = new AtomicReference<>();
        // Drains started activities until the ACTION_VIEW one appears; others started on the way
        // are dropped.
        waitUntil(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                install.set(started);
            }
            return install.get() != null;
        });
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        File downloaded = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), UrlManager.apkName);
        // The installer gets a FileProvider content URI, under the package name plus ".provider",
        // for the APK in the downloads folder.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", downloaded), install.get().getData());
        // The downloaded bytes equal what the server offered, so the file was written whole.
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }
}
