package com.sd.quantum.email.version;

/**
 * 后台返回的 app 最新版本信息（JSON 由 Gson 解析）
 */
public class RequestVersion {
    private String version; //版本号
    private String name; //开发者
    private String pubdata; //发布日期
    private String notes; //更新内容
    private String url; //下载地址（其下的 email.apk）
    private String channel; //发布渠道

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getPubdata() {
        return pubdata;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
