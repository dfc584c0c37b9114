/*
 * Starts a GreenMail server with one user, points EmailApplication's config at its SMTP and IMAP
 * ports and sets the UID load count to ten. deliverAndStore delivers mails straight into that
 * user's inbox and loads the newest inbox page through MailKitTest.loadInbox. It converts each
 * message with MailConverter and saves it with its recipients, unless a row with the same UID in
 * INBOX already exists. stop resets the kit's account through EmailKit.changeAccount and shuts the
 * server down.
 */
package com.sd.quantum.email;

import com.icegreen.greenmail.util.GreenMail;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.MailKitTest;
import com.sd.quantum.email.kit.Message;
import com.sd.quantum.email.kit.UIDHandler;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.MailConverter;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.litepal.LitePal;

/** A GreenMail mailbox on 127.0.0.1 that the app uses as its account; mails are loaded by the mail kit and stored as the app stores them. */
class TestMails {

    static final String ACCOUNT = "me@example.com";

    final GreenMail greenMail;
    final EmailKit.Config config;

    TestMails() {
        // The ports are chosen free at start, so the config is built from the ports the server
        // actually got.
        greenMail = MailKitTest.startLocalServer();
        greenMail.setUser(ACCOUNT, ACCOUNT, "secret");
        config = new EmailKit.Config().setAccount(ACCOUNT).setPassword("secret")
                .setSMTP("127.0.0.1", greenMail.getSmtp().getPort(), false)
                .setIMAP("127.0.0.1", greenMail.getImap().getPort(), false);
        EmailApplication.setConfig(config);
        UIDHandler.setLoadCount(10);
    }

    void stop() {
        EmailKit.changeAccount();
        greenMail.stop();
    }

    /** Delivers mails (sender, subject, text triples) to the inbox, then loads the inbox and stores each mail. */
    void deliverAndStore(String... fromSubjectText) throws Exception {
        // Arguments come in threes; a count not divisible by three makes index i + 1 or i + 2
        // throw.
        for (int i = 0; i < fromSubjectText.length; i += 3) {
            MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
            mail.setFrom(fromSubjectText[i]);
            mail.setRecipients(javax.mail.Message.RecipientType.TO, ACCOUNT);
            mail.setSubject(fromSubjectText[i + 1], "UTF-8");
            mail.setText(fromSubjectText[i + 2], "UTF-8");
            greenMail.getUserManager().getUser(ACCOUNT).deliver(mail);
        }
        // Task id 0 is passed through, and loadInbox checks that it comes back.
        for (Message message : MailKitTest.loadInbox(config, 0)) {
            LocalMsg localMsg = MailConverter.messageToLocalMsg("INBOX", message, "", true);
            // The UID check skips mails that are already stored, so a second call after more
            // deliveries saves only the new ones.
            if (LitePal.where("uid = ? and folderName = ?", String.valueOf(localMsg.getUID()), "INBOX").count(LocalMsg.class) == 0) {
                localMsg.save();
                // Recipients are saved separately, after their message.
                LitePal.saveAll(localMsg.getToList());
            }
        }
    }
}
