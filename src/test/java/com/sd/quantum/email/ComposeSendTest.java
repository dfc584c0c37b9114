package com.sd.quantum.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMail;
import com.sd.quantum.email.kit.MailKitTest;
import com.sd.quantum.email.activity.ContactSelectForSendActivity;
import com.sd.quantum.email.activity.LocalDraftActivity;
import com.sd.quantum.email.activity.SendActivity;
import com.sd.quantum.email.activity.SendSettingActivity;
import com.sd.quantum.email.contact.ContactLoader;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.event.DraftMailDeleteEvent;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.richeditor.RichEditor;
import com.sd.quantum.email.service.DraftHandleService;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.table.LocalMsg;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.MailHelper;
import unnamed.PrefixUtil;

/** Writing and sending mail in SendActivity, to mailboxes on GreenMail (127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ComposeSendTest {

    /**
     * Three mailboxes on the test server, all with the password "pw"; the encrypted test adds its
     * own sender mailbox.
     */
    private static final String ME = "me@mail.example", A = "a@mail.example", B = "b@mail.example";

    private GreenMail greenMail;

    @Before
    public void startServer() {
        // The mailboxes are created before useMailbox, so the config names an account that already
        // exists on the server.
        greenMail = MailKitTest.startLocalServer();
        for (String box : Arrays.asList(ME, A, B)) {
            greenMail.setUser(box, box, "pw");
        }
        useMailbox(ME);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().removeAllStickyEvents(); // a new process starts without them
        EmailKit.changeAccount();
        greenMail.stop();
    }

    /**
     * SMTP and IMAP both use the local server's ports with the last argument false. The password
     * matches the one every mailbox was given in startServer.
     */
    private void useMailbox(String account) {
        EmailApplication.setConfig(new EmailKit.Config().setAccount(account).setPassword("pw")
                .setSMTP("127.0.0.1", greenMail.getSmtp().getPort(), false)
                .setIMAP("127.0.0.1", greenMail.getImap().getPort(), false));
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 500 ms of fake time, so the composer's
        // delayed posts run; tasks due later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** SendActivity as a start passes it, after its first frame. */
    private static SendActivity compose(Intent intent) {
        SendActivity page = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        idle();
        return page;
    }

    /** Types the addresses, each ended by a space as the user separates them. */
    private static void type(SendActivity page, int field, String... addresses) {
        EditText edit = page.findViewById(field);
        for (String address : addresses) {
            edit.append(address + " ");
        }
    }

    /** The composer's content, subject and key type (0 plain, 1 group key), then the send button. */
    private static void write(SendActivity page, String subject, String html, int keyType) {
        ((EditText) page.findViewById(R.id.etSubject)).setText(subject);
        ((RichEditor) page.findViewById(R.id.mEditor)).setHtml(html);
        // The lock icon opens the key type list, which keyType picks from, so the two calls must
        // come in this order.
        page.findViewById(R.id.ivEncrypted).performClick();
        keyType(page, keyType);
        page.findViewById(R.id.tvSend).performClick();
    }

    /** Picks a key type in the open list: 0 plain, 1 group key, 2 password. */
    private static void keyType(SendActivity page, int position) {
        RecyclerView types = page.findViewById(R.id.rv_key_type);
        // The list is measured and laid out by hand at 1000 by 200, because rows only get view
        // holders once laid out. Without this, findViewHolderForAdapterPosition returns null and
        // the click throws.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 200);
        types.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_key_type_item).performClick();
    }

    static String snackbar(android.app.Activity page) {
        // Looks up the Material snackbar's text view in the decor view and returns null when there
        // is none.
        TextView text = page.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private MimeMessage[] arrived(int count) throws InterruptedException {
        // Polls at most 100 times, sleeping 50 ms and idling the looper each round, about 5 s in
        // all, then asserts the exact count. GreenMail counts received messages over all
        // mailboxes, so one mail to two recipients counts as two.
        for (int i = 0; i < 100 && greenMail.getReceivedMessages().length < count; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(count, greenMail.getReceivedMessages().length);
        return greenMail.getReceivedMessages();
    }

    /** The mail's html text as a mail reader decodes it. */
    private static String html(MimeMessage mail) throws Exception {
        // Assumes a multipart mail whose first part is the html; a single-part mail would throw a
        // ClassCastException here.
        return String.valueOf(((javax.mail.Multipart) mail.getContent()).getBodyPart(0).getContent());
    }

    /** The mailbox's inbox as its owner sees it. */
    static MimeMessage[] inbox(GreenMail greenMail, String box) throws Exception {
        // Reads the mailbox through GreenMail's managers instead of an IMAP login; index 0 is the
        // first message stored in that inbox.
        return greenMail.getManagers().getImapHostManager().getInbox(greenMail.getManagers().getUserManager().getUser(box))
                .getMessages().stream().map(m -> m.getMimeMessage()).toArray(MimeMessage[]::new);
    }

    @Test
    public void aPlainMailToTwoRecipientsArrivesInBothInboxes() throws Exception {
        // An empty To field fails first with a snackbar; the next send, with "nobody", fails with
        // a format toast instead.
        SendActivity page = compose(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));
        page.findViewById(R.id.tvSend).performClick();
        idle();
        assertEquals(page.getString(R.string.edit_mail_enter_recipient), snackbar(page));
        type(page, R.id.tag_edittext_to, "nobody");
        ((EditText) page.findViewById(R.id.etSubject)).setText("Lunch");
        page.findViewById(R.id.tvSend).performClick();
        assertEquals(page.getString(R.string.edit_mail_recipient_format_tip), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.tag_edittext_to)).setText("");
        // The invalid "nobody" is cleared first, so only A and B remain as recipients.
        type(page, R.id.tag_edittext_to, A, B);
        write(page, "Lunch", "<p>See you at noon</p>", 0);
        arrived(2);
        for (String box : Arrays.asList(A, B)) {
            MimeMessage mail = inbox(greenMail, box)[0];
            assertEquals("Lunch", mail.getSubject());
            assertTrue(html(mail), html(mail).contains("See you at noon"));
            // Each recipient sees the same To header, listing A then B in the order typed.
            assertEquals("[" + A + ", " + B + "]", Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
            // A plain mail carries no X-Encrypt header, and X-Forward is "true" unless forwarding
            // was switched off.
            assertEquals(null, mail.getHeader("X-Encrypt"));
            assertEquals("true", mail.getHeader("X-Forward", null));
        }
        // the server has the mail before the send callback closes the page on the UI thread
        QuantumKeyTest.waitUntil(() -> page.isFinishing()
                && LitePal.where("folderName = ? and account = ?", "QuantumLocalSent", ME).count(LocalMsg.class) == 1);
    }

    /** Whether the player was started (it may have played to its end since). */
    private static boolean played(ShadowMediaPlayer player, int sound) {
        // Matches on the raw resource the player was given, so a player for another sound never
        // counts.
        return player.getSourceResId() == sound && EnumSet.of(ShadowMediaPlayer.State.STARTED,
                ShadowMediaPlayer.State.PLAYBACK_COMPLETED, ShadowMediaPlayer.State.END).contains(player.getState());
    }

    @Test
    public void aSendSoundChosenInTheSendSettingsIsSavedPlayedAndPlayedAgainWhenAMailIsSent() throws Exception {
        // the phone's media player can prepare the cuckoo sound, not the simple one
        String sounds = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        // MediaInfo(100, 0) describes a 100 ms sound with no preparation delay; only cuckoo gets
        // one, which the noneMatch check on simple relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sounds + R.raw.cuckoo), new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on, including those inside the app, is collected for
        // the checks.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        SendSettingActivity settings = Robolectric.buildActivity(SendSettingActivity.class).setup().get();
        settings.findViewById(R.id.linear_send_voice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_simple).performClick();
        assertTrue(players.stream().noneMatch(p -> played(p, R.raw.simple)));
        dialog.findViewById(R.id.ll_cuckoo).performClick();
        assertTrue(players.stream().anyMatch(p -> played(p, R.raw.cuckoo)));
        // Confirming the dialog saves the choice, and the settings row then shows "Cuckoo".
        dialog.findViewById(R.id.tv_sound_ok).performClick();
        assertEquals("Cuckoo", ((TextView) settings.findViewById(R.id.tv_send_sound)).getText().toString());

        // Players from the settings screen are dropped, so the later check only sees players
        // created while sending.
        players.clear();
        SendActivity page = compose(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));
        type(page, R.id.tag_edittext_to, A);
        write(page, "Ring", "<p>hear it</p>", 0);
        assertEquals("Ring", arrived(1)[0].getSubject());
        // The sound plays from the send callback, which can run after the server already has the
        // mail, so it is polled together with the page finishing.
        QuantumKeyTest.waitUntil(() -> page.isFinishing() && players.stream().anyMatch(p -> played(p, R.raw.cuckoo)));
    }

    @Test
    public void encryptedMailArrivesAsCipherTextWithItsHeaders() throws Exception {
        // The key platform is stopped in finally, so a failed assertion doesn't leave it running
        // for later tests.
        QuantumKeyTest keys = new QuantumKeyTest();
        keys.startPlatform();
        try {
            // A fresh platform user becomes the sending mailbox; the assertion expects null from
            // setUpKey for it.
            String me = keys.newUser() + "@mail.example";
            greenMail.setUser(me, me, "pw");
            assertEquals(null, keys.setUpKey(me));

            // group key (the default), burn after reading, no forwarding
            SendActivity page = compose(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));
            type(page, R.id.tag_edittext_to, A);
            page.findViewById(R.id.ivFired).performClick();
            page.findViewById(R.id.ivForward).performClick();
            write(page, "Secret", "<p>the plan</p>", 1);
            MimeMessage mail = arrived(1)[0];
            // X-Encrypt names the key mode, X-Group and X-Session-handler must be non-empty, and
            // X-Fired and X-Forward reflect the two toggles tapped above.
            assertEquals("QuantumKey", mail.getHeader("X-Encrypt", null));
            assertTrue(mail.getHeader("X-Group", null).length() > 0);
            assertTrue(mail.getHeader("X-Session-handler", null).length() > 0);
            assertEquals("read_fired", mail.getHeader("X-Fired", null));
            assertEquals("false", mail.getHeader("X-Forward", null));
            assertTrue(!html(mail).contains("the plan"));

            // password mail
            page = compose(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));
            type(page, R.id.tag_edittext_to, A);
            ((EditText) page.findViewById(R.id.etSubject)).setText("Code");
            ((RichEditor) page.findViewById(R.id.mEditor)).setHtml("<p>open sesame</p>");
            page.findViewById(R.id.ivEncrypted).performClick();
            // Position 2 is the password type; picking it opens the dialog where the password is
            // typed and confirmed before sending.
            keyType(page, 2);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_keyword_bottom)).setText("pass1234");
            dialog.findViewById(R.id.tv_dialog_confirm).performClick();
            page.findViewById(R.id.tvSend).performClick();
            // Index 1, because the group-key mail sent earlier in this test is the first received
            // message.
            mail = arrived(2)[1];
            assertEquals("Password", mail.getHeader("X-Encrypt", null));
            // The salt header must be exactly 16 characters long, and the body must not contain
            // the plaintext.
            assertEquals(16, mail.getHeader("X-Salt", null).length());
            assertTrue(!html(mail).contains("open sesame"));
        } finally {
            keys.stopPlatform();
        }
    }

    @Test
    public void aReplyToAllQuotesTheOriginalUnderTheReplyPrefix() throws Exception {
        // the mail being read, from A to me and B, and the reply-all draft the reading page builds from it
        LocalMsg read = new LocalMsg().setUID(5).setFolderName("INBOX").setSubject("Lunch").setSenderAddress(A)
                .setSenderNickname("a").setDate("2024-05-01 12:00:00").setText("<p>noon?</p>").setXForward("true")
                .setToList(Arrays.asList(new LocalTo().setAddress(ME), new LocalTo().setAddress(B)))
                .setCcList(new ArrayList<>()).setBcList(new ArrayList<>());
        // The stored reply prefix setting goes through PrefixUtil.build with 1. The same prefix
        // starts both the subject and the quoted html, as the reading page builds them.
        String prefix = PrefixUtil.build(SharePreferenceUtil.getReplyTransmitPre(RuntimeEnvironment.getApplication()), 1);
        // Reply-all as built here puts the original sender A in To and the other recipient B in
        // Cc, leaving out ME, the replying account.
        Draft draft = new Draft().setTo(Collections.singleton(A)).setCc(Collections.singleton(B)).setBcc(new HashSet<>())
                .setSubject(prefix + read.getSubject()).setText(MailHelper.buildMessageHtml(read, true, prefix, "", ""));
        // The extras carry the source uid and folder, the forward permission, an empty group key,
        // the decode status, and draft and mail type 1, which the composer shows as the reply
        // heading checked next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendActivity.class).putExtra("draft", draft)
                .putExtra("MAIL_SRC_UID", 5L).putExtra("MAIL_SRC_FOLDER", "INBOX").putExtra("MAIL_SRC_CAN_FORWARD", "true")
                .putExtra("MAIL_SRC_GROUP_KEY", "").putExtra("decodeStatus", true).putExtra("DRAFT_TYPE", 1).putExtra("MAIL_TYPE", 1);
        SendActivity page = compose(intent);
        assertEquals(page.getString(R.string.edit_mail_reply_to_email), ((TextView) page.findViewById(R.id.tvMailType)).getText().toString());

        // Subject and html are read back from the page, so the send uses exactly what the composer
        // filled in from the draft.
        write(page, ((EditText) page.findViewById(R.id.etSubject)).getText().toString(), ((RichEditor) page.findViewById(R.id.mEditor)).getHtml(), 0);
        // Two arrivals: one for A in To and one for B in Cc.
        arrived(2);
        MimeMessage mail = inbox(greenMail, B)[0];
        // The subject is the reply prefix followed by "Lunch".
        assertEquals("回复：Lunch", mail.getSubject());
        assertEquals("[" + A + "]", Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
        assertEquals("[" + B + "]", Arrays.toString(mail.getRecipients(Message.RecipientType.CC)));
        String body = html(mail);
        assertTrue(body, body.contains("回复：") && body.contains("noon?"));
    }

    @Test
    public void aDraftSavedOnTheServerIsGoneFromDraftsOnceSent() throws Exception {
        // The test logs in over IMAP itself and creates Drafts, so the folder exists before the
        // app saves into it.
        Store store = greenMail.getImap().createStore();
        store.connect(ME, "pw");
        store.getFolder("Drafts").create(Folder.HOLDS_MESSAGES);
        SendActivity page = compose(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));
        type(page, R.id.tag_edittext_to, A);
        // Shows the Cc and Bcc rows so the Bcc field can be typed into.
        page.findViewById(R.id.tvShowCbcc).performClick();
        type(page, R.id.tag_edittext_bcc, B);
        ((EditText) page.findViewById(R.id.etSubject)).setText("Plan");
        ((RichEditor) page.findViewById(R.id.mEditor)).setHtml("<p>draft text</p>");
        page.findViewById(R.id.ivEncrypted).performClick();
        keyType(page, 0);
        page.findViewById(R.id.tvSaveDraft).performClick();
        javax.mail.Folder drafts = store.getFolder("Drafts");
        // Polls for up to about 5 s, idling the looper between checks, until the saved draft
        // reaches the folder.
        for (int i = 0; i < 100 && drafts.getMessageCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        drafts.open(Folder.READ_ONLY);
        assertEquals(1, drafts.getMessageCount());
        assertEquals("Plan", drafts.getMessage(1).getSubject());
        assertEquals("[" + B + "]", Arrays.toString(drafts.getMessage(1).getRecipients(Message.RecipientType.BCC)));
        // The draft's IMAP UID is passed to the reopened composer as "uid", which lets sending
        // remove this server draft.
        long uid = ((UIDFolder) drafts).getUID(drafts.getMessage(1));
        // Closed so that it can be opened again after sending to count what is left.
        drafts.close(false);

        // the Drafts folder as the mail list loads it, and the draft opened from it
        AtomicReference<List<com.sd.quantum.email.kit.Message>> loaded = new AtomicReference<>();
        // Loads the Drafts folder as the mail list does. onFailure stores an empty list so the
        // wait ends, and the following get(0) then throws instead of hanging.
        EmailKit.useIMAPService(EmailApplication.getConfig()).getFolder("Drafts").load(1, -1, new EmailKit.GetLoadCallback() {
            @Override
            public void onWait(String message) {
            }

            @Override
            public void onSuccess(int taskId, List<com.sd.quantum.email.kit.Message> messageList) {
                loaded.set(messageList);
            }

            @Override
            public void onFailure(String message) {
                loaded.set(new ArrayList<>());
            }
        });
        QuantumKeyTest.waitUntil(() -> loaded.get() != null);
        // The loaded message goes through the same LocalMsg and Draft conversions the list uses
        // before it reaches the composer.
        LocalMsg saved = MailConverter.messageToLocalMsg("Drafts", loaded.get().get(0), "", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendActivity.class).putExtra("DRAFT_NEED_SAVE", false)
                .putExtra("draft", MailConverter.localMsgToDraft(saved)).putExtra("folderName", "Drafts").putExtra("uid", uid);
        page = compose(intent);
        write(page, ((EditText) page.findViewById(R.id.etSubject)).getText().toString(), ((RichEditor) page.findViewById(R.id.mEditor)).getHtml(), 0);
        assertTrue(html(arrived(1)[0]).contains("draft text"));
        // The removal is signalled by a sticky DraftMailDeleteEvent; waiting for it keeps the
        // folder from being counted before the draft is deleted.
        QuantumKeyTest.waitUntil(() -> EventBus.getDefault().getStickyEvent(DraftMailDeleteEvent.class) != null);
        drafts.open(Folder.READ_ONLY);
        assertEquals(0, drafts.getMessageCount());
        store.close();
    }

    @Test
    public void recipientsComeFromTheSuggestionAndTheContactPicker() throws Exception {
        // Both contacts are saved and the cache refreshed before the composer opens, so the
        // suggestion and the picker both find them.
        ContactUtil.checkAndSave(A, "Alice");
        ContactUtil.checkAndSave(B, "Bob");
        ContactLoader.getInstance().refreshCache();
        SendActivity page = compose(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));

        // typing part of a name suggests the contact
        ((EditText) page.findViewById(R.id.tag_edittext_to)).append("ali");
        // Typing "ali" brings up the suggestion popup; clicking its first item takes Alice as the
        // To recipient.
        QuantumKeyTest.waitUntil(() -> page.autoCompletePopup.isShowing());
        page.autoCompleteList.performItemClick(null, 0, 0);

        // the Cc row's add button opens the contact picker, which returns the contacts ticked there
        page.findViewById(R.id.tvShowCbcc).performClick();
        page.findViewById(R.id.ivCcAdd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        ContactSelectForSendActivity picker = Robolectric.buildActivity(ContactSelectForSendActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.lv);
        QuantumKeyTest.waitUntil(() -> list.getAdapter().getCount() == 2);
        // Rows are made through getView, since the list is not laid out. Only the row whose
        // address is B is ticked, so the test does not depend on the list's order.
        for (int i = 0; i < 2; i++) {
            if (((LocalContactSort) list.getAdapter().getItem(i)).address.equals(B)) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.item_contact_row_layout).performClick();
            }
        }
        picker.findViewById(R.id.tv_select_confirm).performClick();
        // The picker's result is handed back to the composer, which adds B to Cc.
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        write(page, "Hi", "<p>hello</p>", 0);
        // Two arrivals: A in To from the suggestion and B in Cc from the picker.
        MimeMessage mail = arrived(2)[0];
        assertEquals("[" + A + "]", Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
        assertEquals("[" + B + "]", Arrays.toString(mail.getRecipients(Message.RecipientType.CC)));
    }

    /** The local draft list, laid out, once it holds the given number of drafts. */
    private static RecyclerView localDrafts(LocalDraftActivity drafts, int count) throws InterruptedException {
        RecyclerView list = drafts.findViewById(R.id.rv_local_draft);
        // Each poll measures and lays out the list at 1000 by 2000, so rows have view holders once
        // the count matches and the caller can read row 0 straight away.
        QuantumKeyTest.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getAdapter().getItemCount() == count;
        });
        return list;
    }

    @Test
    public void aMailLeftHalfWrittenIsKeptAsALocalDraftUntilSent() throws Exception {
        // the main page starts the service that keeps drafts (the overlay is allowed)
        SharePreferenceUtil.setShowPermissionApplication(RuntimeEnvironment.getApplication(), false);
        // without the overlay right it first opens the screen that grants it
        Intent asked = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        // This first MainActivity only asks for the overlay right; the second, built after
        // overlays are allowed, starts the services.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service;
        // Started services are taken in order until DraftHandleService; if it was never started,
        // getNextStartedService yields null and the loop throws.
        do {
            service = shadowOf(main).getNextStartedService();
        } while (!DraftHandleService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric only records a service start, so the service is created and given its start
        // command by hand.
        DraftHandleService drafting = Robolectric.buildService(DraftHandleService.class, service).create().startCommand(0, 1).get();

        SendActivity page = compose(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));
        type(page, R.id.tag_edittext_to, A);
        ((EditText) page.findViewById(R.id.etSubject)).setText("Trip");
        ((RichEditor) page.findViewById(R.id.mEditor)).setHtml("<p>half written</p>");
        // Back with unsent content opens a dialog whose save button keeps the mail as a local
        // draft and closes the composer.
        page.findViewById(R.id.ivBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        assertTrue(page.isFinishing());

        // the drawer's local drafts entry lists it; opening it brings back the composer with its content
        main.findViewById(R.id.ll_local_draft).performClick();
        LocalDraftActivity drafts = Robolectric.buildActivity(LocalDraftActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.view.View row = localDrafts(drafts, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Trip", ((TextView) row.findViewById(R.id.tv_subject)).getText().toString());
        row.performClick();
        // The row's click starts the composer; that intent is reused to build the reopened page.
        page = compose(shadowOf(drafts).getNextStartedActivity());
        assertEquals("Trip", ((EditText) page.findViewById(R.id.etSubject)).getText().toString());
        String html = ((RichEditor) page.findViewById(R.id.mEditor)).getHtml();
        assertTrue(html, html.contains("half written"));

        write(page, "Trip", html, 0);
        assertEquals("[" + A + "]", Arrays.toString(arrived(1)[0].getRecipients(Message.RecipientType.TO)));
        // The draft list, still open, must drop to zero once the mail is sent, showing the local
        // draft was removed.
        localDrafts(drafts, 0);
        drafting.getSystemService(android.view.WindowManager.class).removeViewImmediate(org.robolectric.util.ReflectionHelpers.getField(drafting, "draftTipsView")); // the overlay goes with the process
    }
}
