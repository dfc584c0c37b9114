/*
 * Drives the mail reading page end to end under Robolectric. Each test starts a local GreenMail
 * server and the body service, then puts mail in a mailbox either by SMTP through EmailKit or by
 * delivering it straight to a GreenMail user. fetch syncs the inbox through the app's IMAP sync
 * and a MessageUpdateEvent so the mail lands in LitePal, and open turns the newest row into a
 * WatchActivity the way the mail list does. Results are read from views, the WebView shadow,
 * posted events, toasts and dialogs, and from the server through a separate JavaMail connection in
 * onServer. Key tests must start QuantumKeyTest's platform first and stop it in a finally block.
 */
package com.sd.quantum.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMail;
import com.sd.quantum.email.kit.MailKitTest;
import com.sd.quantum.email.activity.ContactDetailActivity;
import com.sd.quantum.email.activity.ReadOnlyActivity;
import com.sd.quantum.email.activity.ReplyFormActivity;
import com.sd.quantum.email.activity.SendActivity;
import com.sd.quantum.email.activity.WatchActivity;
import com.sd.quantum.email.adapter.MsgAdapter;
import com.sd.quantum.email.adapter.ToFromMsgAdapter;
import com.sd.quantum.email.imagepicker.PhotoSinglePreviewActivity;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.event.MessageUpdateEvent;
import com.sd.quantum.email.event.MsgReadEvent;
import com.sd.quantum.email.event.QueueEmptyEvent;
import com.sd.quantum.email.event.UpdateGroupMembersEvent;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.Message;
import com.sd.quantum.email.service.MessageBodyService;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.MailHelper;

