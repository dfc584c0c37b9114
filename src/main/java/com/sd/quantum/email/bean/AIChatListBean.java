/*
 * Holds the state of one AI chat list entry: the request text, the chosen language, tone and
 * length, the generated result, and display flags. Every field is public, and each getter and
 * setter reads or writes that same field, so direct access and accessor calls are interchangeable
 * and neither path checks or converts anything.
 */
package com.sd.quantum.email.bean;

public class AIChatListBean {
    public String subject;
    public String keyword;
    public String realKeyword;
    public String writingPolished;

    public String languageType;
    public String tone;
    public String lengthType;
    /**
     * resultContent, like every other String here, stays null until set; nothing fills in a
     * default.
     */
    public String resultContent;

    public int status;//搜索状态
    /**
     * status and loading start at 0 and play starts at false; no range is enforced, so any int can
     * be stored.
     */
    public int loading;//用于显示几个点
    public boolean play;

    public String getKeyword() {
        return keyword;
    }

    public String getLanguageType() {
        return languageType;
    }

    public String getLengthType() {
        return lengthType;
    }

    public int getLoading() {
        return loading;
    }

    public String getRealKeyword() {
        return realKeyword;
    }

    public String getResultContent() {
        return resultContent;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getTone() {
        return tone;
    }

    public String getWritingPolished() {
        return writingPolished;
    }

    public boolean isPlay() {
        return play;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public void setLengthType(String lengthType) {
        this.lengthType = lengthType;
    }

    public void setLoading(int loading) {
        this.loading = loading;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setRealKeyword(String realKeyword) {
        this.realKeyword = realKeyword;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public void setWritingPolished(String writingPolished) {
        this.writingPolished = writingPolished;
    }
}
