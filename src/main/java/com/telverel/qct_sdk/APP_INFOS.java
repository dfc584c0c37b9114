/*
 * Wraps an APP_INFO array for QCT_UserInquireBindAccounts, readable only through its getter.
 */
package com.telverel.qct_sdk;

/**
 * 应用信息列表结构，由SDK查询时填入
 */
public class APP_INFOS {
    private APP_INFO[] appInfoList;     //应用信息列表

    public APP_INFO[] getAppInfoList() {
        return appInfoList;
    }
}
