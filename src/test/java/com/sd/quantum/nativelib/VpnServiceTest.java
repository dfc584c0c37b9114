/*
 * Starts MyVpnService through Robolectric with a JSON config in its intent, then checks the tunnel
 * settings that ShadowVpnBuilder recorded and the VpnStatusEvent posts seen on the default
 * EventBus. It then sends the stop action through the same controller. The shadow's lists are
 * static and are compared whole, so the assertions expect only this start to have filled them.
 */
package com.sd.quantum.nativelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sd.quantum.nativelib.bean.VpnStatusEvent;
import com.sd.quantum.nativelib.interfaces.VpnSdkImp;
import com.sd.quantum.nativelib.service.MyVpnService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** MyVpnService started with its config as Android would, over the stand-in native library (stubs/native). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnServiceTest {

    public static class Events {
        final List<VpnStatusEvent> got = new ArrayList<>();

        @Subscribe
        public void on(VpnStatusEvent event) {
            got.add(event);
        }
    }

    @Test
    public void startReportsStartAndStopReportsStop() {
        Events events = new Events();
        // Registered before the service starts so the start event is caught, and unregistered in
        // finally so later posts don't reach this list. Under the default POSTING mode, delivery
        // runs on the posting thread, so the size checks right after startCommand see events
        // posted during it.
        EventBus.getDefault().register(events);
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), MyVpnService.class)
                    .putExtra("config", "{\"ip\":\"10.8.0.2\",\"mask\":\"255.255.255.0\",\"resources\":\"10.1.0.0/16;192.168.3.7\"}");
            ServiceController<MyVpnService> service = Robolectric.buildService(MyVpnService.class, start).create().startCommand(0, 1);

            assertNotNull("VPN SDK", MyVpnService.vpnSdk);
            assertEquals("[10.8.0.2/24]", ShadowVpnBuilder.addresses.toString());
            assertEquals("[10.1.0.0/16, 192.168.3.7/32]", ShadowVpnBuilder.routes.toString());
            assertEquals("[com.sd.quantum.email]", ShadowVpnBuilder.apps.toString());
            assertEquals(1, events.got.size());
            VpnStatusEvent started = events.got.get(0);
            assertTrue(started.message, started.success);
            assertEquals(1000, started.status);

            // withIntent swaps the intent on the same controller, so the stop command reaches the
            // service instance already created. startId 2 follows the first command's 1.
            service.withIntent(new Intent(start).setAction("ACTION_STOP_VPN")).startCommand(0, 2);
            assertEquals(2, events.got.size());
            VpnStatusEvent stopped = events.got.get(1);
            assertFalse(stopped.success);
            assertEquals(0, stopped.status);
            // Stopping is also expected to reset the static VpnSdkImp.vpnStatus to 0, the same
            // value as the stop event's status.
            assertEquals(0, VpnSdkImp.vpnStatus);
            System.out.println("VPN: " + started.message + " / " + stopped.message);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
