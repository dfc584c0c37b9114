/*
 * Stand-in for BleInterfaceApi of the vendor's BLE key library (com.ralvalor.blesafekey), together with the key it
 * reaches. The real class carries XDJAKeyCmd's APDUs over Bluetooth LE to an "iBKey" SafeKey, a device that can't be
 * had; this one is that key: it "connects" to the address it is given and answers the APDUs XDJAKeyCmd sends for the
 * device info, the PIN check (sealed with the key's RSA transport key), random numbers, SM2 (curve parameters, user
 * id, public key file, sign, verify, encrypt, decrypt) and SM4, with ISO status words, so that the library's own
 * framing, SM3 and checks run. Other commands get 6D00 (not supported).
 */
package com.ralvalor.blesafekey;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;

public class BleInterfaceApi {
    // what the key holds
    public static final String CARD_ID = "58444A41424B455900000000000007A1";    // 16-byte serial, as hex
    public static final String COS_VERSION = "XDJA SafeKey COS V3.0";
    public static final int USER_PIN_ID = 1;
    public static final byte[] PIN = "123456".getBytes(StandardCharsets.US_ASCII);
    public static final int PIN_TRIES = 6;
    public static final byte[] SM2_PUB_FILE = {0x00, 0x2A};    // x, y as 78 20 x 79 20 y
    public static final byte SM2_PRI_KEY = 0x2B;
    public static final byte[] SM2_USER_ID = "1234567812345678".getBytes(StandardCharsets.US_ASCII);

