/*
 * Pairs a LocalFile record with an InputStream; the constructor stores both references exactly as
 * given.
 */
package com.sd.quantum.email.model;

import com.sd.quantum.email.table.LocalFile;

import java.io.InputStream;

public class AttachmentStreamItem {
    public LocalFile localFile;
    public InputStream inputStream;

    public AttachmentStreamItem(LocalFile localFile, InputStream inputStream) {
        this.localFile = localFile;
        this.inputStream = inputStream;
    }
}
