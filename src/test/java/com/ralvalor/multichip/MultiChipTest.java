/*
 * Checks the multichip managers under Robolectric. It lists the cards, makes an API proxy both by
 * card id and by onboard type, and sends card insert and remove notices to a registered status
 * listener. The listener's callbacks arrive on the main looper, so the test idles it before
 * reading what was recorded.
 */
package com.ralvalor.multichip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.ralvalor.multichip.jniapi.JarJniApiProxy;
import com.ralvalor.multichip.jniapi.JarMultiChipStatusManager;
import com.ralvalor.multichip.jniapi.JarMultiJniApiManager;
import com.ralvalor.multichip.param.JniApiParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The multichip managers against the stand-in key service (stubs/com/ralvalor/multichip/CardServiceProvider). */
@RunWith(RobolectricTestRunner.class)
public class MultiChipTest {

    @Test
    public void connectsAndReportsCardStatus() {
        Context context = RuntimeEnvironment.getApplication();
        JarMultiJniApiManager manager = JarMultiJniApiManager.getInstance();

        // The first value of the pair is a status code, 0 on success; the second is the cards
        // found. Exactly one card is expected.
        Pair<Integer, List<JniApiParam>> all = manager.getAll(context);
        assertEquals(0, (int) all.first);
        assertEquals(1, all.second.size());
        assertEquals(CardServiceProvider.CARD_ID, all.second.get(0).cardId);

        // make accepts either a card id or a chip type, and both must resolve to the same card.
        Pair<Integer, JarJniApiProxy> byId = manager.make(context, CardServiceProvider.CARD_ID);
        assertEquals(0, (int) byId.first);
        assertEquals(CardServiceProvider.CARD_ID, byId.second.getCardId().second);
        Pair<Integer, JarJniApiProxy> byType = manager.make(context, JniApiParam.TYPE_ONBOARD);
        assertEquals(0, (int) byType.first);
        assertEquals(CardServiceProvider.CARD_ID, byType.second.getCardId().second);

        // Records the callbacks in arrival order, so the final string checks both content and
        // order.
        List<String> seen = new ArrayList<>();
        JarMultiChipStatusManager status = JarMultiChipStatusManager.getInstance();
        JarMultiChipStatusManager.MultiChipStatusListener listener = new JarMultiChipStatusManager.MultiChipStatusListener() {
            public void chipAdd(String cardId, int chipType) {
                seen.add("add " + cardId + " " + chipType);
            }

            public void chipRemove(int chipType) {
                seen.add("remove " + chipType);
            }

            public void serviceDeath() {
                seen.add("death");
            }

            public void serviceStart() {
                seen.add("start");
            }
        };
        // Registering returns 0 on success; the listener must be in place before the status
        // notices are sent.
        assertEquals(0, status.registerListener(context, listener));
        // the card service reports a card put in and taken out
        String id = CardServiceProvider.CARD_ID;
        assertEquals(0, status.sendCardStatus(context, id, JniApiParam.TYPE_ONBOARD, JarMultiChipStatusManager.CARD_STATUS_EXIST));
        assertEquals(0, status.sendCardStatus(context, id, JniApiParam.TYPE_ONBOARD, JarMultiChipStatusManager.CARD_STATUS_NOT_EXIST));
        // Callbacks are posted to the main looper; without idling, seen would still be empty here.
        shadowOf(Looper.getMainLooper()).idle();
        // The onboard type arrives as chipType 1, and the insert comes before the removal.
        assertEquals("[add " + id + " 1, remove 1]", seen.toString());
        // The status manager is a singleton, so the listener is removed to keep it out of later
        // tests.
        status.unregisterListener(listener);
    }
}
