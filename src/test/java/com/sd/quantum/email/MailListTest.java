package com.sd.quantum.email;

import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.sd.quantum.email.activity.AddCountActivity;
import com.sd.quantum.email.activity.AddFolderActivity;
import com.sd.quantum.email.activity.ContactActivity;
import com.sd.quantum.email.activity.LocalDraftActivity;
import com.sd.quantum.email.activity.MailSyncCountActivity;
import com.sd.quantum.email.activity.SearchAllActivity;
import com.sd.quantum.email.activity.SendActivity;
import com.sd.quantum.email.activity.SettingActivity;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.model.FolderItem;
import com.sd.quantum.email.kit.UIDHandler;
import com.sd.quantum.email.pullrefresh.MaterialRefreshLayout;
import com.sd.quantum.email.service.MessageBodyService;
import com.sd.quantum.email.service.MessageSyncService;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.widget.PointBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimerTask;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import platform.PlatformServer;

/** The mail list on MainActivity, for a signed-in user with two mailboxes on GreenMail; a@ holds three mails. */
@RunWith(RobolectricTestRunner.class)
public class MailListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * All mails share one sent time, so every row shows the same HH:mm.
     */
    private final Date sentAt = new Date();
    private final List<Service> services = new ArrayList<>();
    private ActivityController<MainActivity> mainController;
    private GreenMail greenMail;
    private PlatformServer platform;

    @Before
    public void start() throws Exception {
        greenMail = AddMailboxTest.startMailServer();
        // The delivery order sets the list order for a@, newest first: third, report, first. Only
        // "report" is unread and has an attachment.
        deliver("b@mail.example", "for b", false);
        deliver("a@mail.example", "first", false);
        deliver("a@mail.example", "report", true);
        deliver("a@mail.example", "third", false);
        platform = PlatformServer.start();
        SignInTest.usePlatform(platform.url());
        QuantumKeyTest.signIn(platform, AddMailboxTest.PHONE);
        for (String account : new String[]{"b@mail.example", "a@mail.example"}) {
            // b@ is added before a@. The passwords are pa for a@ and pb for b@, matching
            // serverFolder.
            AddMailboxTest.nextStarted(AddMailboxTest.addMailbox(greenMail, account, account.startsWith("a") ? "pa" : "pb"));
        }
    }

    @After
    public void stop() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        for (Service service : services) {
            // The timer and polling stop before onDestroy, so no sync runs against servers that
            // are about to stop.
            if (service instanceof MessageSyncService) {
                ((MessageSyncService) service).syncTimer.cancel();
                ((MessageSyncService) service).stopPolling();
            }
            service.onDestroy();
        }
        // what a new process would start with
        UIDHandler.setLoadCount(0);
        // These statics outlive the test; leaving them set would change the next test's load
        // count, cache and sticky events.
        CipherCache.reload();
        EventBus.getDefault().removeAllStickyEvents();
        MessageBodyService.syncEnabled = true;
        greenMail.stop();
        platform.stop();
    }

    /** Delivers a mail from Sender; an unread one stays unseen, the others are marked seen as if read elsewhere. */
    private void deliver(String to, String subject, boolean unread) throws Exception {
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom("Sender <other@mail.example>");
        mail.setRecipients(javax.mail.Message.RecipientType.TO, to);
        mail.setSubject(subject, "UTF-8");
        mail.setSentDate(sentAt);
        MimeBodyPart text = new MimeBodyPart();
        text.setText("body of " + subject, "UTF-8");
        MimeMultipart multipart = new MimeMultipart(text);
        if (subject.startsWith("report")) {
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.setText("figures", "UTF-8");
            attachment.setDisposition(MimeBodyPart.ATTACHMENT);
            attachment.setFileName("report.txt");
            multipart.addBodyPart(attachment);
        }
        mail.setContent(multipart);
        mail.saveChanges();
        // The mail is delivered straight into the user's store, bypassing SMTP. The newest mail is
        // then the last message number, and it gets SEEN set to the opposite of unread.
        greenMail.getUserManager().getUser(to).deliver(mail);
        javax.mail.Folder inbox = serverFolder(to, "INBOX");
        inbox.getMessage(inbox.getMessageCount()).setFlag(Flags.Flag.SEEN, !unread);
        inbox.getStore().close();
    }

    /** A folder of the mailbox opened by a client of its own, to see the server as another client would. */
    private javax.mail.Folder serverFolder(String account, String name) throws MessagingException {
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", greenMail.getImap().getPort(), account, account.startsWith("a") ? "pa" : "pb");
        javax.mail.Folder folder = store.getFolder(name);
        if (!folder.exists()) {
            // Missing folders are created here; tests use this to make Trash and Archive.
            folder.create(javax.mail.Folder.HOLDS_MESSAGES);
        }
        folder.open(javax.mail.Folder.READ_WRITE);
        return folder;
    }

    /** How many mails of a@'s folder on the server carry the flag (all of them for null). */
    private int onServer(String name, Flags.Flag flag) {
        try {
            javax.mail.Folder folder = serverFolder("a@mail.example", name);
            int count = 0;
            for (javax.mail.Message message : folder.getMessages()) {
                // A null flag counts every message.
                count += flag == null || message.isSet(flag) ? 1 : 0;
            }
            folder.getStore().close();
            return count;
        } catch (MessagingException e) {
            // The checked exception is wrapped so this can be called inside waitUntil lambdas.
            throw new IllegalStateException(e);
        }
    }

    /** MainActivity as the app opens it for the signed-in user, who has allowed file access; waits for the list. */
    private MainActivity startMain(int mails) throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        // Storage access is granted before MainActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitUntil(() -> listed(main) == mails);
        return main;
    }

    /** Runs the services MainActivity started, as Android would: each must be declared in the manifest. */
    private void startServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // This throws NameNotFoundException for a service that is not declared in the
            // manifest.
            app.getPackageManager().getServiceInfo(intent.getComponent(), 0);
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        }
    }

    private static String row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listView);
        // A null convertView builds a fresh row, so the result does not depend on what is on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.view_msg_item_sender) + "|" + text(row, R.id.view_msg_item_subject) + "|"
                + text(row, R.id.view_msg_item_date) + "|" + (row.findViewById(R.id.view_msg_item_attachment_icon).getVisibility() == View.VISIBLE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int listed(MainActivity main) {
        return ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount();
    }

    /** Picks a filter from the filter pop-up under the folder name. */
    private static void filter(MainActivity main, int id) {
        main.findViewById(R.id.tv_all_pop).performClick();
        main.conditionLayout.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInboxIsListedFilteredAndMarkedRead() throws Exception {
        MainActivity main = startMain(3);
        String time = new SimpleDateFormat("HH:mm").format(sentAt);
        assertEquals("Sender|third|" + time + "|false", row(main, 0));
        assertEquals("Sender|report|" + time + "|true", row(main, 1));
        // The unread counter starts with 1: only "report" is unseen.
        assertTrue(text(main.getWindow().getDecorView(), R.id.tv_not_read_count).startsWith("1"));

        // Unread shows 1 mail, starred shows 0 (none is flagged), and all shows 3.
        filter(main, R.id.unread);
        assertEquals(1, listed(main));
        filter(main, R.id.star);
        assertEquals(0, listed(main));
        filter(main, R.id.all);
        assertEquals(3, listed(main));

        main.findViewById(R.id.tv_all_mark_read).performClick();
        // Marking all read makes all 3 mails SEEN on the server, not only in the app.
        waitUntil(() -> onServer("INBOX", Flags.Flag.SEEN) == 3);
    }

    @Test
    public void loadMoreAndPullToRefreshBringNewMailAndAStoppedServerIsReported() throws Exception {
        // With a load count of 2, the first page holds 2 of the 3 mails and load more fetches the
        // third.
        UIDHandler.setLoadCount(2);
        MainActivity main = startMain(2);
        startServices();
        main.findViewById(R.id.ll_load_more).performClick();
        waitUntil(() -> listed(main) == 3);

        deliver("a@mail.example", "fourth", true);
        MaterialRefreshLayout refresh = main.findViewById(R.id.refresh);
        refresh.autoRefresh();
        waitUntil(() -> listed(main) == 4);
        assertTrue(row(main, 0).startsWith("Sender|fourth|"));
        // a pull while the header still shows is ignored: wait until this refresh has put it away
        waitUntil(() -> refresh.getChildAt(refresh.getChildCount() - 1).getVisibility() == View.GONE);

        // Stopping the server makes the next refresh fail to connect.
        greenMail.stop();
        refresh.autoRefresh();
        waitUntil(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // the server's refusal, shown on the page
        assertTrue(text(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text).contains("connect"));
    }

    @Test
    public void theSyncCountSetTo20Loads20() throws Exception {
        // 22 more mails make 25 in the inbox, more than the 20 to load.
        for (int i = 0; i < 22; i++) {
            deliver("a@mail.example", "more " + i, false);
        }
        MailSyncCountActivity count = Robolectric.buildActivity(MailSyncCountActivity.class).setup().get();
        // the finger put down at 20 on the 10..100 bar
        PointBar bar = count.findViewById(R.id.pointBar);
        // The track runs from r to width minus r. For example, width 400 and height 40 give r = 10
        // and x = 10 + 380 * 10 / 90 ≈ 52.2.
        float r = bar.getHeight() / 4f, x = r + (bar.getWidth() - 2 * r) * (20 - 10) / 90f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        assertEquals("20封", text(count.getWindow().getDecorView(), R.id.tv_count));
        // Only 20 of the 25 mails are listed.
        startMain(20);
    }

    /** Long-presses the first row (batch mode) and taps the others. */
    private static void select(MainActivity main, int... positions) {
        ListView list = main.findViewById(R.id.listView);
        // The long press enters batch mode. Later taps add rows to the selection.
        list.getAdapter().getView(positions[0], null, list).findViewById(R.id.view_msg_item_layout).performLongClick();
        for (int i = 1; i < positions.length; i++) {
            list.getAdapter().getView(positions[i], null, list).findViewById(R.id.view_msg_item_layout).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a bottom-bar button, then the entry of the sheet it opens. */
    private static void batch(MainActivity main, int button, int entry) {
        main.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    @Test
    public void batchModeMarksDeletesAndMovesOnTheServer() throws Exception {
        serverFolder("a@mail.example", "Trash").getStore().close();
        serverFolder("a@mail.example", "Archive").getStore().close();
        MainActivity main = startMain(3);
        select(main, 0, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mode_select).getVisibility());
        batch(main, R.id.llBatchMark, R.id.batch_star);
        // The rows picked are "third" (seen) and "report" (unread), so starring makes 2 mails
        // flagged.
        waitUntil(() -> onServer("INBOX", Flags.Flag.FLAGGED) == 2);
        batch(main, R.id.llBatchMark, R.id.batch_flag_unread);
        // Marking both unread leaves only "first" seen: 1.
        waitUntil(() -> onServer("INBOX", Flags.Flag.SEEN) == 1);
        batch(main, R.id.llBatchMark, R.id.batch_star_off);
        waitUntil(() -> onServer("INBOX", Flags.Flag.FLAGGED) == 0);
        batch(main, R.id.llBatchMark, R.id.batch_flag_read);
        // Marking both read makes all 3 seen.
        waitUntil(() -> onServer("INBOX", Flags.Flag.SEEN) == 3);

        batch(main, R.id.llBatchDelete, R.id.batch_delete);
        // Delete moves both selected mails to Trash, leaving "first" as the only row.
        waitUntil(() -> onServer("Trash", null) == 2 && listed(main) == 1);
        select(main, 0);
        main.findViewById(R.id.llBatchMove).performClick();
        LinearLayout folders = ShadowDialog.getLatestDialog().findViewById(R.id.ll_folder);
        // The Archive entry is found by name; the sheet's folder order is not assumed.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if ("Archive".equals(text(folders.getChildAt(i), R.id.tv_name))) {
                folders.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> onServer("Archive", null) == 1 && onServer("INBOX", null) == 0);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theDrawerSwitchesFoldersAndAccountsAndOpensTheScreens() throws Exception {
        javax.mail.Folder inbox = serverFolder("a@mail.example", "INBOX");
        // Message 1 is "first", the earliest mail delivered to a@. Trash then holds a copy before
        // the app starts.
        inbox.copyMessages(new javax.mail.Message[]{inbox.getMessage(1)}, serverFolder("a@mail.example", "Trash"));
        inbox.getStore().close();
        MainActivity main = startMain(3);
        main.findViewById(R.id.iv_head).performClick();
        ListView folders = main.findViewById(R.id.defaultFolderLv);
        assertEquals("INBOX", ((FolderItem) folders.getAdapter().getItem(0)).enName);
        // The drawer lists Trash at index 2.
        assertEquals("Trash", ((FolderItem) folders.getAdapter().getItem(2)).enName);
        shadowOf(folders).performItemClick(2);
        waitUntil(() -> listed(main) == 1);
        assertTrue(row(main, 0).startsWith("Sender|first|"));

        ListView accounts = main.findViewById(R.id.accountList);
        assertEquals(2, accounts.getAdapter().getCount());
        // The account list's order is not assumed.
        int b = "b@mail.example".equals(((EmailKit.Config) accounts.getAdapter().getItem(0)).getAccount()) ? 0 : 1;
        shadowOf(accounts).performItemClick(b);
        waitUntil(() -> listed(main) == 1 && row(main, 0).startsWith("Sender|for b|"));
        assertEquals("b@mail.example", EmailApplication.getConfig().getAccount());

        int[] entries = {R.id.iv_account_add, R.id.ll_add_folder, R.id.ll_local_draft, R.id.iv_contact, R.id.iv_setting, R.id.iv_search, R.id.iv_edit};
        Class<?>[] screens = {AddCountActivity.class, AddFolderActivity.class, LocalDraftActivity.class, ContactActivity.class,
                SettingActivity.class, SearchAllActivity.class, SendActivity.class};
        // Each entry must start its screen in this order, and each screen is built to check that
        // it starts.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), next).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theBackgroundSyncBringsNewMailOfEveryMailbox() throws Exception {
        MainActivity main = startMain(3);
        startServices();
        // Services run in the order MainActivity started them: sync first, then message bodies.
        MessageSyncService sync = (MessageSyncService) services.get(0);
        assertTrue(services.get(1) instanceof MessageBodyService);
        deliver("a@mail.example", "new for a", true);
        deliver("b@mail.example", "new for b", true);
        // the sync timer's task, run now rather than after its first minute
        ((TimerTask) ReflectionHelpers.getField(sync, "syncTask")).run();
        waitUntil(() -> listed(main) == 4);
        assertTrue(row(main, 0).startsWith("Sender|new for a|"));
        // b@ now holds "for b" and "new for b", both stored locally.
        waitUntil(() -> LitePal.where("account = ?", "b@mail.example").count(LocalMsg.class) == 2);
    }
}
