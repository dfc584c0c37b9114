/*
 * Declares draft-attachment columns for LitePal: a draft id, uuid, file name, path and size, all
 * stored as strings.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalDraftAttachment extends LitePalSupport implements Comparable<LocalDraftAttachment>  {
    private String localDraftId;
    private String uuid;
    private String fileName;
    private String filePath;
    private String fileSize;

    @Override
    public int compareTo(LocalDraftAttachment e) {
        return 0;
    }
}
