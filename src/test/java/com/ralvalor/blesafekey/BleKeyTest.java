package com.ralvalor.blesafekey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralvalor.SafeKey.XDJA_DEVINFO;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;

/** The BLE key library (XDJABleAPI, XDJAKeyCmd) against the stand-in key (stubs/com/ralvalor/blesafekey/BleInterfaceApi). */
@RunWith(RobolectricTestRunner.class)
public class BleKeyTest {
    /**
     * Providers in Android's order, BouncyCastle before the JDK's: there Cipher "RSA" is raw RSA, which the library
     * needs (it seals the PIN in a full block of its own); the JDK's "RSA" pads.
     */
    @Before
    public void androidProviders() {
        moveBouncyCastle(2);
    }

    @After
    public void jvmProviders() {
        moveBouncyCastle(Security.getProviders().length);
    }

    private static void moveBouncyCastle(int position) {
        Provider bc = Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        Security.insertProviderAt(bc != null ? bc : new BouncyCastleProvider(), position);
    }

    @Test
    public void devInfoPinSm2AndSm4() {
        XDJABleAPI api = XDJABleAPI.getInstance();
        assertEquals(0, api.ConnectService(RuntimeEnvironment.getApplication(), "C0:FF:EE:00:00:01", XDJABleAPI.XDJABLE_NAME));

        XDJA_DEVINFO info = new XDJA_DEVINFO();
        assertEquals(0, api.GetDevInfo(info));
        assertEquals(BleInterfaceApi.CARD_ID, new String(info.cardid, 0, 32, StandardCharsets.US_ASCII));
        assertEquals(BleInterfaceApi.COS_VERSION, new String(info.cosver, StandardCharsets.US_ASCII).trim());
        assertEquals(XDJABleAPI.CT_XDJABLE, info.cardtype);

        // a wrong PIN is refused: the key answers 63 Cx, which the library returns as x, the tries left
        byte[] wrong = "654321".getBytes(StandardCharsets.US_ASCII);
        assertEquals(BleInterfaceApi.PIN_TRIES - 1, api.VerifyPIN(BleInterfaceApi.USER_PIN_ID, wrong, wrong.length));
        assertEquals(BleInterfaceApi.PIN_TRIES - 1, api.GetPinTryCount(BleInterfaceApi.USER_PIN_ID));
        assertEquals(0, api.VerifyPIN(BleInterfaceApi.USER_PIN_ID, BleInterfaceApi.PIN, BleInterfaceApi.PIN.length));

        // SM2 signature of SM3(Za || message), Za worked out by the library from the key's id, curve and public key
        byte[] msg = "quantum mail".getBytes(StandardCharsets.UTF_8);
        byte[] sig = new byte[64];
        int[] sigLen = new int[1];
        byte[] priKey = {0, BleInterfaceApi.SM2_PRI_KEY};
        assertEquals(0, api.SM2Sign(BleInterfaceApi.SM2_PUB_FILE, priKey, 1, msg, msg.length, sig, sigLen));
        assertEquals(64, sigLen[0]);
        assertEquals(0, api.SM2SignVerify(BleInterfaceApi.SM2_PUB_FILE, 1, null, msg, msg.length, sig));
        msg[0] ^= 1;
        assertNotEquals(0, api.SM2SignVerify(BleInterfaceApi.SM2_PUB_FILE, 1, null, msg, msg.length, sig));

        // SM4 ECB on the key, both ways
        byte[] key = new byte[16], plain = new byte[32], cipher = new byte[32], back = new byte[32];
        key[0] = 7;
        plain[5] = 9;
        assertEquals(0, api.SM4KEYEx(key, plain, 32, XDJABleAPI.ECB_ENCRYPT, cipher, null));
        assertNotEquals(0, cipher[0] | cipher[1] | cipher[2]);
        assertEquals(0, api.SM4KEYEx(key, cipher, 32, XDJABleAPI.ECB_DECRYPT, back, null));
        assertArrayEquals(plain, back);
        api.DisConnectService();
    }
}
