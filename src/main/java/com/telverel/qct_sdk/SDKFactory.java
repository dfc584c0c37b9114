/*
 * Hands out the SDK as an ISDK, so callers never name the implementing class.
 */
package com.telverel.qct_sdk;

/**
 * 创建QCT_SDK实例
 */
public class SDKFactory {

    public static ISDK getSdk() {
        return SDKImplC.getInstance();
    }
}
