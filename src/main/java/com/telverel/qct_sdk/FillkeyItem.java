/*
 * Groups the settings for QCT_FillKey and QCT_FillKey_WithPubkey: key length, application name,
 * soft key directory, and the admin and user PINs with their retry limits. The fields are filled
 * one by one through setters and have no getters here, so the whole object must be set up before
 * it is passed to the SDK.
 */
package com.telverel.qct_sdk;

/**
 * 密钥充注参数结构
 */
public class FillkeyItem {
    private int keyLen;                 //充注密钥长度
    private String appName;             //应用名称
    private String softkeyPath;         //软密钥存放目录
    private String adminPin;            //管理员PIN码
    private int adminPinRetryCount;     //管理员PIN码重试次数
    private String userPin;             //用户PIN码
    private int userPinRetryCount;      //用户PIN码重试次数

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSoftkeyPath(String softkeyPath) {
        this.softkeyPath = softkeyPath;
    }

    public void setAdminPin(String adminPin) {
        this.adminPin = adminPin;
    }

    public void setAdminPinRetryCount(int adminPinRetryCount) {
        this.adminPinRetryCount = adminPinRetryCount;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public void setUserPinRetryCount(int userPinRetryCount) {
        this.userPinRetryCount = userPinRetryCount;
    }
}
