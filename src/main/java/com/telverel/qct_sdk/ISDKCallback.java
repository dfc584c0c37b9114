/*
 * Receives asynchronous outcomes. Every method takes the response string except QCT_onEvent_Plug,
 * which gets an int event. The method names match ISDK calls such as QCT_InitSession and
 * QCT_Password2Key.
 */
package com.telverel.qct_sdk;

/**
 * QCT_SDK回调接口，异步接口的执行结果以JSON字符串返回（含result、msg）
 */
public interface ISDKCallback {

    void QCT_onInit(String response);

    void QCT_onExecute(String response);

    void QCT_onEvent_Plug(int event);

    void QCT_onPlatformAuth(String response);

    void QCT_onInitSession(String response);

    void QCT_onPassword2Key(String response);

    void QCT_onInitGroupSessionId(String response);

    void QCT_onInitGroupSession(String response);

    void QCT_onInquireGroupMembers(String response);

    void QCT_onUpdateGroupMembers(String response);

    void QCT_onInquireApplyRecordsWithGroupID(String response);
}
