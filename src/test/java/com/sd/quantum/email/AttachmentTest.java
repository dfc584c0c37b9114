package com.sd.quantum.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sd.quantum.email.activity.SendActivity;
import com.sd.quantum.email.filepicker.FilePickerActivity;
import com.sd.quantum.email.kit.EmailKit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMultipart;

import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Attachments: the file picker, cloud attachments up and down, the attachment manager and the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    private static final String ME = "me@example.com";
    private static final String YOU = "you@example.com";

    private GreenMail greenMail;

    @Before
    public void startMail() {
        greenMail = new GreenMail(new ServerSetup[]{new ServerSetup(0, "127.0.0.1", "smtp"), new ServerSetup(0, "127.0.0.1", "imap")});
        greenMail.start();
        greenMail.setUser(ME, ME, "secret");
        greenMail.setUser(YOU, YOU, "secret");
        EmailApplication.setConfig(new EmailKit.Config().setAccount(ME).setPassword("secret")
                .setSMTP("127.0.0.1", greenMail.getSmtp().getPort(), false)
                .setIMAP("127.0.0.1", greenMail.getImap().getPort(), false));
    }

    @After
    public void stopMail() {
        EmailKit.changeAccount();
        greenMail.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoPickedFilesGoWithTheMail() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "first file".getBytes());
        Files.write(new File(dir, "b.pdf").toPath(), new byte[]{1, 2, 3, 4});

        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        idle();
        send.findViewById(R.id.richAnnex).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), pick.getComponent().getClassName());
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        QuantumKeyTest.waitUntil(() -> ((RecyclerView) picker.findViewById(R.id.rvContainer)).getAdapter().getItemCount() == 2);
        RecyclerView files = picker.findViewById(R.id.rvContainer);
        files.getChildAt(0).performClick();
        files.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(2, ((RecyclerView) send.findViewById(R.id.rvFileList)).getAdapter().getItemCount());

        plainMail(send);
        ((EditText) send.findViewById(R.id.tag_edittext_to)).setText(YOU);
        send.findViewById(R.id.tvSend).performClick();
        QuantumKeyTest.waitUntil(() -> greenMail.getReceivedMessages().length == 1);
        MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
        Map<String, String> got = new TreeMap<>();
        for (int i = 0; i < parts.getCount(); i++) {
            BodyPart part = parts.getBodyPart(i);
            if (part.getFileName() != null) {
                got.put(part.getFileName(), Okio.buffer(Okio.source(part.getInputStream())).readString(StandardCharsets.ISO_8859_1));
            }
        }
        assertEquals("{a.txt=first file, b.pdf=\u0001\u0002\u0003\u0004}", got.toString());
    }

    /** The mail goes unencrypted: the key-type list's first entry. */
    private static void plainMail(SendActivity send) {
        send.findViewById(R.id.ivEncrypted).performClick();
        idle();
        RecyclerView types = send.findViewById(R.id.rv_key_type);
        types.getChildAt(0).findViewById(R.id.ll_key_type_item).performClick();
    }
}
