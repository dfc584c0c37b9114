/*
 * Models a response that reports a code, a message and a request serial number alongside a list of
 * bound accounts. Each list entry is a nested DataBean that names an account, its app type and a
 * public flag.
 */
package com.sd.quantum.email.bean;

import java.util.List;

public class BindAccountInfoBean {

    private String code;
    private String msg;
    private String request_sn;
    /**
     * data is null until set rather than an empty list, so any loop over getData() needs a null
     * check first.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequest_sn() {
        return request_sn;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequest_sn(String request_sn) {
        this.request_sn = request_sn;
    }

    public static class DataBean {

        private String account;
        private String app_type;
        /**
         * is_public is held as a String, so any check on it has to compare text, not a boolean.
         */
        private String is_public;

        public String getAccount() {
            return account;
        }

        public String getApp_type() {
            return app_type;
        }

        public String getIs_public() {
            return is_public;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public void setIs_public(String is_public) {
            this.is_public = is_public;
        }
    }
}
