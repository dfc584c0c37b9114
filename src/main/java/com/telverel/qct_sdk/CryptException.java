/*
 * Thrown by ISDK encrypt and decrypt calls; callers read the description through getMsg, because
 * result has no getter.
 */
package com.telverel.qct_sdk;

/**
 * 加解密异常，result为结果码，msg为错误描述
 */
public class CryptException extends Exception {
    private int result;
    private String msg;

    public CryptException(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
