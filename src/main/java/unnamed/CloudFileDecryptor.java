/*
 * Decrypts a downloaded cloud attachment on a new thread. It reads the whole encrypted file into
 * memory, passes it with the file key to QCT_DecryptUpdate, writes the result to the plain path,
 * and reports through the LoadCallback. The callbacks therefore run on that background thread, not
 * the UI thread.
 */
package unnamed;

import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.table.LocalCloudFile;
import com.telverel.qct_sdk.CryptException;
import com.telverel.qct_sdk.ISDK;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 解密下载的云附件：密文在 encryptPath（FileCipher.encryptFile 用 16 字节文件密钥加密），明文写到 path；
 * 在子线程中执行并回调
 */
public class CloudFileDecryptor {

    public static void decrypt(byte[] fileKey, LocalCloudFile file, CloudFileLoader.LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ISDK isdk = CipherCache.getIsdk();
                // Fails early, before any file is read, when the cached SDK is missing or its
                // setup did not succeed.
                if (isdk == null || !CipherCache.isSucceed()) {
                    callback.onFailed("加密工具初始化失败:" + CipherCache.getErrorMsg());
                    return;
                }
                try {
                    byte[] data = isdk.QCT_DecryptUpdate(fileKey, null, 1, null, Files.readAllBytes(new File(file.getEncryptPath()).toPath()));
                    // The plain file is written only after decryption returns, so a failed decrypt
                    // leaves no output.
                    Files.write(new File(file.getPath()).toPath(), data);
                    callback.onLoaded(file);
                } catch (IOException e) {
                    callback.onFailed(e.getMessage());
                } catch (CryptException e) {
                    callback.onFailed(e.getMsg());
                }
            }
        }).start();
    }
}
