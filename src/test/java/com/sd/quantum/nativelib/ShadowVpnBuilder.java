package com.sd.quantum.nativelib;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * VpnService.Builder for the JVM, which Robolectric leaves to Android's code (that parses addresses with libcore's
 * InetAddress.parseNumericAddress and asks the system's package service): records the addresses, routes and apps;
 * establish() gives no tun, as for a VPN the user has not allowed, so no traffic runs.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /**
     * Static so the test can read them once the service has built its own Builder; nothing here
     * clears them, so each list keeps the entries of every builder made while this class is
     * loaded.
     */
    static final List<String> addresses = new ArrayList<>();
    static final List<String> routes = new ArrayList<>();
    static final List<String> apps = new ArrayList<>();

    @RealObject
    private VpnService.Builder real;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        // Returning the real builder keeps chained calls working, as Android's builder methods
        // return the builder itself.
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        apps.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        return null;
    }
}
