/*
 * Returns the device brand from Build.BRAND, next to two brand constants that callers compare it
 * with.
 */
package com.sd.quantum.email.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {
    //这两个品牌的输入法在收件人输入框里联想会打乱地址，需改用可见密码输入类型
    public static final String BRAND_PRIMARY = "HUAWEI";
    public static final String BRAND_SECONDARY = "HONOR";

    /**
     * 设备品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
