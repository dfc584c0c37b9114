/*
 * Drives the address-book screens under Robolectric. Contacts are added through AddContactActivity
 * from ContactActivity, their order and mails are checked in ContactDetailActivity, and they are
 * then edited and deleted through the detail page's dialogs. A second test saves one encoded
 * sender address twice and expects one stored contact. The package-visible helpers take the
 * activity last started, build it and let the main looper run. Each test gets a fresh TestMails,
 * which stop() shuts down.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.quantum.email.activity.AddContactActivity;
import com.sd.quantum.email.activity.ContactActivity;
import com.sd.quantum.email.activity.ContactDetailActivity;
import com.sd.quantum.email.contact.ContactLoader;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.table.LocalContact;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book: adding, sorting, the contact's mails, editing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Created in start() for each test and stopped in stop().
     */
    private TestMails mails;

    @Before
    public void start() {
        // frames at the device's pace: AddContactActivity's header listener lays the page out again on every layout
        ShadowChoreographer.setPaused(true);
        mails = new TestMails();
        // the loader's cache lives as long as the app: load it as a fresh start would
        ContactLoader.getInstance().refreshCache();
    }

    @After
    public void stop() {
        mails.stop();
    }

    /**
     * Takes the intent `from` last started and checks its target class. It then builds that
     * activity through setup(), i.e. create, start and resume, and settles the looper before
     * returning it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static void settle() {
        // Advances the paused main looper's clock by 500 ms, running posted and delayed tasks that
        // fall due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String text(Activity activity, int id) {
        // The decor view covers the whole window, so ids outside the content layout are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void addContacts(ContactActivity contacts, String... nameAddress) throws Exception {
        // Arguments come as name/address pairs, so the array needs an even length, or
        // nameAddress[i + 1] is read past the end.
        for (int i = 0; i < nameAddress.length; i += 2) {
            contacts.findViewById(R.id.iv_contact_add).performClick();
            AddContactActivity add = next(contacts, AddContactActivity.class);
            ((EditText) add.findViewById(R.id.et_contact_name)).setText(nameAddress[i]);
            ((EditText) add.findViewById(R.id.et_address)).setText(nameAddress[i + 1]);
            add.findViewById(R.id.tv_contact_save).performClick();
            // one at a time, as a user adds them: the list reloads after each
            ListView list = contacts.findViewById(R.id.contact_list);
            // Waits until the list matches the saved rows. When nothing is saved, as with an empty
            // address, both counts stay equal and the wait ends at once.
            waitUntil(() -> list.getAdapter().getCount() == LitePal.count(LocalContact.class));
        }
    }

    @Test
    public void contactsAreAddedSortedShownWithTheirMailsEditedAndDeleted() throws Exception {
        mails.deliverAndStore("li@example.com", "周报", "本周进展", "zhao@example.com", "通知", "开会");
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        settle();
        // An empty address is rejected with a toast, and no row is written, as the next two
        // assertions check.
        addContacts(contacts, "王五", "");
        assertEquals(contacts.getString(R.string.add_items_is_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, LitePal.count(LocalContact.class));

        addContacts(contacts, "王五", "wang@example.com", "李四", "li@example.com");
        ListView list = contacts.findViewById(R.id.contact_list);
        assertEquals(2, list.getAdapter().getCount());
        // The order differs from the order of adding: 李四, added second, comes first.
        assertEquals("李四", ((LocalContactSort) list.getAdapter().getItem(0)).nickName);
        assertEquals("王五", ((LocalContactSort) list.getAdapter().getItem(1)).nickName);

        shadowOf(list).performItemClick(0);
        ContactDetailActivity detail = next(contacts, ContactDetailActivity.class);
        ListView messages = detail.findViewById(R.id.lv_message);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("周报", ((MsgItem) messages.getAdapter().getItem(0)).getSubject());

        detail.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_contact_edit).performClick();
        AddContactActivity edit = next(detail, AddContactActivity.class);
        assertEquals("李四", text(edit, R.id.et_contact_name));
        ((EditText) edit.findViewById(R.id.et_contact_name)).setText("李老四");
        edit.findViewById(R.id.tv_contact_save).performClick();
        // The detail header shows the new name as soon as save returns, without reopening the
        // page.
        assertEquals("李老四", text(detail, R.id.tv_contact_whole));

        detail.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_contact_delete).performClick();
        // Delete opens a second dialog, and its btn_exit confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        // The contact list reloads asynchronously after the deletion, so the test polls.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("王五", ((LocalContactSort) list.getAdapter().getItem(0)).nickName);
        assertEquals(1, LitePal.count(LocalContact.class));
    }

    @Test
    public void aSenderAddressThatCameEncodedIsOneContact() {
        ContactUtil.checkAndSave("=?UTF-8?B?Y29yYUBleGFtcGxlLmNvbQ==?=", "Cora");
        ContactUtil.checkAndSave("=?UTF-8?B?Y29yYUBleGFtcGxlLmNvbQ==?=", "Cora");
        // The same encoded-word is saved twice, and exactly one row exists under the plain
        // address, so a repeated save adds no duplicate.
        assertEquals(1, LitePal.where("address = ?", "cora@example.com").count(LocalContact.class));
    }
}
