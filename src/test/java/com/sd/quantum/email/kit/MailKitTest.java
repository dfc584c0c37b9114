package com.sd.quantum.email.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sd.quantum.email.EmailApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mail kit against a real IMAP/SMTP server (GreenMail on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class MailKitTest {

    private static final String ACCOUNT = "me@example.com";
    private static final String PASSWORD = "secret";

    private GreenMail greenMail;
    private GreenMailUser user;
    private EmailKit.Config config;

    /** GreenMail's SMTP and IMAP on 127.0.0.1, on free ports, started: the mail server of the tests. */
    public static GreenMail startLocalServer() {
        // Port 0 leaves the choice of a free port to the system; callers read the real port from
        // getSmtp() and getImap() after start.
        GreenMail greenMail = new GreenMail(new ServerSetup[]{new ServerSetup(0, "127.0.0.1", "smtp"), new ServerSetup(0, "127.0.0.1", "imap")});
        greenMail.start();
        return greenMail;
    }

    @Before
    public void startServer() {
        greenMail = startLocalServer();
        // The login name and the mail address are the same, so the kit signs in with the address.
        user = greenMail.setUser(ACCOUNT, ACCOUNT, PASSWORD);
        config = new EmailKit.Config().setAccount(ACCOUNT).setPassword(PASSWORD)
                .setSMTP("127.0.0.1", greenMail.getSmtp().getPort(), false)
                .setIMAP("127.0.0.1", greenMail.getImap().getPort(), false);
        EmailApplication.setConfig(config);
        UIDHandler.setLoadCount(10);
    }

    @After
    public void stopServer() {
        EmailKit.changeAccount();
        greenMail.stop();
    }

    @Test
    public void authWithWrongPasswordFails() throws Exception {
        AtomicReference<String> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // Either callback counts down the latch, but only onFailure records text, so a null
        // failure after the wait means the login was accepted.
        EmailKit.auth(config.setPassword("wrong"), new EmailKit.GetAuthCallback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onFailure(String message) {
                // String.valueOf turns a null message into the text "null", so a failure is never
                // mistaken for success.
                failure.set(String.valueOf(message));
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNotNull(failure.get());
    }

    @Test
    public void sentMessageArrivesWithDecodedNickname() throws Exception {
        // The Chinese nickname and subject must be MIME-encoded when sent; the assertions below
        // check that they decode back unchanged.
        Draft draft = new Draft().setNickname("张三").setTo(Collections.singleton(ACCOUNT))
                .setSubject("问候").setText("<p>你好</p>");
        AtomicReference<String> sendError = new AtomicReference<>();
        CountDownLatch sent = new CountDownLatch(1);
        EmailKit.useSMTPService(config).send(draft, new EmailKit.GetSendCallback() {
            @Override
            public void onSuccess() {
                sent.countDown();
            }

            @Override
            public void onFailure(String message) {
                sendError.set(String.valueOf(message));
                sent.countDown();
            }
        });
        assertTrue(sent.await(20, TimeUnit.SECONDS));
        assertNull(sendError.get());
        // A successful send only means SMTP took the mail; this waits until GreenMail has
        // delivered it before the inbox is loaded.
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));

        List<Message> loaded = loadInbox(config, 7);
        assertEquals(1, loaded.size());
        Message message = loaded.get(0);
        assertEquals("张三", PartUtil.decodeNickName(message.getSender().getNickname()));
        assertEquals("问候", PartUtil.decodeText(message.getSubject()));
    }

    /** The newest page of the inbox as the mail list loads it; the load hands back the task id it was given. */
    public static List<Message> loadInbox(EmailKit.Config config, int taskId) throws InterruptedException {
        AtomicReference<List<Message>> loaded = new AtomicReference<>();
        AtomicReference<Integer> loadedTask = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        EmailKit.useIMAPService(config).getFolder("INBOX").load(taskId, -1, new EmailKit.GetLoadCallback() {
            @Override
            public void onWait(String message) {
            }

            @Override
            public void onSuccess(int task, List<Message> messageList) {
                loadedTask.set(task);
                loaded.set(messageList);
                done.countDown();
            }

            @Override
            public void onFailure(String message) {
                // On failure, loaded and loadedTask stay null, so the task-id assertion below
                // fails.
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Catches a callback that reports a task other than the one requested.
        assertEquals(Integer.valueOf(taskId), loadedTask.get());
        return loaded.get();
    }

    @Test
    public void attachmentPartIsFoundWithItsMimeType() throws Exception {
        MimeBodyPart text = new MimeBodyPart();
        text.setText("see attachment", "UTF-8");
        MimeBodyPart attachment = new MimeBodyPart();
        attachment.setText("report", "UTF-8");
        attachment.setDisposition(MimeBodyPart.ATTACHMENT);
        // The file name is B-encoded, so the expected "报告.txt" shows that decodeText restores it.
        attachment.setFileName(MimeUtility.encodeText("报告.txt", "UTF-8", "B"));
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(text);
        multipart.addBodyPart(attachment);
        MimeMessage mail = newMessage("with attachment");
        mail.setContent(multipart);
        mail.saveChanges();
        user.deliver(mail);

        List<String> found = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // getRawMsg fetches by UID, which is taken from the first INBOX message over the separate
        // connection.
        EmailKit.useIMAPService(config).getFolder("INBOX").getRawMsg(firstUid("INBOX"), new EmailKit.RawMsgCallback() {
            @Override
            public void onSuccess(javax.mail.Message message) {
                try {
                    // Exceptions are added to found as text, so they surface in the list
                    // comparison instead of being lost inside the callback.
                    for (BodyPart part : PartUtil.getAttachmentPart(message, new ArrayList<BodyPart>())) {
                        found.add(PartUtil.decodeText(part.getFileName()) + " " + PartUtil.getMimeType(part.getFileName()));
                    }
                } catch (Exception e) {
                    found.add(e.toString());
                }
                done.countDown();
            }

            @Override
            public void onFailure(String message) {
                found.add(message);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Exactly one entry, so the text part is not returned: the decoded name plus the MIME type
        // derived from the .txt name.
        assertEquals(Collections.singletonList("报告.txt text/plain"), found);
    }

    @Test
    public void deleteMovesTheMessageToTrashOnTheServer() throws Exception {
        Store store = connect();
        // Trash is created over the separate connection before the delete, because the result is
        // checked by counting it.
        store.getFolder("Trash").create(javax.mail.Folder.HOLDS_MESSAGES);
        store.close();
        MimeMessage mail = newMessage("to delete");
        mail.setText("bye");
        user.deliver(mail);

        AtomicReference<String> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        MessageOperator.deleteMsg("INBOX", false, firstUid("INBOX"), new EmailKit.GetOperateCallback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onFailure(String message) {
                failure.set(String.valueOf(message));
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNull(failure.get());
        // After the kit's delete, a fresh connection sees INBOX empty and one message in Trash.
        assertEquals(0, count("INBOX"));
        assertEquals(1, count("Trash"));
    }

    private MimeMessage newMessage(String subject) throws MessagingException {
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom("other@example.com");
        mail.setRecipients(javax.mail.Message.RecipientType.TO, ACCOUNT);
        mail.setSubject(subject);
        return mail;
    }

    /** A connection of its own, to look at the server as another client would. */
    private Store connect() throws MessagingException {
        // Each call opens a new Session with empty Properties, a plain IMAP store with none of the
        // kit's settings.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", greenMail.getImap().getPort(), ACCOUNT, PASSWORD);
        return store;
    }

    private long firstUid(String folderName) throws MessagingException {
        Store store = connect();
        try {
            javax.mail.Folder folder = store.getFolder(folderName);
            folder.open(javax.mail.Folder.READ_ONLY);
            // Message numbers start at 1, so this throws when the folder is empty.
            return ((UIDFolder) folder).getUID(folder.getMessage(1));
        } finally {
            // Closing the store in finally also closes the folder opened on it, so no connection
            // is left open between calls.
            store.close();
        }
    }

    private int count(String folderName) throws MessagingException {
        Store store = connect();
        try {
            javax.mail.Folder folder = store.getFolder(folderName);
            folder.open(javax.mail.Folder.READ_ONLY);
            // READ_ONLY, so the look does not change any message flags.
            return folder.getMessageCount();
        } finally {
            store.close();
        }
    }
}
