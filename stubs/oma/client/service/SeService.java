/*
 * Stand-in for SeService, the phone's secure-element service of the Open Mobile API (SIMalliance) that
 * SmartCardBySimalliance binds to on Android below 9; its library is not served. Written for this project from that
 * one caller. The service is part of the device, which can't be had here: this one never connects (isConnected()
 * stays false, the listener is never called) and has no readers, as SmartCardBySimalliance handles ("OMA is not
 * connected", hasReader -2, no reader found).
 */
package oma.client.service;

import android.content.Context;

import unnamed.Reader;

public class SeService {

    public interface Listener {
        void serviceConnected(SeService service);
    }

    public SeService(Context context, Listener listener) {
    }

    public boolean isConnected() {
        return false;
    }

    public Reader[] getReaders() {
        return new Reader[0];
    }

    public void shutdown() {
    }
}
