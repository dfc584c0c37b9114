/*
 * Keeps a short stored message as a LitePal row. It holds the text in msg and msgEn, a type
 * string, an integer serial number and a creation time kept as a String. Setters return this for
 * chaining.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalQuickMsg extends LitePalSupport implements Comparable<LocalQuickMsg> {
    private String uuid;
    /**
     * An int that defaults to 0 until setSerial_num is called.
     */
    private int serial_num;
    private String msg;
    private String msgEn;
    private String msgType;
    private String create_time;

    /**
     * Starts as a new empty LocalMsg, so the field is never null on a fresh instance.
     */
    private LocalMsg localMsg = new LocalMsg();

    public String getCreate_time() {
        return create_time;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgEn() {
        return msgEn;
    }

    public String getMsgType() {
        return msgType;
    }

    public int getSerial_num() {
        return serial_num;
    }

    public String getUuid() {
        return uuid;
    }

    public LocalQuickMsg setCreate_time(String create_time) {
        this.create_time = create_time;
        return this;
    }

    public LocalQuickMsg setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public LocalQuickMsg setMsgEn(String msgEn) {
        this.msgEn = msgEn;
        return this;
    }

    public LocalQuickMsg setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public LocalQuickMsg setSerial_num(int serial_num) {
        this.serial_num = serial_num;
        return this;
    }

    public LocalQuickMsg setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Returns 0 for every argument, so a stable sort such as Collections.sort keeps the existing
     * order of a list of these.
     */
    @Override
    public int compareTo(LocalQuickMsg localQuickMsg) {
        return 0;
    }
}
