/*
 * Singleton wrapper that forwards SM4 requests to a JarJniApiProxy as a "method" = "SM4" Bundle
 * and copies the output, and any returned IV, back into the caller's arrays.
 */
package com.ralvalor.multichip.jniapi;

import android.os.Bundle;

public class JarMultiJniApiCCManager {

    public static final String KEY_RET = "ret";
    public static final String KEY_METHOD = "method";

    private static JarMultiJniApiCCManager instance = null;

    private JarMultiJniApiCCManager(){}

    public static JarMultiJniApiCCManager getInstance(){
        if (instance == null){
            synchronized (JarMultiJniApiCCManager.class){
                if (instance == null){
                    instance = new JarMultiJniApiCCManager();
                }
            }
        }
        return instance;
    }


    /**
     * dataIn and dataOut must each hold at least dataInLen bytes, and IV must be null or exactly
     * 16 bytes; otherwise the result is -10000. Example: dataInLen 32 with a 16-byte dataOut gives
     * -10000. A null reply also gives -10000 here. Any "ret" other than 0 is returned without
     * touching the output arrays.
     */
    public int SM4(JarJniApiProxy jarJniApiProxy, byte[] dataIn, int dataInLen, int flag, byte[] dataOut, byte kID, byte[] IV) {

        if (jarJniApiProxy == null || dataIn == null || dataIn.length < dataInLen || dataOut == null || dataOut.length < dataInLen) {
            return -10000;
        }
        if (IV != null) {
            if (IV.length != 16) {
                return -10000;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_METHOD, "SM4");
        bundle.putByteArray("dataIn", dataIn);
        bundle.putInt("dataLen", dataInLen);
        bundle.putInt("flag", flag);
        bundle.putByte("kID",kID);
        bundle.putByteArray("IV",IV);

        Bundle bundle1 = jarJniApiProxy.callMethod(bundle);
        if (bundle1 == null) {
            return -10000;
        }
        int ret = bundle1.getInt(KEY_RET);
        if (ret == 0) {
            byte[] outData = bundle1.getByteArray("dataOut");
            // Copies the whole returned array, so dataOut must be at least as long as the reply's
            // data, not only dataInLen.
            System.arraycopy(outData, 0, dataOut, 0, outData.length);

            byte[] ivOut = bundle1.getByteArray("IV");
            if (ivOut != null && IV != null) {
                // The caller's IV is overwritten only when the caller passed one and the reply
                // contains one.
                System.arraycopy(ivOut, 0, IV, 0, ivOut.length);
            }
        }
        return ret;
    }

}
