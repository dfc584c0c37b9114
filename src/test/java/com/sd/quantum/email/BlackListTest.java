/*
 * Drives the black list from the settings screen. An address typed in and a contact picked through
 * ContactActivity are both added, then the first entry is removed through its detail screen. The
 * helpers start a requested activity from its recorded intent and hand a finished activity's
 * result back to the caller, settling the main looper each time so the list updates before
 * assertions. Checks compare the RecyclerView rows with the LocalBlackAndWhiteList rows stored by
 * LitePal.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.ContactsTest.settle;
import static com.sd.quantum.email.ContactsTest.text;
import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.activity.AddBlackListActivity;
import com.sd.quantum.email.activity.BlackWhiteListDetailActivity;
import com.sd.quantum.email.activity.ContactActivity;
import com.sd.quantum.email.activity.SettingActivity;
import com.sd.quantum.email.contact.ContactLoader;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.table.LocalBlackAndWhiteList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The black list from the settings screen: a typed address, a picked contact, removal through the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    /**
     * The request is only peeked, not consumed, so a later returnResult can take the same request
     * and pair it with the result; the assertion fails if the next start is another activity type.
     */
    private static <T extends Activity> T startForResult(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, request.intent).setup().get();
        settle();
        return activity;
    }

    /** The started screen finished with its result, which goes back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity to) {
        // Consumes the request startForResult peeked and delivers the result code and data of
        // `to`, so the caller's result handling runs as on a device.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        settle();
    }

    /**
     * findViewHolderForAdapterPosition only finds laid-out rows, so the list must have settled
     * first; an unbound position gives null and a NullPointerException.
     */
    private static String address(RecyclerView list, int position) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.tv_black_mail_address);
    }

    @Test
    public void addressesArePutOnTheBlackListAndRemovedThroughTheirDetail() throws Exception {
        EmailApplication.setConfig(new EmailKit.Config().setAccount("me@example.com"));
        ContactUtil.checkAndSave("li@example.com", "李四");
        // The contact is saved and the loader's cache refreshed before ContactActivity opens, so
        // its list holds exactly this one contact, which the count of one waited for below relies
        // on.
        ContactLoader.getInstance().refreshCache();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_black_list_setting).performClick();
        // next, shared with ContactsTest, builds the activity the settings click started.
        AddBlackListActivity blackList = ContactsTest.next(settings, AddBlackListActivity.class);
        assertEquals(blackList.getString(R.string.black_list), text(blackList, R.id.tv_black_list_head));

        ((EditText) blackList.findViewById(R.id.et_address)).setText("spam@example.com");
        blackList.findViewById(R.id.ll_add_black_list).performClick();
        settle();
        RecyclerView list = blackList.findViewById(R.id.rv_address_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("spam@example.com", address(list, 0));

        // a contact picked from the address book
        blackList.findViewById(R.id.ll_add_black_list).performClick();
        blackList.findViewById(R.id.rl_go_contact).performClick();
        ContactActivity contacts = startForResult(blackList, ContactActivity.class);
        ListView contactList = contacts.findViewById(R.id.contact_list);
        waitUntil(() -> contactList.getAdapter().getCount() == 1);
        shadowOf(contactList).performItemClick(0);
        returnResult(blackList, contacts);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("li@example.com", address(list, 1));
        // Both entries, the typed address and the picked contact, are stored with type "1", so any
        // extra or missing row changes this count.
        assertEquals(2, LitePal.where("type = ?", "1").count(LocalBlackAndWhiteList.class));

        // Row 0 is the typed address; tapping it opens its detail for a result.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BlackWhiteListDetailActivity detail = startForResult(blackList, BlackWhiteListDetailActivity.class);
        assertEquals("spam@example.com", text(detail, R.id.tv_black_mail_address));
        detail.findViewById(R.id.tv_remove).performClick();
        // Once the removal result returns, the list shrinks to one and the contact moves up to
        // position 0, and the address is gone from the database too.
        returnResult(blackList, detail);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("li@example.com", address(list, 0));
        assertEquals(0, LitePal.where("address = ?", "spam@example.com").count(LocalBlackAndWhiteList.class));
    }
}
