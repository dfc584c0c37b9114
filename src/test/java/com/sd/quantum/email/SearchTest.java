/*
 * Runs the search screens under Robolectric against three stored mails and one saved contact.
 * Before each test, start() stores the mails through a TestMails helper, saves the contact and
 * reloads the contact cache; stop() ends the helper afterwards. The test types keywords into the
 * all-search page and waits for the message and contact lists to fill. It then switches to the
 * sender tab, and finally opens the in-folder search and filters its full list by a subject.
 */
package com.sd.quantum.email;

import static com.sd.quantum.email.ContactsTest.settle;
import static com.sd.quantum.email.QuantumKeyTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.activity.SearchActivity;
import com.sd.quantum.email.activity.SearchAllActivity;
import com.sd.quantum.email.contact.ContactLoader;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.model.MsgItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching the stored mails and the contacts: the search page's tabs, and the search within a folder. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * A fresh mail helper for each test, created in start() and stopped in stop().
     */
    private TestMails mails;

    @Before
    public void start() throws Exception {
        mails = new TestMails();
        // The arguments come in sender, subject and body triples, so three mails are stored. The
        // test relies on the second mail's subject and the third mail's sender.
        mails.deliverAndStore("li@example.com", "周报", "本周进展", "zhao@example.com", "周末聚餐", "周六晚上",
                "wang@example.com", "通知", "下周开会");
        // The name that the "李四" search must match, bound to the first sender's address.
        ContactUtil.checkAndSave("li@example.com", "李四");
        // the loader's cache lives as long as the app: load it as a fresh start would
        ContactLoader.getInstance().refreshCache();
    }

    @After
    public void stop() {
        mails.stop();
    }

    /**
     * The cast assumes that the adapter's items are MsgItem rows; any other item type throws
     * ClassCastException.
     */
    private static String subject(ListAdapter adapter, int position) {
        return ((MsgItem) adapter.getItem(position)).getSubject();
    }

    @Test
    public void aWordFindsItsMailAndANameItsContact() throws Exception {
        java.io.PrintStream err = System.err;
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        // Lets pending start-up work finish before the views are looked up.
        settle();
        ListView messages = search.findViewById(R.id.lv_message);
        ListView contacts = search.findViewById(R.id.lv_contact);
        EditText keyword = search.findViewById(R.id.et_search_keyword);

        keyword.setText("聚餐");
        // The results show up only after the text changes, so the test waits for a non-empty list
        // before it asserts. Asserting at once would race the search.
        waitUntil(() -> messages.getAdapter().getCount() > 0);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("周末聚餐", subject(messages.getAdapter(), 0));
        // A keyword that matches only a subject finds no contact.
        assertEquals(0, contacts.getAdapter().getCount());

        keyword.setText("李四");
        waitUntil(() -> contacts.getAdapter().getCount() > 0);
        assertEquals(1, contacts.getAdapter().getCount());
        assertEquals("li@example.com", ((LocalContactSort) contacts.getAdapter().getItem(0)).address);
        // The contact list is shown on the default tab, which the sender tab below hides.
        assertEquals(View.VISIBLE, contacts.getVisibility());

        // the sender tab
        keyword.setText("wang");
        RecyclerView tabs = search.findViewById(R.id.rl_search_title);
        tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_search_title).performClick();
        waitUntil(() -> messages.getAdapter().getCount() == 1 && "通知".equals(subject(messages.getAdapter(), 0)));
        assertEquals(View.GONE, contacts.getVisibility());

        // within the folder
        SearchActivity inFolder = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView found = inFolder.findViewById(R.id.search_list_view);
        // With no keyword, the folder search lists all three stored mails.
        waitUntil(() -> found.getAdapter().getCount() == 3);
        ((EditText) inFolder.findViewById(R.id.et_search)).setText("周报");
        // No wait is needed here: the in-folder list is filtered as soon as the text is set.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("周报", subject(found.getAdapter(), 0));
    }
}
