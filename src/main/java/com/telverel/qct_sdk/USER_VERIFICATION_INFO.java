/*
 * Holds the data exchanged for a user verification step: authorization code, client name and
 * version, registration code and its ID, and an image captcha with its code, ID and length. It is
 * a plain mutable bean; setters store values as given and getters return them, with no checks
 * between them.
 */
package com.telverel.qct_sdk;

/**
 * 用户验证信息结构
 */
public class USER_VERIFICATION_INFO {
    private String authcode;                       //用户授权码
    private String clientName;                //模块名称
    private String clientVersion;      //模块版本号
    private String identityCode;    //注册验证码
    private String identityCodeID;   //注册验证码 ID
    /**
     * Holds the captcha image as Base64 text, which the code stores without decoding.
     */
    private String img;                         //图形编码 base64
    private String imgCode;                                         //图形验证码
    private String imgCodeID;                                           //图形验证码 ID
    /**
     * Kept as an int; the getter widens it to long while the setter takes an int.
     */
    private int imgLen;                                             //图形验证码长度

    public String getAuthcode(){

        return authcode;
    }

    public String getClientName(){
        return clientName;
    }

    public String getClientVersion(){
        return clientVersion;
    }

    public String getIdentityCode(){
        return identityCode;
    }

    public String getIdentityCodeID(){
        return identityCodeID;
    }

    public String getImg(){
        return img;
    }

    public String getImgCode(){
        return imgCode;
    }

    public String getImgCodeID(){
        return imgCodeID;
    }

    /**
     * Returns long although the field and setImgLen use int, so callers that need an int must
     * narrow it.
     */
    public long getImgLen(){
        return imgLen;
    }


    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setIdentityCodeID(String identityCodeID) {
        this.identityCodeID = identityCodeID;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public void setImgCodeID(String imgCodeID) {
        this.imgCodeID = imgCodeID;
    }

    public void setImgLen(int imgLen) {
        this.imgLen = imgLen;
    }

}
