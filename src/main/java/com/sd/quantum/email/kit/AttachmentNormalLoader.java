/*
 * Stores an attachment's stream unchanged on local disk and reports through
 * AttachmentLoadCallback. It first reuses an earlier copy with the same name, load state "1" and
 * an existing file. Otherwise it replaces the target file with the stream's bytes. The target is
 * the decode path or the plain path, chosen from serverPath and overwriteCache.
 */
package com.sd.quantum.email.kit;

import android.text.TextUtils;

import com.sd.quantum.email.table.LocalFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.AttachmentLoadCallback;

public class AttachmentNormalLoader {
    public static void handleAttachment(List<LocalFile> loadedFiles, LocalFile localFile, String serverPath, boolean overwriteCache, AttachmentLoadCallback callBack) {
        String fileName = localFile.getName();
        // A null list skips the reuse check. An exception inside the loop reports onError, and
        // control then continues on to the write below.
        if (loadedFiles != null) {
            try {
                for (int i = 0; i < loadedFiles.size(); i++) {
                    LocalFile loadedFile = loadedFiles.get(i);
                    if (fileName.equals(loadedFile.getName()) && "1".equals(loadedFile.getLoadState())) {
                        File file = new File(loadedFile.getPath());
                        if (file.exists()) {
                            callBack.onLoaded(localFile);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                callBack.onError(e.getMessage());
            }
        }
        // A null stream ends with an error message and nothing is written.
        InputStream inputStream = localFile.getFileStream();
        if (inputStream == null) {
            callBack.onError("加载失败");
        } else {
            FileOutputStream fos = null;
            try {
                //分块写入文件
                String storagePath;
                // With no serverPath, overwriteCache true writes to the decode path and false
                // writes to the plain path. With a non-empty serverPath, the decode path is always
                // used.
                if (TextUtils.isEmpty(serverPath)) {
                    storagePath = overwriteCache ? localFile.getDecodePath() : localFile.getPath();
                } else {
                    storagePath = localFile.getDecodePath();
                }
                File mFile = new File(storagePath);

                // Deleting and recreating the file means bytes from an older, longer file cannot
                // remain after the write.
                if (mFile.exists()) {
                    mFile.delete();
                }
                mFile.createNewFile();
                fos = new FileOutputStream(mFile.getPath());
                int len = 0;
                //创建字节数组 每次拷贝1KB
                byte[] b = new byte[1024];
                while ((len = inputStream.read(b)) != -1) {
                    fos.write(b, 0, len);
                }
                fos.flush();
                // onLoaded runs before the finally block closes both streams.
                callBack.onLoaded(localFile);
            } catch (Exception e) {
                callBack.onError(e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    e.getMessage();
                }
            }
        }
    }
}
