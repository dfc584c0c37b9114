/*
 * Delivers an attachment either by reusing a copy already on disk or by decrypting its stream
 * through Decryptor. A previous copy is reused when one has the same name, load state "1" and an
 * existing file. Otherwise the key comes from a group session, or the supplied group key is used.
 * Either way, the caller hears back only through the AttachmentLoadCallback, which always receives
 * the same LocalFile. The decrypted bytes are never handed on. A separate helper writes a byte
 * array to a path.
 */
package com.sd.quantum.email.kit;

import android.text.TextUtils;

import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.table.LocalFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import unnamed.AttachmentLoadCallback;
import unnamed.Decryptor;

public class AttachmentDecryptLoader {

    /**
     * Decrypts with the flag set to false and reports success or failure through callBack. The
     * callback gets localFile rather than decryptedData.
     */
    public static void execute(InputStream inputStream, String key, LocalFile localFile, AttachmentLoadCallback callBack) {
        Decryptor.decrypt(inputStream, key, false, localFile, new Decryptor.Callback() {
            @Override
            public void onSuccess(byte[] decryptedData) {
                callBack.onLoaded(localFile);
            }

            @Override
            public void onFailed(String errorMessage) {
                callBack.onError(errorMessage);
            }
        });
    }


    /**
     * A null loadedFiles, or a null name, throws inside the try and is reported through onError,
     * whose message may then be null.
     */
    public static void handleAttachment(List<LocalFile> loadedFiles, String groupId, String groupKey, LocalFile localFile, AttachmentLoadCallback callBack) {
        String fileName = localFile.getName();
        try {
            for (int i = 0; i < loadedFiles.size(); i++) {
                LocalFile loadedFile = loadedFiles.get(i);
                // A stored entry named "a.pdf" with state "1" and an existing file ends the call
                // with onLoaded. The same name with another state, or with a missing file, falls
                // through to decryption.
                if (fileName.equals(loadedFile.getName()) && "1".equals(loadedFile.getLoadState())) {
                    //存在已加载完成的文件,进行判定
                    File file = new File(loadedFile.getPath());
                    if (file.exists()) {
                        callBack.onLoaded(localFile);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            callBack.onError(e.getMessage());
            return;
        }

        InputStream inputStream = localFile.getFileStream();
        //现在有两种解密方式,群组解密和直发私发
        if (!TextUtils.isEmpty(groupId) && TextUtils.isEmpty(groupKey)) {
            // When no session key is cached, initGroupSession resolves one and calls back later.
            // The stream opened above is held until that callback decrypts it.
            String sessionKey = CipherCache.getSessionHandlerByGroupId(groupId);
            if (!TextUtils.isEmpty(sessionKey)) {
                execute(inputStream, sessionKey, localFile, callBack);
            } else {
                CipherCache.initGroupSession(groupId, new CipherCache.SessionCallBack() {
                    @Override
                    public void success(String newSessionId, String newSessionKey) {
                        execute(inputStream, newSessionKey, localFile, callBack);
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        callBack.onError(errorMessage);
                    }
                });

            }
        } else {
            // Covers direct messages, where groupId is empty, and any call that supplies groupKey.
            // Here groupKey is used with the flag set to true.
            Decryptor.decrypt(inputStream, groupKey, true, localFile, new Decryptor.Callback() {
                @Override
                public void onSuccess(byte[] decryptedData) {
                    callBack.onLoaded(localFile);
                }

                @Override
                public void onFailed(String errorMessage) {
                    callBack.onError(errorMessage);
                }
            });
        }
    }

    /**
     * Streams the array through a ByteArrayInputStream in 1024-byte chunks. Opening
     * FileOutputStream without append replaces any existing content.
     */
    public static void writeBytesToFile(byte[] data, String filePath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // 创建文件（如果不存在）
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // 将数据加载到 InputStream 中
            outputStream = new FileOutputStream(filePath);
            inputStream = new ByteArrayInputStream(data);

            // 读取内容并写入文件
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Each stream is closed in its own try block, so a failure closing the input does not
            // skip closing the output.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
