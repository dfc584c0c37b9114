/*
 * Exercises the AI assistant under Robolectric against a local language-model server that the app
 * reaches as its platform URL. It covers writing a mail from keywords, including streaming,
 * stopping and applying an answer to the editor. It also covers drafting a reply or a new mail
 * from an opened mail, polishing to a shorter length, the message shown when the server is down,
 * hidden entries when AI is switched off, and the result of the rewrite page. Answers stream in
 * off the main thread, so the tests poll with waitUntil and idle the main looper. The send button
 * turning VISIBLE again marks a finished answer.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.activity.AIWriteEmailActivity;
import com.sd.quantum.email.activity.SendActivity;
import com.sd.quantum.email.activity.WatchActivity;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.richeditor.RichEditor;
import com.sd.quantum.email.table.LocalMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ai.AiServer;
import unnamed.AiSwitchConfig;

/** The AI assistant (write, reply, polish) against the stand-in language model, set as the app's platform. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {

    private AiServer ai;

    @Before
    public void startAi() throws Exception {
        ai = AiServer.start();
        SignInTest.usePlatform(ai.url());
        EmailApplication.setConfig(new EmailKit.Config().setAccount("me@example.com").setPassword("pw")
                .setSMTP("127.0.0.1", 1, false).setIMAP("127.0.0.1", 1, false));
    }

    /**
     * Restores both AI switches to "1", because withAiNotAllowedNoAiEntryIsOffered sets these
     * static fields to "0" and they would otherwise leak into later tests.
     */
    @After
    public void stopAi() {
        ai.stop();
        AiSwitchConfig.aiSwitch = "1";
        AiSwitchConfig.WRITE_EMAIL_FROM_AI = "1";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View latestDialog() {
        // The decor view of the newest dialog, so that views inside the dialog can be found by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** SendActivity's AI write dialog, opened from its AI entry. */
    private static View writeDialog(SendActivity send) {
        // The AI icon opens the write dialog; idling lets it show before it is looked up.
        send.findViewById(R.id.iv_send_ai).performClick();
        idle();
        return latestDialog();
    }

    /** Types a keyword into the dialog and sends it; returns the answers' list. */
    private static RecyclerView ask(View dialog, int keywordId, int sendId, int listId, String keyword) {
        ((EditText) dialog.findViewById(keywordId)).setText(keyword);
        // Returns the list right after the click; the answer arrives later, so callers must poll.
        dialog.findViewById(sendId).performClick();
        return dialog.findViewById(listId);
    }

    private static String answer(RecyclerView list, int position) {
        // Null for an item not laid out yet, which reads as empty text so that polling loops keep
        // waiting.
        View item = list.getLayoutManager().findViewByPosition(position);
        return item == null ? "" : text(item, R.id.et_ai_result);
    }

    /** An opened mail in WatchActivity, as the mail list stored it. */
    private static WatchActivity openMail() {
        ShadowEnvironment.addExternalDir("sdcard");
        // Stored with folder INBOX and UID 7, which match the extras below, so WatchActivity finds
        // this message.
        new LocalMsg().setAccount("me@example.com").setFolderName("INBOX").setUID(7).setSenderAddress("li@example.com")
                .setSubject("下周开会").setText("<p>请确认下周二的会议时间</p>").setText_loaded(true).setText_decoded(true)
                .setAttachmentCount("0").save();
        // The uid is passed as a long, 7L.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class).putExtra("folderName", "INBOX").putExtra("uid", 7L);
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
        idle();
        return watch;
    }

    /** The assistant's reply dialog for the opened mail, its use confirmed, with one answer made for the keyword. */
    private RecyclerView replyAnswer(WatchActivity watch, String keyword) throws Exception {
        // Opens the AI menu, chooses reply, then confirms through the tip_delete_txt button of the
        // dialog that follows.
        watch.findViewById(R.id.iv_msg_ai).performClick();
        idle();
        latestDialog().findViewById(R.id.ll_reply).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_delete_txt).performClick();
        idle();
        View dialog = latestDialog();
        RecyclerView list = ask(dialog, R.id.et_ai_reply_keyword, R.id.tv_ai_reply_send, R.id.rv_ai_content_reply, keyword);
        // The reply is complete once the send button is back and the first item has text.
        waitUntil(() -> dialog.findViewById(R.id.tv_ai_reply_send).getVisibility() == View.VISIBLE && !answer(list, 0).isEmpty());
        return list;
    }

    @Test
    public void aKeywordStreamsAMailIntoTheBodyAndStoppingHaltsIt() throws Exception {
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        idle();
        View dialog = writeDialog(send);
        View sendButton = dialog.findViewById(R.id.tv_ai_write_send);

        RecyclerView list = ask(dialog, R.id.et_ai_keyword, R.id.tv_ai_write_send, R.id.rv_ai_content, "请同事们周五前提交季度总结报告");
        // Waits for the first streamed text, then stops the answer while it is still streaming.
        waitUntil(() -> !answer(list, 0).isEmpty());
        dialog.findViewById(R.id.tv_stop_generation).performClick();
        waitUntil(() -> sendButton.getVisibility() == View.VISIBLE);
        String halted = answer(list, 0);
        // The halted answer must be a non-empty, strict prefix of the last prompt, which shows the
        // stream was cut short.
        assertTrue(halted, ai.lastPrompt().startsWith(halted) && !ai.lastPrompt().equals(halted));
        // Waits two seconds and idles again, to show that no more text arrives after stopping.
        Thread.sleep(2000);
        idle();
        assertEquals("nothing more arrives", halted, answer(list, 0));

        // A second question adds its answer at position 1, which here equals the keyword.
        ask(dialog, R.id.et_ai_keyword, R.id.tv_ai_write_send, R.id.rv_ai_content, "季度总结");
        waitUntil(() -> sendButton.getVisibility() == View.VISIBLE && answer(list, 1).equals("季度总结"));
        // Applies the second answer, then confirms the dialog that asks before the editor is
        // changed.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_ai_apply).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_delete_txt).performClick();
        idle();
        String body = ((RichEditor) send.findViewById(R.id.mEditor)).getHtml();
        // The applied text lands in the editor after three line breaks and is followed by one.
        assertTrue(body, body.startsWith("<br><br><br>季度总结<br>"));
    }

    @Test
    public void aReplyDraftForAnOpenedMailLandsInSendActivityAsAReply() throws Exception {
        WatchActivity watch = openMail();
        RecyclerView list = replyAnswer(watch, "同意参加");
        // The reply prompt must carry the opened mail's subject, its body text and the keyword.
        assertTrue(ai.lastPrompt(), ai.lastPrompt().contains("下周开会") && ai.lastPrompt().contains("请确认下周二的会议时间") && ai.lastPrompt().contains("同意参加"));
        String reply = answer(list, 0);

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_ai_apply_reply).performClick();
        idle();
        // Applying a reply starts SendActivity with MAIL_TYPE 1 and a serialized Draft in the
        // draft extra.
        Intent next = shadowOf(watch).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("MAIL_TYPE", 0));
        Draft draft = (Draft) next.getSerializableExtra("draft");
        assertEquals(reply, draft.getAiContentReply());
        // The subject keeps the original subject at its end, and the body includes the answer.
        assertTrue(draft.getSubject(), draft.getSubject().endsWith("下周开会") && draft.getText().contains(reply));
    }

    @Test
    public void aMailWrittenFromAnOpenedMailOpensInSendActivityWithItsSubject() throws Exception {
        WatchActivity watch = openMail();
        watch.findViewById(R.id.iv_msg_ai).performClick();
        idle();
        latestDialog().findViewById(R.id.ll_writing).performClick();
        idle();
        View dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_ai_email_sub)).setText("会议安排");
        RecyclerView list = ask(dialog, R.id.et_ai_keyword, R.id.tv_ai_write_send, R.id.rv_ai_content, "周二开会");
        waitUntil(() -> dialog.findViewById(R.id.tv_ai_write_send).getVisibility() == View.VISIBLE && !answer(list, 0).isEmpty());
        // The prompt includes the subject typed in the dialog and ends with the keyword.
        assertTrue(ai.lastPrompt(), ai.lastPrompt().contains("会议安排") && ai.lastPrompt().endsWith("周二开会"));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_ai_apply).performClick();
        idle();

        Intent next = shadowOf(watch).getNextStartedActivity();
        // A new mail carries MAIL_TYPE 0; the default of -1 tells a missing extra apart from 0.
        assertEquals(0, next.getIntExtra("MAIL_TYPE", -1));
        // Building SendActivity from that Intent checks that both the answer and the subject carry
        // over.
        SendActivity send = Robolectric.buildActivity(SendActivity.class, next).setup().get();
        idle();
        assertTrue(((RichEditor) send.findViewById(R.id.mEditor)).getHtml().startsWith("<br><br><br>" + answer(list, 0) + "<br>"));
        assertEquals("会议安排", text(send.getWindow().getDecorView(), R.id.etSubject));
    }

    @Test
    public void polishingToShorterSendsThatChoice() throws Exception {
        RecyclerView list = replyAnswer(openMail(), "同意参加");
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_ai_op).performClick();
        idle();
        View polish = latestDialog();
        RecyclerView lengths = polish.findViewById(R.id.rv_length);
        // Position 1 of the length list is the shorter option.
        View shorter = lengths.getLayoutManager().findViewByPosition(1);
        assertEquals(polish.getContext().getString(R.string.ai_email_short), text(shorter, R.id.tv_op_text));
        shorter.performClick();
        polish.findViewById(R.id.tv_send).performClick();
        // Sending ends the prompt with the chosen length's instruction text.
        waitUntil(() -> ai.lastPrompt().endsWith(polish.getContext().getString(R.string.ai_email_op_length_d_one)));
    }

    @Test
    public void withTheAiServiceDownTheAppSaysItCannotReachIt() throws Exception {
        // The server is stopped first, so the request cannot connect.
        ai.stop();
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        idle();
        View dialog = writeDialog(send);
        ask(dialog, R.id.et_ai_keyword, R.id.tv_ai_write_send, R.id.rv_ai_content, "季度总结");
        // Waits until the snackbar shows the message that the AI service cannot be reached.
        waitUntil(() -> {
            TextView snack = send.findViewById(com.google.android.material.R.id.snackbar_text);
            return snack != null && snack.getText().toString().equals(send.getString(R.string.ai_server_tip));
        });
    }

    @Test
    public void withAiNotAllowedNoAiEntryIsOffered() {
        // Both switches are turned off before the activities are built; stopAi turns them back on.
        AiSwitchConfig.WRITE_EMAIL_FROM_AI = "0";
        AiSwitchConfig.aiSwitch = "0";
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        assertEquals(View.GONE, send.findViewById(R.id.iv_send_ai).getVisibility());
        assertEquals(View.GONE, openMail().findViewById(R.id.iv_msg_ai).getVisibility());
    }

    @Test
    public void rewriteReturnsItsTextAndSubjectToTheMail() {
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        idle();
        // iv_delete in the write dialog opens AIWriteEmailActivity for a result.
        writeDialog(send).findViewById(R.id.iv_delete).performClick();
        Intent rewrite = shadowOf(send).getNextStartedActivity();
        assertEquals(AIWriteEmailActivity.class.getName(), rewrite.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AIWriteEmailActivity.class, rewrite).setup().get();
        idle();
        ((EditText) page.findViewById(R.id.et_ai_result)).setText("各位好，\n请周五前提交总结。");
        ((EditText) page.findViewById(R.id.et_ai_email_sub)).setText("季度总结");
        page.findViewById(R.id.tv_ai_write_send).performClick();
        // Sending from the rewrite page sets its result and finishes it.
        assertTrue(page.isFinishing());

        // Robolectric does not pass results between activities by itself, so the page's result
        // code and Intent are handed back by hand.
        shadowOf(send).receiveResult(rewrite, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        // Newlines in the rewritten text become br tags in the editor, and the subject fills
        // etSubject.
        assertEquals("各位好，<br>请周五前提交总结。", ((RichEditor) send.findViewById(R.id.mEditor)).getHtml());
        assertEquals("季度总结", text(send.getWindow().getDecorView(), R.id.etSubject));
    }
}
