/*
 * Reads key consumption and key total from the SDK instance held in CipherCache, returning -2 when
 * no instance is cached there.
 */
package com.sd.quantum.email.cipher;

import com.telverel.qct_sdk.ISDK;

/**
 * @desc: 密钥消耗及总量查询
 */
public class CipherInquire {
    /**
     * -2引擎没有初始化
     * @return 本次通信密钥消耗量
     */
    public static long getConsume() {
        ISDK sdk = CipherCache.getIsdk();
        if (sdk == null) {
            return -2;
        } else {
            // Unlike getTotal, anything this SDK call throws reaches the caller.
            return sdk.QCT_GetKeyConsume();
        }
    }

    /**
     * -2	引擎没有初始化
     * @return 本次通信密钥总量
     */
    public static long getTotal() {
        ISDK sdk = CipherCache.getIsdk();
        long total = -2;;
        if (sdk == null) {
            total =  -2;
        } else {
            try {
                total = sdk.QCT_GetKeyTotal();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return total;
    }
}
