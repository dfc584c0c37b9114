/*
 * Drives the folder screens end to end against a local IMAP server: a folder is added from the
 * main drawer, renamed, then deleted from the folder management screen. After each step both the
 * drawer list and the server are checked. drawer reads folder names from the drawer's adapter, and
 * folderRow polls the management list until its first row shows an expected name; both run under
 * waitUntil, which advances the main looper while it polls. onServer opens a separate IMAP
 * connection, so it reports what the server itself holds.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.ContactsTest.settle;
import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sd.quantum.email.activity.AddFolderActivity;
import com.sd.quantum.email.activity.FolderManageActivity;
import com.sd.quantum.email.activity.SettingActivity;
import com.sd.quantum.email.model.FolderItem;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Session;
import javax.mail.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Folders on the mail server: created from the drawer, renamed and deleted on the folder management screen. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    private TestMails mails;

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        // A new TestMails for each test, stopped again in stop(); the test reads its GreenMail
        // IMAP and SMTP ports from it.
        mails = new TestMails();
        // the user once declined the storage permission prompt
        SharePreferenceUtil.setShowPermissionApplication(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void stop() {
        mails.stop();
    }

    /** Whether the folder exists on the server, asked over a connection of its own. */
    private boolean onServer(String folder) throws Exception {
        // A Session and Store of its own, separate from the app's connection. It logs in with the
        // test account and closes in finally, including when the lookup throws.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", mails.greenMail.getImap().getPort(), TestMails.ACCOUNT, "secret");
        try {
            return store.getFolder(folder).exists();
        } finally {
            store.close();
        }
    }

    private static List<String> drawer(MainActivity main) {
        ListView folders = main.findViewById(R.id.defaultFolderLv);
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than child views, so every item counts whether or not it is
        // laid out. Each item is a FolderItem, and its enName is the string compared.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            names.add(((FolderItem) folders.getAdapter().getItem(i)).enName);
        }
        return names;
    }

    /** The folder row (name, edit, delete) under the account on the management screen, once it shows the name. */
    private static ViewGroup folderRow(FolderManageActivity manage, String name) throws InterruptedException {
        ListView accounts = manage.findViewById(R.id.lv_user_local_folders);
        // A lambda cannot assign a local variable, so the row found on the last poll is carried
        // out through an AtomicReference.
        AtomicReference<ViewGroup> row = new AtomicReference<>();
        waitUntil(() -> {
            ViewGroup account = (ViewGroup) accounts.getChildAt(0);
            // Only the first account and its first folder row are looked at, so the wait succeeds
            // only while the sought folder is listed first there. A null account leaves the row
            // null and the poll repeats.
            row.set(account == null ? null : (ViewGroup) ((ViewGroup) account.findViewById(R.id.ll_container_email)).getChildAt(0));
            return row.get() != null && name.equals(ContactsTest.text(row.get(), R.id.tv_folder_name));
        });
        return row.get();
    }

    @Test
    public void aFolderIsCreatedRenamedAndDeletedOnTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer must list INBOX first. Then the account settings are saved, pointing IMAP and
        // SMTP at the local server's ports.
        waitUntil(() -> drawer(main).contains("INBOX"));
        new LocalConfig().setAccount(TestMails.ACCOUNT).setPassword("secret")
                .setIMAP("127.0.0.1", mails.greenMail.getImap().getPort(), false)
                .setSMTP("127.0.0.1", mails.greenMail.getSmtp().getPort(), false).save();

        main.findViewById(R.id.ll_add_folder).performClick();
        AddFolderActivity add = ContactsTest.next(main, AddFolderActivity.class);
        ((EditText) add.findViewById(R.id.et_folder_name)).setText("Projects");
        add.findViewById(R.id.tv_add_conversation_save).performClick();
        // The drawer of the still-open main activity must pick up the new folder; the server is
        // asked only after the drawer shows it.
        waitUntil(() -> drawer(main).contains("Projects"));
        assertTrue(onServer("Projects"));

        // The settings screen is built on its own while the main activity stays alive, so the main
        // drawer can still be polled after renames and deletes.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_folder_manage).performClick();
        FolderManageActivity manage = ContactsTest.next(settings, FolderManageActivity.class);
        ViewGroup row = folderRow(manage, "Projects");
        // The edit and save taps both go through the most recent dialog, so no other dialog may
        // open in between.
        row.findViewById(R.id.iv_item_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_folder_name)).setText("Archive");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        waitUntil(() -> drawer(main).contains("Archive"));
        // A rename must replace the folder on the server: the old name is gone and the new one
        // exists.
        assertFalse(onServer("Projects"));
        assertTrue(onServer("Archive"));

        // folderRow is called again, so the wait covers the list catching up with the new name
        // before delete is tapped.
        row = folderRow(manage, "Archive");
        row.findViewById(R.id.iv_item_delete).performClick();
        // Deleting takes a second tap, on the confirm button of the dialog the delete icon opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_confirm).performClick();
        waitUntil(() -> !drawer(main).contains("Archive"));
        assertFalse(onServer("Archive"));
    }
}