/** Reading a mail in WatchActivity, the mail delivered to GreenMail and fetched by the app's own loader. */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest {

    /**
     * Created anew for each test in startServer; mailbox registers users on it, and every config
     * points at its SMTP and IMAP ports.
     */
    private GreenMail greenMail;
    /**
     * Created before any fetch so that the service is already running when fetch posts its
     * MessageUpdateEvent; destroyed in stopServer.
     */
    private ServiceController<MessageBodyService> bodyService;

    @Before
    public void startServer() {
        greenMail = MailKitTest.startLocalServer();
        ShadowEnvironment.addExternalDir("sdcard"); // a phone has shared storage; WatchActivity asks whether it may manage it
        MessageBodyService.pendingMessages.clear(); // a new process starts with an empty queue
        // The controller only creates the service; the test never starts or binds it.
        bodyService = Robolectric.buildService(MessageBodyService.class).create();
    }

    @After
    public void stopServer() {
        // Teardown runs in the reverse order of startServer: first the service, then the EmailKit
        // account reset, then the server.
        bodyService.destroy();
        EmailKit.changeAccount();
        greenMail.stop();
    }

    private EmailKit.Config mailbox(String address) {
        greenMail.setUser(address, address, "pw");
        return new EmailKit.Config().setAccount(address).setPassword("pw").setNickName(address.split("@")[0])
                .setSMTP("127.0.0.1", greenMail.getSmtp().getPort(), false)
                .setIMAP("127.0.0.1", greenMail.getImap().getPort(), false);
    }

    /**
     * Turns the callback-based SMTP send into a blocking call that fails the test with the
     * server's message when the send fails.
     */
    private void send(EmailKit.Config from, Draft draft) throws Exception {
        // The value stays null until a callback runs, and waitUntil polls for exactly that change.
        AtomicReference<String> result = new AtomicReference<>();
        EmailKit.useSMTPService(from).send(draft, new EmailKit.GetSendCallback() {
            @Override
            public void onSuccess() {
                // The empty string stands for success, which is what the assertion below expects.
                result.set("");
            }

            @Override
            public void onFailure(String message) {
                // String.valueOf turns a null message into "null", so a failure with no message
                // still ends the wait and then fails the assertion.
                result.set(String.valueOf(message));
            }
        });
        QuantumKeyTest.waitUntil(() -> result.get() != null);
        assertEquals("", result.get());
    }

    /** The mail list's pull-to-refresh: sync with the server, the body service stores what is new; returns the list. */
    private List<LocalMsg> fetch(EmailKit.Config me) throws Exception {
        EmailApplication.setConfig(me);
        AtomicReference<List<Message>> got = new AtomicReference<>();
        // The local UIDs are read before the sync, so the wait below can require local.length plus
        // the number of new mails; for example, 1 stored UID and 2 new mails means waiting for 3
        // UIDs.
        long[] local = MailHelper.getFolderUids("INBOX");
        // Clears any QueueEmptyEvent left by an earlier fetch, so that an old event cannot end
        // this wait early.
        EventBus.getDefault().removeStickyEvent(QueueEmptyEvent.class);
        EmailKit.useIMAPService(me).getFolder("INBOX").sync(local, new EmailKit.GetSyncCallback() {
            @Override
            public void onSuccess(List<Message> messageList, long[] deletedUids) {
                // The event is posted before got is set, so the body service already has the new
                // mails by the time the wait starts checking counts.
                EventBus.getDefault().post(new MessageUpdateEvent(messageList, deletedUids, "INBOX"));
                got.set(messageList);
            }

            @Override
            public void onFailure(String message) {
                // A failed sync leaves got null, so the wait below never ends on its own and
                // waitUntil decides the outcome.
                got.set(null);
            }
        });
        // the mail is stored before its recipients; the service says when all of it is
        QuantumKeyTest.waitUntil(() -> got.get() != null && MailHelper.getFolderUids("INBOX").length == local.length + got.get().size()
                && (got.get().isEmpty() || EventBus.getDefault().getStickyEvent(QueueEmptyEvent.class) != null));
        // Returns every stored mail of the account with the highest UID first, so index 0 is the
        // newest mail, the row that open taps.
        return LitePal.where("account = ?", me.getAccount()).order("uid desc").find(LocalMsg.class);
    }

    /** Looks at a server folder's mails as another client would. */
    static String onServer(EmailKit.Config box, String folderName, Predicate<javax.mail.Message> look) {
        List<Boolean> seen = new ArrayList<>();
        try {
            Store store = Session.getInstance(new Properties()).getStore("imap");
            store.connect(box.getIMAPHost(), box.getIMAPPort(), box.getAccount(), box.getPassword());
            javax.mail.Folder folder = store.getFolder(folderName);
            folder.open(javax.mail.Folder.READ_ONLY);
            for (javax.mail.Message m : folder.getMessages()) {
                seen.add(look.test(m));
            }
            store.close();
        } catch (Exception e) {
            return e.toString();
        }
        return seen.toString();
    }

    /**
     * A local interface is used so that predicates can throw the checked exceptions that
     * getSubject and getContent declare, which java.util.function.Predicate does not allow.
     */
    interface Predicate<T> {
        boolean test(T t) throws Exception;
    }

    /** Opens the list's first mail the way the mail list does: a tap on its row. */
    private WatchActivity open(List<LocalMsg> msgs) throws Exception {
        // A bare Activity hosts the adapter, so the intent the row starts can be captured through
        // its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        MsgAdapter adapter = new MsgAdapter(list, MailConverter.localMsgsToMsgItems(msgs));
        View row = adapter.getView(0, null, new FrameLayout(list));
        ((MsgAdapter.ViewHolder) row.getTag()).itemLayout.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(WatchActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the captured intent, so it receives exactly the extras the list
        // puts in it, such as the "uid" read in the group test.
        return Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
    }

    /** What the page's WebView last loaded. */
    static String body(WatchActivity page) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL();
        // Returns an empty string before any load, so the contains checks in the waits are simply
        // false until the body arrives.
        return loaded == null ? "" : loaded.data;
    }

    static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // Throws if the id is absent or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Records the read marks the page posts. */
    public static class Reads {
        /**
         * A CopyOnWriteArrayList lets the posting thread add marks while the test thread reads the
         * list.
         */
        final List<Long> uids = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MsgReadEvent event) {
            uids.add(event.uid);
        }
    }

    @Test
    public void aPlainMailOpensWithItsHeaderRecipientsAndBodyAndIsMarkedRead() throws Exception {
        EmailKit.Config sender = mailbox("ann@mail.example");
        EmailKit.Config me = mailbox("bob@mail.example");
        File menu = new File(RuntimeEnvironment.getApplication().getCacheDir(), "menu.txt");
        Files.write(menu.toPath(), "soup, bread".getBytes(StandardCharsets.UTF_8));
        send(sender, new Draft().setNickname("Ann").setTo(Arrays.asList(me.getAccount(), "cat@mail.example"))
                .setSubject("Lunch").setText("<p>At noon</p>").setAttachmentList(Collections.singletonList(menu)));
        List<LocalMsg> msgs = fetch(me);
        Reads reads = new Reads();
        // The recorder is registered before the page opens and removed once the body has loaded,
        // so only marks posted in that window are counted.
        EventBus.getDefault().register(reads);
        WatchActivity page = open(msgs);
        QuantumKeyTest.waitUntil(() -> body(page).contains("<p>At noon</p>"));
        EventBus.getDefault().unregister(reads);
        assertEquals("Lunch", text(page, R.id.tv_subject));
        assertEquals("ann@mail.example", text(page, R.id.sender_info));
        // The list has two recipients, so both local parts must appear in the one recipients line.
        assertTrue(text(page, R.id.tv_send_to), text(page, R.id.tv_send_to).contains("bob") && text(page, R.id.tv_send_to).contains("cat"));
        // Exactly one read mark is expected, for the opened mail's UID; a repeated mark would make
        // this list longer.
        assertEquals(Collections.singletonList(msgs.get(0).getUID()), reads.uids);
        // The test waits for load state "4" before reading the attachment from the path the page
        // recorded.
        QuantumKeyTest.waitUntil(() -> page.attachmentFiles.size() == 1 && "4".equals(page.attachmentFiles.get(0).getLoadState()));
        assertEquals("soup, bread", new String(Files.readAllBytes(new File(page.attachmentFiles.get(0).getPath()).toPath()), StandardCharsets.UTF_8));
        RecyclerView attachments = page.findViewById(R.id.rv_attachment);
        // A RecyclerView creates its child views only on layout, so getChildAt(0) would be null
        // without these two calls.
        attachments.measure(0, 0);
        attachments.layout(0, 0, 1000, 1000);
        assertEquals("menu.txt", text(attachments.getChildAt(0), R.id.attachement_filename));
        // The local record is checked first; the server's SEEN flag is written separately, so it
        // is waited for.
        assertTrue(MailHelper.findMessage("INBOX", msgs.get(0).getUID()).isRead());
        QuantumKeyTest.waitUntil(() -> onServer(me, "INBOX", m -> m.isSet(Flags.Flag.SEEN)).equals("[true]"));
    }

    @Test
    public void aBodyOverTheSizeLimitIsShownFromTheFileItIsWrittenTo() throws Exception {
        EmailKit.Config me = mailbox("bob@mail.example");
        // This builds 600 × 1024 = 614,400 characters, which takes the body path that writes the
        // text to a file.
        String text = String.join("", Collections.nCopies(600 * 1024, "x"));
        send(mailbox("ann@mail.example"), new Draft().setTo(Collections.singletonList(me.getAccount())).setSubject("Long").setText(text));
        WebView web = open(fetch(me)).findViewById(R.id.wv_content);
        QuantumKeyTest.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///") && new String(Files.readAllBytes(new File(url.substring(7)).toPath())).contains(text));
    }

    @Test
    public void aBodyInSeveralTextPartsOpensWithAllOfThem() throws Exception {
        EmailKit.Config me = mailbox("bob@mail.example");
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom("ann@mail.example");
        mail.setRecipients(javax.mail.Message.RecipientType.TO, me.getAccount());
        // Two plain text parts, with no subject and no HTML, are delivered straight to the
        // mailbox, bypassing SMTP; the page must join both parts into one body.
        MimeMultipart parts = new MimeMultipart();
        for (String text : new String[] {"first half", "second half"}) {
            MimeBodyPart part = new MimeBodyPart();
            part.setText(text, "UTF-8");
            parts.addBodyPart(part);
        }
        mail.setContent(parts);
        greenMail.getUserManager().getUser(me.getAccount()).deliver(mail);
        WatchActivity page = open(fetch(me));
        QuantumKeyTest.waitUntil(() -> body(page).contains("first half") && body(page).contains("second half"));
    }

    /**
     * Supplies the phone users, their keys and the key platform used by the encrypted-mail tests.
     */
    private final QuantumKeyTest keys = new QuantumKeyTest();
    /**
     * Maps each key user's mailbox address to the phone returned by newUser, so that use can
     * switch back to that user.
     */
    private final Map<String, String> phones = new HashMap<>();

    /** A new phone user with a mailbox on GreenMail and its key set up. */
    private EmailKit.Config keyUser() throws Exception {
        String phone = keys.newUser();
        EmailKit.Config box = mailbox(phone + "@mail.example");
        phones.put(box.getAccount(), phone);
        EmailApplication.setConfig(box);
        assertEquals(null, keys.setUpKey(box.getAccount()));
        return box;
    }

    /** Back on this user's phone: their account, mailbox and key. */
    private void use(EmailKit.Config box) throws Exception {
        SharePreferenceUtil.setUserAccount(RuntimeEnvironment.getApplication(), phones.get(box.getAccount()));
        EmailApplication.setConfig(box);
        keys.setUpKey(box.getAccount());
    }

    @Test
    public void aGroupKeyMailOpensDecryptedForARecipientAndSaysSoToOneRemovedFromTheGroup() throws Exception {
        keys.startPlatform();
        try {
            EmailKit.Config ann = keyUser();
            EmailKit.Config bob = keyUser();
            EmailKit.Config cat = keyUser();
            use(ann);
            send(ann, new Draft().setNickname("Ann").setTo(Arrays.asList(bob.getAccount(), cat.getAccount()))
                    .setSubject("Plans").setText("<p>secret plans</p>").setEncrypt(true));
            // The group id is taken from the X-Group header of the first mail GreenMail received,
            // which is Ann's encrypted mail.
            String group = greenMail.getReceivedMessages()[0].getHeader("X-Group")[0];
            // Clears any earlier update event, so the wait below sees only the event this member
            // update posts.
            EventBus.getDefault().removeStickyEvent(UpdateGroupMembersEvent.class);
            // Sends a member update for the group with an entry carrying cat's account; cat's page
            // later shows the revocation tip.
            CipherCache.getIsdk().QCT_UpdateGroupMembers(CipherCache.getToken(), group, 0,
                    "[{\"app_type\":\"33\",\"app_account\":\"" + cat.getAccount() + "\"}]");
            QuantumKeyTest.waitUntil(() -> EventBus.getDefault().getStickyEvent(UpdateGroupMembersEvent.class) != null);

            use(bob);
            WatchActivity page = open(fetch(bob));
            QuantumKeyTest.waitUntil(() -> body(page).contains("<p>secret plans</p>"));
            // The page's own "uid" extra finds the local record, which must be marked as having a
            // decoded text.
            assertTrue(MailHelper.findMessage("INBOX", page.getIntent().getLongExtra("uid", 0)).isText_decoded());
            android.app.Dialog panel = quickPanel(page);
            panel.findViewById(R.id.encrypt).performClick(); // edit the templates
            Intent edit = shadowOf(page).getNextStartedActivity();
            assertEquals(ReplyFormActivity.class.getName(), edit.getComponent().getClassName());
            addTemplate(Robolectric.buildActivity(ReplyFormActivity.class, edit).setup().get(), "Noted");
            // This tap must close the panel, and the panel is opened again afterwards so that
            // quickAnswer can find it as the latest dialog.
            panel.findViewById(R.id.quickRevoke).performClick();
            assertFalse(panel.isShowing());
            quickPanel(page);
            quickAnswer(page);
            // Encryption is not switched off here, so Ann's copy of the quick reply must carry an
            // X-Encrypt header, in contrast with the template test below.
            assertEquals("[true]", onServer(ann, "INBOX", m -> m.getSubject().endsWith("Plans") && m.getHeader("X-Encrypt") != null));

            use(cat);
            WatchActivity refused = open(fetch(cat));
            // The mail was encrypted for cat before the member update, yet cat's page shows the
            // revocation tip rather than the body.
            QuantumKeyTest.waitUntil(() -> refused.findViewById(R.id.ll_revocation_tip_msg).isShown());
        } finally {
            keys.stopPlatform();
        }
    }

    @Test
    public void aPasswordMailOpensWithTheRightPasswordAndRefusesAWrongOne() throws Exception {
        keys.startPlatform();
        try {
            EmailKit.Config ann = keyUser();
            EmailKit.Config bob = keyUser();
            use(ann);
            send(ann, new Draft().setNickname("Ann").setTo(Collections.singleton(bob.getAccount())).setSubject("Locked")
                    .setText("<p>behind a password</p>").setEncrypt(true).setCommandMail(true).setCommandText("sesame12"));

            use(bob);
            WatchActivity page = open(fetch(bob));
            QuantumKeyTest.waitUntil(() -> page.findViewById(R.id.ll_watch_command_parent).isShown());
            ((EditText) page.findViewById(R.id.et_command)).setText("wrong123");
            page.findViewById(R.id.tv_command_sure).performClick();
            QuantumKeyTest.waitUntil(() -> page.getString(R.string.watch_decryption_failed).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(body(page).contains("behind a password"));

            ((EditText) page.findViewById(R.id.et_command)).setText("sesame12");
            page.findViewById(R.id.tv_command_sure).performClick();
            QuantumKeyTest.waitUntil(() -> body(page).contains("<p>behind a password</p>"));
        } finally {
            keys.stopPlatform();
        }
    }

    @Test
    public void aBurnAfterReadingMailIsGoneOnceRead() throws Exception {
        EmailKit.Config sender = mailbox("ann@mail.example");
        EmailKit.Config me = mailbox("bob@mail.example");
        send(sender, new Draft().setNickname("Ann").setTo(Collections.singleton(me.getAccount())).setSubject("Once")
                .setText("<p>read me once</p>").setFired(true));
        WatchActivity page = open(fetch(me));
        QuantumKeyTest.waitUntil(() -> body(page).contains("<p>read me once</p>"));
        page.findViewById(R.id.title_bar_back_iv).performClick();
        assertTrue(page.isFinishing());
        // The local removal has already happened when the page finishes, so it is asserted without
        // waiting, while the server deletion is waited for.
        assertEquals(0, MailHelper.getFolderUids("INBOX").length);
        QuantumKeyTest.waitUntil(() -> onServer(me, "INBOX", m -> true).equals("[]"));
    }

    /** The draft the page hands to SendActivity after a tap on one of its buttons. */
    private static Draft draftFrom(WatchActivity page, int button) {
        page.findViewById(button).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), intent.getComponent().getClassName());
        return (Draft) intent.getSerializableExtra("draft");
    }

    /** Taps a row of the bottom sheet the page shows last. */
    private static void tapInSheet(int id) {
        // The latest dialog must be the sheet that is showing; otherwise findViewById returns
        // null.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void nextStarReplyForwardMoveAndDeleteFromTheReadingPage() throws Exception {
        EmailKit.Config sender = mailbox("ann@mail.example");
        EmailKit.Config me = mailbox("bob@mail.example");
        // First is sent before Second, so Second gets the higher UID and becomes row 0 of the
        // list.
        for (String subject : new String[]{"First", "Second"}) {
            send(sender, new Draft().setNickname("Ann").setTo(Arrays.asList(me.getAccount(), "cat@mail.example"))
                    .setSubject(subject).setText("<p>" + subject + "</p>"));
        }
        // Trash and Junk are created on the server beforehand, because the delete and move below
        // put the mails there.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", me.getIMAPPort(), me.getAccount(), me.getPassword());
        store.getFolder("Trash").create(javax.mail.Folder.HOLDS_MESSAGES);
        store.getFolder("Junk").create(javax.mail.Folder.HOLDS_MESSAGES);
        store.close();
        List<LocalMsg> msgs = fetch(me);

        WatchActivity page = open(msgs);
        QuantumKeyTest.waitUntil(() -> body(page).contains("<p>Second</p>"));
        // Starting from the newest mail, next moves to the older mail, First.
        page.findViewById(R.id.iv_msg_next).performClick();
        QuantumKeyTest.waitUntil(() -> body(page).contains("<p>First</p>") && text(page, R.id.tv_subject).equals("First"));

        page.findViewById(R.id.head_star).performClick();
        // The server lists First before Second, so "[true, false]" means that only First carries
        // the star.
        QuantumKeyTest.waitUntil(() -> onServer(me, "INBOX", m -> m.isSet(Flags.Flag.FLAGGED)).equals("[true, false]"));

        Draft reply = draftFrom(page, R.id.iv_msg_answer);
        // A reply goes to the sender alone with no copies, and its subject is First with the
        // page's reply prefix.
        assertEquals("回复：First [ann@mail.example] []", reply.getSubject() + " " + Arrays.toString(reply.getTo()) + " " + Arrays.toString(reply.getCc()));
        Draft replyAll = draftFrom(page, R.id.iv_msg_reply_all);
        // Reply-all keeps Ann as the recipient and copies cat, leaving out the reader's own
        // address.
        assertEquals("[ann@mail.example] [cat@mail.example]", Arrays.toString(replyAll.getTo()) + " " + Arrays.toString(replyAll.getCc()));
        Draft forward = draftFrom(page, R.id.iv_msg_transmit);
        assertTrue(forward.getSubject(), forward.getSubject().equals("转发：First") && forward.getText().contains("<p>First</p>"));

        page.findViewById(R.id.iv_msg_more).performClick();
        tapInSheet(R.id.single_move);
        ViewGroup folders = ShadowDialog.getLatestDialog().findViewById(R.id.ll_dlg_folder_container);
        // The folder rows are matched by their shown name against the spam string, and only the
        // Junk row is tapped.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (page.getString(R.string.email_spam).equals(text(folders.getChildAt(i), R.id.tv_mfi_name))) {
                folders.getChildAt(i).performClick();
            }
        }
        QuantumKeyTest.waitUntil(() -> page.isFinishing() && onServer(me, "Junk", m -> m.getSubject().equals("First")).equals("[true]"));

        // The stale list from fetch still has Second at row 0, because First was moved rather than
        // removed from the list.
        WatchActivity second = open(msgs);
        QuantumKeyTest.waitUntil(() -> body(second).contains("<p>Second</p>"));
        second.findViewById(R.id.iv_msg_more).performClick();
        tapInSheet(R.id.single_delete);
        QuantumKeyTest.waitUntil(() -> second.isFinishing() && onServer(me, "Trash", m -> m.getSubject().equals("Second")).equals("[true]"));
        // After the move and the delete, the inbox on the server is empty.
        assertEquals("[]", onServer(me, "INBOX", m -> true));
    }

    @Test
    public void aQuickReplyFromAUsersTemplateArrivesInTheSendersInbox() throws Exception {
        EmailKit.Config sender = mailbox("ann@mail.example");
        EmailKit.Config me = mailbox("bob@mail.example");
        // The template is saved while this account is active, before the page that later lists it
        // is opened.
        EmailApplication.setConfig(me);
        addTemplate(Robolectric.buildActivity(ReplyFormActivity.class).setup().get(), "Got it, thanks");

        send(sender, new Draft().setNickname("Ann").setTo(Collections.singleton(me.getAccount())).setSubject("Report").setText("<p>Please read</p>"));
        WatchActivity page = open(fetch(me));
        QuantumKeyTest.waitUntil(() -> body(page).contains("<p>Please read</p>"));
        quickPanel(page).findViewById(R.id.encryptIcon).performClick(); // quick answers go out encrypted unless turned off
        assertEquals("Got it, thanks", quickAnswer(page));
        // Switching encryption off means the reply arrives without an X-Encrypt header, with the
        // template text in its first body part.
        assertEquals("[true]", onServer(sender, "INBOX", m -> m.getSubject().endsWith("Report") && m.getHeader("X-Encrypt") == null
                && String.valueOf(((javax.mail.Multipart) m.getContent()).getBodyPart(0).getContent()).contains("Got it, thanks")));
    }

    /**
     * The add button opens a dialog; its text box is filled in and then saved through the dialog's
     * save row.
     */
    private static void addTemplate(ReplyFormActivity templates, String text) {
        templates.findViewById(R.id.add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.msg_content)).setText(text);
        tapInSheet(R.id.msg_save);
    }

    /** Opens the quick-reply panel from the page's floating button. */
    private static android.app.Dialog quickPanel(WatchActivity page) throws Exception {
        Thread.sleep(1000); // the button takes one tap a second
        ViewGroup content = page.findViewById(android.R.id.content);
        // The floating button is expected to be the last child of the content view.
        content.getChildAt(content.getChildCount() - 1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Sends the open panel's first template and waits until it has gone; returns its text. */
    private static String quickAnswer(WatchActivity page) throws Exception {
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.llQuickMRL);
        // The row's text is read before the tap, so the caller can compare it with what arrived.
        String text = text(choices.getChildAt(0), R.id.item_msg_info);
        choices.getChildAt(0).findViewById(R.id.item_msg_info).performClick();
        // The send is finished once the reply-success toast is the latest toast.
        QuantumKeyTest.waitUntil(() -> page.getString(R.string.reply_success).equals(ShadowToast.getTextOfLatestToast()));
        return text;
    }

    /** The activity the page asked for last, checked by class. */
    private static Intent started(Activity page, Class<?> screen) {
        // Consumes the intent, so a later call sees only activities started after this one.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theContactChipAndAnImageAttachmentOpenTheirScreens() throws Exception {
        EmailKit.Config sender = mailbox("ann@mail.example");
        EmailKit.Config me = mailbox("bob@mail.example");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A four-byte file named photo.png; the page opens it in the image preview.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        send(sender, new Draft().setNickname("Ann").setTo(Collections.singleton(me.getAccount())).setSubject("Pic")
                .setText("<p>see</p>").setAttachmentList(Collections.singletonList(photo)));
        WatchActivity page = open(fetch(me));
        QuantumKeyTest.waitUntil(() -> page.attachmentFiles.size() == 1 && "4".equals(page.attachmentFiles.get(0).getLoadState()));

        ((ViewGroup) page.findViewById(R.id.tv_to)).getChildAt(0).performClick();
        assertEquals(me.getAccount(), started(page, ContactDetailActivity.class).getStringExtra("ADDRESS_KEY"));
        RecyclerView attachments = page.findViewById(R.id.rv_attachment);
        attachments.measure(0, 0);
        attachments.layout(0, 0, 1000, 1000);
        attachments.getChildAt(0).performClick();
        // The preview receives the path of the file the page downloaded, not the sender's original
        // file.
        assertEquals(page.attachmentFiles.get(0).getPath(), started(page, PhotoSinglePreviewActivity.class).getStringExtra("PREVIEW_MEDIA_PATH"));
    }

    @Test
    public void theLocalSentCopyOpensFromTheContactsMailList() throws Exception {
        EmailKit.Config me = mailbox("bob@mail.example");
        EmailApplication.setConfig(me);
        // The local copy is built straight from a draft, without any server, sync or body service.
        LocalMsg copy = MailConverter.draftToLocalMsg(new Draft().setNickname("Bob").setTo(Collections.singleton("ann@mail.example"))
                .setSubject("Minutes").setText("<p>kept here</p>").setxQuantumUUID("u-1").setAttachmentList(new ArrayList<>()));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ToFromMsgAdapter adapter = new ToFromMsgAdapter(list, MailConverter.localMsgsToMsgItems(Collections.singletonList(copy)));
        View row = adapter.getView(0, null, new FrameLayout(list));
        ((ToFromMsgAdapter.ViewHolder) row.getTag()).contentLayout.performClick();
        ReadOnlyActivity page = Robolectric.buildActivity(ReadOnlyActivity.class, started(list, ReadOnlyActivity.class)).setup().get();
        QuantumKeyTest.waitUntil(() -> text(page, R.id.tv_subject_text).equals("Minutes"));
        // The read-only page must stay open for this copy and show its subject and body.
        assertFalse(page.isFinishing());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb_message_info)).getLastLoadDataWithBaseURL().data.contains("<p>kept here</p>"));
    }

    @Test
    public void aForwardKeepsTheAttachmentAndANoForwardMailIsNotForwarded() throws Exception {
        EmailKit.Config sender = mailbox("ann@mail.example");
        EmailKit.Config me = mailbox("bob@mail.example");
        EmailKit.Config cat = mailbox("cat@mail.example");
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "the minutes".getBytes(StandardCharsets.UTF_8));
        send(sender, new Draft().setNickname("Ann").setTo(Collections.singleton(me.getAccount())).setSubject("Notes")
                .setText("<p>attached</p>").setAttachmentList(Collections.singletonList(notes)));
        WatchActivity page = open(fetch(me));
        // The wait ends once exactly one local file record named notes.txt exists, which is the
        // attachment the page downloaded.
        QuantumKeyTest.waitUntil(() -> LitePal.where("name = ?", "notes.txt").count(com.sd.quantum.email.table.LocalFile.class) == 1);

        page.findViewById(R.id.iv_msg_transmit).performClick();
        SendActivity forward = Robolectric.buildActivity(SendActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // the attachments the page downloaded go along (files of the same mail folder left on the phone too)
        QuantumKeyTest.waitUntil(() -> forward.attachmentList.stream().anyMatch(f -> "notes.txt".equals(f.getName())));
        ((EditText) forward.findViewById(R.id.tag_edittext_to)).append(cat.getAccount() + " ");
        forward.findViewById(R.id.ivEncrypted).performClick();
        RecyclerView types = forward.findViewById(R.id.rv_key_type);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 200);
        // The key-type list is laid out so that its first row exists and can be tapped before
        // sending.
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_key_type_item).performClick();
        forward.findViewById(R.id.tvSend).performClick();
        // "[true]" means that exactly one mail is in cat's inbox.
        QuantumKeyTest.waitUntil(() -> onServer(cat, "INBOX", m -> true).equals("[true]"));
        AtomicReference<String> got = new AtomicReference<>();
        // The predicate collects the subject and each named part as name=content; it returns true
        // only so that onServer reads every message.
        onServer(cat, "INBOX", m -> {
            StringBuilder mail = new StringBuilder(m.getSubject());
            javax.mail.Multipart parts = (javax.mail.Multipart) m.getContent();
            for (int i = 0; i < parts.getCount(); i++) {
                if (parts.getBodyPart(i).getFileName() != null) {
                    mail.append(" ").append(parts.getBodyPart(i).getFileName()).append("=")
                            .append(okio.Okio.buffer(okio.Okio.source(parts.getBodyPart(i).getInputStream())).readUtf8());
                }
            }
            got.set(mail.toString());
            return true;
        });
        // The forwarded mail has the forward prefix and still carries the attachment with its
        // original text.
        assertTrue(got.get(), got.get().startsWith("转发：Notes ") && got.get().contains(" notes.txt=the minutes"));

        // a mail its sender marked no-forward: the page refuses with its tip
        send(sender, new Draft().setNickname("Ann").setTo(Collections.singleton(me.getAccount())).setSubject("Private")
                .setText("<p>only you</p>").setXForward(false));
        // The new mail has the highest UID, so it is row 0 and the one that opens.
        WatchActivity refused = open(fetch(me));
        QuantumKeyTest.waitUntil(() -> body(refused).contains("only you"));
        refused.findViewById(R.id.iv_msg_transmit).performClick();
        QuantumKeyTest.waitUntil(() -> refused.getString(R.string.email_transmit_tip).equals(ComposeSendTest.snackbar(refused)));
        // The refusal starts no activity, so no SendActivity intent is waiting.
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
    }
}
