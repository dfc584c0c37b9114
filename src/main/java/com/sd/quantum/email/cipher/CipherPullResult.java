/*
 * Holds the outcome of a key fill as a mutable value. CipherPuller builds it with Gson from the
 * SDK's JSON reply, so the field names result, msg and overWriteFlag must match the reply's keys.
 */
package com.sd.quantum.email.cipher;

/**
 * @desc: 密钥拉取返回值对象
 */
public class CipherPullResult {
    /**
     * 0 means the fill succeeded; CipherPuller maps one other fixed code to a check error and
     * passes any remaining value to the caller unchanged.
     */
    private int result;
    private String msg;
    private String overWriteFlag;

    /**
     * Gson uses this constructor when it creates an instance from JSON.
     */
    public CipherPullResult() {
    }

    public CipherPullResult(int result, String msg, String overWriteFlag) {
        this.result = result;
        this.msg = msg;
        this.overWriteFlag = overWriteFlag;
    }

    public String getMsg() {
        return msg;
    }

    public String getOverWriteFlag() {
        return overWriteFlag;
    }

    public int getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOverWriteFlag(String overWriteFlag) {
        this.overWriteFlag = overWriteFlag;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CipherPullResult{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", overWriteFlag='" + overWriteFlag + '\'' +
                '}';
    }
}