    private static final ECDomainParameters SM2 = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));
    private final SecureRandom random = new SecureRandom();
    private final BigInteger rsaN, rsaD;
    private final BigInteger sm2D;
    private final ECPoint sm2Q;
    private ECPoint tempQ;             // public key imported by 80 CC
    private byte[] challenge = new byte[0];
    private int triesLeft = PIN_TRIES;
    private int selected = -1;

    private XDJABleInfo dev;
    private int state = BluetoothProfile.STATE_DISCONNECTED;
    private BleCallback callback;

    public BleInterfaceApi(Context context) {
        try {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(1024);
            RSAPrivateKey key = (RSAPrivateKey) rsa.generateKeyPair().getPrivate();
            rsaN = key.getModulus();
            rsaD = key.getPrivateExponent();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        sm2D = BigIntegers.createRandomInRange(BigInteger.ONE, SM2.getN().subtract(BigInteger.ONE), random);
        sm2Q = SM2.getG().multiply(sm2D).normalize();
    }

    public int ConnectBleService(String strDevAddr, String strDevName) {
        dev = new XDJABleInfo();
        dev.strAddr = strDevAddr;
        dev.strName = strDevName;
        setState(BluetoothProfile.STATE_CONNECTED);
        return 0;
    }

    public int getCurrentState() {
        return state;
    }

    public void DisConnectService() {
        dev = null;
        setState(BluetoothProfile.STATE_DISCONNECTED);
    }

    public XDJABleInfo GetConnectedDev() {
        return dev;
    }

    public void SetCallBack(BleCallback callback) {
        this.callback = callback;
    }

    private void setState(int state) {
        this.state = state;
        if (callback != null) {
            callback.OnBleStateChange(state);
        }
    }

    /** sends one APDU to the key; res gets its answer with the status word */
    public int execSafeCommand(byte[] cmd, int cmdlen, byte[] res, int[] reslen, int readflag) {
        if (state != BluetoothProfile.STATE_CONNECTED) {
            return -1;
        }
        byte[] answer = answer(Arrays.copyOf(cmd, cmdlen));
        System.arraycopy(answer, 0, res, 0, answer.length);
        reslen[0] = answer.length;
        return 0;
    }

    private byte[] answer(byte[] apdu) {
        int ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF, lc = apdu[4] & 0xFF;
        byte[] data = Arrays.copyOfRange(apdu, 5, apdu.length);
        switch (ins) {
            case 0x83:  // serial
                return ok(hex(CARD_ID));
            case 0xB2:
                if (p1 == 1) {  // COS version, lc bytes
                    return ok(Arrays.copyOf(COS_VERSION.getBytes(StandardCharsets.US_ASCII), lc));
                }
                if (p1 == 0) {  // RSA transport key: 6E 80 n 65 03 e
                    return ok(cat(new byte[]{0x6E, (byte) 0x80}, BigIntegers.asUnsignedByteArray(128, rsaN),
                            new byte[]{0x65, 3, 1, 0, 1}));
                }
                return ok(new byte[0]);  // activated
            case 0x84:  // random
                challenge = new byte[lc];
                random.nextBytes(challenge);
                return ok(challenge);
            case 0x20:  // tries left
                return sw(0x63, 0xC0 | triesLeft);
            case 0x22:
                return verifyPin(p2, data);
            case 0x9E: {  // curve parameters, 34-byte TLVs
                BigInteger[] values = {SM2.getCurve().getField().getCharacteristic(), SM2.getCurve().getA().toBigInteger(),
                        SM2.getCurve().getB().toBigInteger(), SM2.getN(), SM2.getG().getAffineXCoord().toBigInteger(),
                        SM2.getG().getAffineYCoord().toBigInteger()};
                byte[] tags = {0x70, 0x61, 0x62, 0x6E, 0x78, 0x79};
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int i = 0; i < tags.length; i++) {
                    out.write(tags[i]);
                    out.write(32);
                    out.write(BigIntegers.asUnsignedByteArray(32, values[i]), 0, 32);
                }
                return ok(out.toByteArray());
            }
            case 0x8E:
                return ok(SM2_USER_ID);
            case 0xA4:
                selected = (data[0] & 0xFF) << 8 | data[1] & 0xFF;
                return selected == fid(SM2_PUB_FILE) ? ok(new byte[0]) : sw(0x6A, 0x82);
            case 0xB0: {
                byte[] file = cat(new byte[]{0x78, 32}, point(sm2Q, true), new byte[]{0x79, 32}, point(sm2Q, false));
                int offset = p1 << 8 | p2;
                return offset + lc <= file.length ? ok(Arrays.copyOfRange(file, offset, offset + lc)) : sw(0x6B, 0x00);
            }
            case 0xCC:  // temporary public key: 78 20 x 79 20 y
                tempQ = SM2.getCurve().createPoint(new BigInteger(1, Arrays.copyOfRange(data, 2, 34)),
                        new BigInteger(1, Arrays.copyOfRange(data, 36, 68)));
                return ok(new byte[0]);
            case 0xE2:  // sign: 65 20 e
                return p2 == (SM2_PRI_KEY & 0xFF) ? ok(sign(new BigInteger(1, Arrays.copyOfRange(data, 2, 34))))
                        : sw(0x6A, 0x88);
            case 0xE4: {  // verify: 65 20 e 72 20 r 73 20 s
                ECPoint q = p2 == 0 ? tempQ : p2 == SM2_PUB_FILE[1] ? sm2Q : null;
                if (q == null) {
                    return sw(0x6A, 0x88);
                }
                return verify(q, new BigInteger(1, Arrays.copyOfRange(data, 2, 34)),
                        new BigInteger(1, Arrays.copyOfRange(data, 36, 68)),
                        new BigInteger(1, Arrays.copyOfRange(data, 70, 102))) ? ok(new byte[0]) : sw(0x6A, 0x80);
            }
            case 0xB6: {  // encrypt: C1 (x||y) C3 C2
                ECPoint q = p2 == 0 ? tempQ : p2 == SM2_PUB_FILE[1] ? sm2Q : null;
                if (q == null) {
                    return sw(0x6A, 0x88);
                }
                SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
                engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(q, SM2), random));
                return ok(Arrays.copyOfRange(sm2(engine, data), 1, data.length + 97));
            }
            case 0xB8: {
                if (p2 != (SM2_PRI_KEY & 0xFF)) {
                    return sw(0x6A, 0x88);
                }
                SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
                engine.init(false, new ECPrivateKeyParameters(sm2D, SM2));
                byte[] plain = sm2(engine, cat(new byte[]{4}, data));
                return plain != null ? ok(plain) : sw(0x6A, 0x80);
            }
            case 0x87:  // SM4: key [iv] data; p1 bit 0 CBC, bit 1 decrypt
                return p2 == 3 ? ok(sm4((p1 & 1) != 0, (p1 & 2) == 0, data)) : sw(0x6A, 0x86);
            default:
                return sw(0x6D, 0x00);
        }
    }

    private byte[] verifyPin(int pinId, byte[] cipher) {
        if (pinId != USER_PIN_ID) {
            return sw(0x6A, 0x88);
        }
        if (triesLeft == 0) {
            return sw(0x69, 0x83);
        }
        // block: 00 02 FF.. 00 | challenge (16) | pad (16) | PIN filled with 06 to 16 bytes
        byte[] block = BigIntegers.asUnsignedByteArray(128, new BigInteger(1, cipher).modPow(rsaD, rsaN));
        byte[] pin = new byte[16];
        Arrays.fill(pin, (byte) 6);
        System.arraycopy(PIN, 0, pin, 0, PIN.length);
        if (challenge.length != 16 || !Arrays.equals(Arrays.copyOfRange(block, 80, 96), challenge)) {
            return sw(0x69, 0x82);
        }
        challenge = new byte[0];
        if (!Arrays.equals(Arrays.copyOfRange(block, 112, 128), pin)) {
            triesLeft--;
            return sw(0x63, 0xC0 | triesLeft);
        }
        triesLeft = PIN_TRIES;
        return ok(new byte[0]);
    }

    // SM2 signature of the digest e: r || s
    private byte[] sign(BigInteger e) {
        BigInteger n = SM2.getN(), r, s;
        do {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
            r = e.add(SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
            s = sm2D.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(sm2D))).mod(n);
        } while (r.signum() == 0 || s.signum() == 0);
        return cat(BigIntegers.asUnsignedByteArray(32, r), BigIntegers.asUnsignedByteArray(32, s));
    }

    private static boolean verify(ECPoint q, BigInteger e, BigInteger r, BigInteger s) {
        BigInteger n = SM2.getN(), t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint p = SM2.getG().multiply(s).add(q.multiply(t)).normalize();
        return e.add(p.getAffineXCoord().toBigInteger()).mod(n).equals(r);
    }

    private static byte[] sm2(SM2Engine engine, byte[] in) {
        try {
            return engine.processBlock(in, 0, in.length);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] sm4(boolean cbc, boolean encrypt, byte[] data) {
        byte[] key = Arrays.copyOf(data, 16);
        int from = cbc ? 32 : 16;
        BlockCipher cipher = cbc ? CBCBlockCipher.newInstance(new SM4Engine()) : new SM4Engine();
        cipher.init(encrypt, cbc ? new ParametersWithIV(new KeyParameter(key), Arrays.copyOfRange(data, 16, 32))
                : new KeyParameter(key));
        byte[] out = new byte[data.length - from];
        for (int i = 0; i < out.length; i += 16) {
            cipher.processBlock(data, from + i, out, i);
        }
        return out;
    }

    private static byte[] point(ECPoint q, boolean x) {
        return BigIntegers.asUnsignedByteArray(32, (x ? q.getAffineXCoord() : q.getAffineYCoord()).toBigInteger());
    }

    private static int fid(byte[] id) {
        return (id[0] & 0xFF) << 8 | id[1] & 0xFF;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] ok(byte[] data) {
        return cat(data, new byte[]{(byte) 0x90, 0});
    }

    private static byte[] sw(int sw1, int sw2) {
        return new byte[]{(byte) sw1, (byte) sw2};
    }
}
