/*
 * Holds one message's UID and its custom header values, all final and set once in the constructor;
 * Message carries the same values through its chained setters.
 */
package com.sd.quantum.email.kit;

/**
 * 邮件的自定义头：X-Group、X-Forward、X-Fired、X-Quantum-UUID、X-Encrypt（emailType：0 普通，1 量子密钥，2 口令）、X-Fid
 */
public class MessageHeaderResult {
    public final long uid;
    public final String groupKeyId;
    public final String xForward;
    public final String readFired;
    public final String xUUID;
    public final int emailType;
    public final String fid;

    public MessageHeaderResult(long uid, String groupKeyId, String xForward, String readFired, String xUUID, int emailType, String fid) {
        this.uid = uid;
        this.groupKeyId = groupKeyId;
        this.xForward = xForward;
        this.readFired = readFired;
        this.xUUID = xUUID;
        this.emailType = emailType;
        this.fid = fid;
    }
}
