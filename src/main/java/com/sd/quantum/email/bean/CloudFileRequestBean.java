/*
 * Groups a request serial number, an app type, a token and a file id as private Strings, each
 * reached through a plain getter and setter and null until set.
 */
package com.sd.quantum.email.bean;

public class CloudFileRequestBean {

    private String request_sn;
    private String app_type;
    private String token;
    private String fid;

    public String getApp_type() {
        return app_type;
    }

    public String getFid() {
        return fid;
    }

    public String getRequest_sn() {
        return request_sn;
    }

    public String getToken() {
        return token;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setRequest_sn(String request_sn) {
        this.request_sn = request_sn;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
