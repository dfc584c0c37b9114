/*
 * Declares a static attachment-loading entry point taking loaded files, a group id, target file
 * and callback.
 */
package com.sd.quantum.email.kit;

import com.sd.quantum.email.table.LocalFile;

import java.util.List;

import unnamed.AttachmentLoadCallback;

public class AttachmentLoader {

    public static void loadAttachment(List<LocalFile> loadedFiles, String groupId, LocalFile localFile, AttachmentLoadCallback callback) {
    }
}
