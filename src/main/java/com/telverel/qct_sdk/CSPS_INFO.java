/*
 * Carries a platform address and port into ISDK server calls; both fields are write-only here.
 */
package com.telverel.qct_sdk;

/**
 * 密钥服务平台信息结构
 */
public class CSPS_INFO {
    private String IP;      //平台地址
    private int port;       //平台端口

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
