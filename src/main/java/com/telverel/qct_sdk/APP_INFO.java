/*
 * Holds one application's type and account for ISDK calls such as QCT_Unbind; the account has a
 * getter, while the type can only be set.
 */
package com.telverel.qct_sdk;

/**
 * 应用信息结构
 */
public class APP_INFO {
    private int appType;            //应用类型
    private String appAccount;      //应用账号

    public String getAppAccount() {
        return appAccount;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppAccount(String appAccount) {
        this.appAccount = appAccount;
    }
}
