/*
 * Thrown only by QCT_ExportSession in ISDK, carrying a result code and a description.
 */
package com.telverel.qct_sdk;

/**
 * 导出会话密钥异常，result为结果码，msg为错误描述
 */
public class ExportSessionException extends Exception {
    private int result;
    private String msg;

    public ExportSessionException(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }
}
