package com.sd.quantum.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMail;
import com.sd.quantum.email.kit.MailKitTest;
import com.google.gson.Gson;
import com.sd.quantum.email.activity.AttachmentManageActivity;
import com.sd.quantum.email.activity.SendActivity;
import com.sd.quantum.email.activity.SettingActivity;
import com.sd.quantum.email.activity.UploadCloudAttachmentActivity;
import com.sd.quantum.email.bean.CloudFileHeadBean;
import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.imagepicker.PhotoEntity;
import com.sd.quantum.email.imagepicker.PhotoSelectActivity;
import com.sd.quantum.email.imagepicker.PhotoSinglePreviewActivity;
import com.sd.quantum.email.model.AttachmentItem;
import com.sd.quantum.email.richeditor.RichEditor;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.OKHttpDownloadUtil;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.filepicker.FilePickerActivity;
import com.sd.quantum.email.filepicker.PickerManager;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.kit.EmailKit;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.CloudFileDecryptor;
import unnamed.CloudFileLoader;

/** Attachments: the file picker, cloud attachments up and down, the attachment manager and the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    private static final String ME = "me@example.com";
    private static final String YOU = "you@example.com";

    private final Context context = RuntimeEnvironment.getApplication();
    private GreenMail greenMail;

    @Before
    public void startMail() {
        greenMail = MailKitTest.startLocalServer();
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

    @Test
    public void aLargeFileGoesUpAsACloudAttachmentThatTheRecipientDecrypts() throws Exception {
        QuantumKeyTest keys = new QuantumKeyTest();
        keys.startPlatform();
        try {
            UrlManager.CLOUD_UPLOAD_FILE = keys.platform.url() + URI.create(UrlManager.CLOUD_UPLOAD_FILE).getPath();
            UrlManager.CLOUD_DOWNLOAD_FILE = keys.platform.url() + URI.create(UrlManager.CLOUD_DOWNLOAD_FILE).getPath();
            String reader = keys.newUser();
            String readerToken = SharePreferenceUtil.getAccountToken(context);
            String sender = keys.newUser();
            keys.setUpKey(sender + "@mail.example");
            greenMail.setUser(sender + "@mail.example", sender + "@mail.example", "secret");
            byte[] big = new byte[50 * 1024 * 1024 + 1];
            new Random(9).nextBytes(big);
            File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
            movies.mkdirs();
            Files.write(new File(movies, "big.mp4").toPath(), big);

            ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class).setup();
            SendActivity send = controller.get();
            idle();
            send.findViewById(R.id.richAnnex).performClick();
            Intent pick = shadowOf(send).getNextStartedActivity();
            FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
            RecyclerView files = picker.findViewById(R.id.rvContainer);
            QuantumKeyTest.waitUntil(() -> files.getAdapter().getItemCount() == 1);
            files.getChildAt(0).performClick();
            picker.findViewById(R.id.tv_confirm).performClick();
            Intent upload = shadowOf(picker).getNextStartedActivity();
            assertEquals(UploadCloudAttachmentActivity.class.getName(), upload.getComponent().getClassName());
            UploadCloudAttachmentActivity uploader = Robolectric.buildActivity(UploadCloudAttachmentActivity.class, upload).setup().get();
            QuantumKeyTest.waitUntil(() -> UploadCloudAttachmentActivity.getFilesList(uploader).get(0).getUploadState() == 2);
            uploader.findViewById(R.id.tv_cloud_sure).performClick();
            assertTrue(uploader.isFinishing());
            shadowOf(send).receiveResult(pick, Activity.RESULT_CANCELED, null);
            controller.pause().resume();

            ((EditText) send.findViewById(R.id.tag_edittext_to)).setText(reader + "@mail.example");
            ((EditText) send.findViewById(R.id.etSubject)).setText("film");
            send.findViewById(R.id.tvSend).performClick();
            QuantumKeyTest.waitUntil(() -> greenMail.getReceivedMessages().length == 1);
            MimeMessage mail = greenMail.getReceivedMessages()[0];
            CloudFileHeadBean head = new Gson().fromJson(mail.getHeader("X-Fid")[0], CloudFileHeadBean.class);
            String fid = head.getFidArr().get(0).getFid();

            // the recipient, on their phone: the file key from the mail's group key, then download and decrypt
            SharePreferenceUtil.setUserAccount(context, reader);
            SharePreferenceUtil.setAccountToken(context, readerToken);
            keys.setUpKey(reader + "@mail.example");
            AtomicReference<byte[]> fileKey = new AtomicReference<>();
            TextDecoder.fetchFileKey(1, head.getFileKey(), mail.getHeader("X-Group")[0], null, null, null, new TextDecoder.FileKeyCallback() {
                @Override
                public void onSuccess(byte[] key) {
                    fileKey.set(key);
                }

                @Override
                public void onFailed(String message) {
                    fileKey.set(message.getBytes());
                }
            });
            QuantumKeyTest.waitUntil(() -> fileKey.get() != null);
            File dir = context.getCacheDir();
            LocalCloudFile cloudFile = new LocalCloudFile().setFid(fid).setEncryptPath(dir + "/big.enc").setPath(dir + "/big.mp4");
            assertEquals("", download(fid, new File(cloudFile.getEncryptPath())));
            AtomicReference<String> decrypted = new AtomicReference<>();
            CloudFileDecryptor.decrypt(fileKey.get(), cloudFile, new CloudFileLoader.LoadCallback() {
                @Override
                public void onLoaded(LocalCloudFile file) {
                    decrypted.set("");
                }

                @Override
                public void onFailed(String message) {
                    decrypted.set(message);
                }
            });
            QuantumKeyTest.waitUntil(() -> decrypted.get() != null);
            assertEquals("", decrypted.get());
            assertTrue(Arrays.equals(big, Files.readAllBytes(new File(cloudFile.getPath()).toPath())));
            // an unknown file id fails with the reason WatchActivity's download failure tip shows
            assertEquals("404 Not Found", download("nosuchfid", new File(dir, "gone.zip")));
        } finally {
            keys.stopPlatform();
        }
    }

    @Test
    public void aCloudAttachmentThatCannotBeEncryptedIsMarkedForRetry() throws Exception {
        FileEntity gone = new FileEntity();
        gone.setName("gone.mp4");
        gone.setPath(new File(context.getCacheDir(), "gone.mp4").getPath());
        PickerManager.getInstance().selectedFiles.clear();
        PickerManager.getInstance().selectedFiles.add(gone);
        Intent intent = new Intent(context, UploadCloudAttachmentActivity.class).putExtra("isEnMail", true).putExtra("fileKey", new byte[16]);
        UploadCloudAttachmentActivity uploader = Robolectric.buildActivity(UploadCloudAttachmentActivity.class, intent).setup().get();
        QuantumKeyTest.waitUntil(() -> gone.getUploadState() == 5);
        RecyclerView files = uploader.findViewById(R.id.rv_cloud_attachment);
        files.measure(0, 0);
        files.layout(0, 0, 1000, 1000);
        assertEquals(context.getString(R.string.retry), ((TextView) files.getChildAt(0).findViewById(R.id.tv_cloud_err_state)).getText().toString());
    }

    @Test
    public void theAttachmentManagerListsDownloadedAttachmentsAndFiltersImages() throws Exception {
        File dir = context.getFilesDir();
        savedMail(1, "Ann", new LocalFile().setName("photo.jpg").setPath(dir + "/photo.jpg").setType("image/jpeg").setLoadState("1"),
                new LocalFile().setName("report.pdf").setPath(dir + "/report.pdf").setType("application/pdf").setLoadState("1"));
        savedMail(2, "Bob", new LocalFile().setName("notes.txt").setPath(dir + "/notes.txt").setType("text/plain").setLoadState("1"));
        savedMail(3, "Cid", new LocalFile().setName("later.zip").setPath(dir + "/later.zip").setType("application/zip").setLoadState("0"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_attachment_manage).performClick();
        AttachmentManageActivity manager = Robolectric.buildActivity(AttachmentManageActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = AttachmentManageActivity.getListView(manager);
        QuantumKeyTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        manager.findViewById(R.id.rl_img_type).performClick();
        QuantumKeyTest.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("photo.jpg", ((AttachmentItem) list.getAdapter().getItem(0)).name);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent preview = shadowOf(manager).getNextStartedActivity();
        assertEquals(PhotoSinglePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(dir + "/photo.jpg", preview.getStringExtra("PREVIEW_MEDIA_PATH"));

        // opened again, it lists them all, no type being chosen
        AttachmentManageActivity again = Robolectric.buildActivity(AttachmentManageActivity.class).setup().get();
        ListView all = AttachmentManageActivity.getListView(again);
        QuantumKeyTest.waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);
    }

    /** The phone's media store as the photo picker queries it: the images in the Pictures folder. */
    public static class MediaStoreImages extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
                cursor.addRow(new Object[]{file.getPath(), file.length()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void twoPhotosPickedFromThePicturesFolderGoIntoTheMail() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "sea.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        Files.write(new File(pictures, "hill.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir("emulated");
        context.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        idle();
        send.findViewById(R.id.richAddImg).performClick();
        Intent select = shadowOf(send).getNextStartedActivityForResult().intent;
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, select).setup().get();
        GridView grid = picker.findViewById(R.id.rcv_content);
        QuantumKeyTest.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_check).performClick();
        }
        picker.findViewById(R.id.tv_photo_confirm).performClick();
        assertTrue(picker.isFinishing());
        List<PhotoEntity> photos = (List<PhotoEntity>) shadowOf(picker).getResultIntent().getSerializableExtra("PHOTO_LIST");
        assertEquals(new HashSet<>(Arrays.asList("sea.jpg", "hill.png")), new HashSet<>(Arrays.asList(new File(photos.get(0).getPath()).getName(), new File(photos.get(1).getPath()).getName())));
        shadowOf(send).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the editor's page takes the queued inserts once loaded (the JavaScript itself doesn't run here): the last is the second photo
        RichEditor editor = send.findViewById(R.id.mEditor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///");
        String inserted = shadowOf(editor).getLastEvaluatedJavascript();
        assertTrue(inserted, inserted.startsWith("RE.focus();RE.exec('insertHTML',\"<img src=") && inserted.contains(photos.get(1).getPath().replace("/", "\\/")));
    }

    /** A mail the app has read, with the attachments it has stored (loadState "1" when downloaded). */
    private static void savedMail(long uid, String sender, LocalFile... files) {
        LocalMsg msg = new LocalMsg().setUID(uid).setAccount(ME).setFolderName("INBOX").setSenderNickname(sender)
                .setDate("2024-05-0" + uid + " 10:00").setAttachmentCount("" + files.length);
        msg.save();
        for (LocalFile file : files) {
            file.setLocalMsg(msg).save();
        }
    }

    /** Downloads a cloud file as WatchActivity does; returns "" or the error. */
    private String download(String fid, File file) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        OKHttpDownloadUtil.getInstance().downloadFile(context, UrlManager.CLOUD_DOWNLOAD_FILE, file, fid, new OKHttpDownloadUtil.DownloadListener() {
            @Override
            public void onSuccess() {
                result.set("");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(String url, String errorMsg) {
                result.set(errorMsg);
            }
        });
        QuantumKeyTest.waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** The mail goes unencrypted: the key-type list's first entry. */
    private static void plainMail(SendActivity send) {
        send.findViewById(R.id.ivEncrypted).performClick();
        idle();
        RecyclerView types = send.findViewById(R.id.rv_key_type);
        types.getChildAt(0).findViewById(R.id.ll_key_type_item).performClick();
    }
}
