/*
 * Decrypts a whole encrypted attachment or inline image in one pass. It checks that the SDK shared
 * through CipherCache is ready and reads the stream fully into memory. It then decrypts with the
 * session handle, writes the plaintext to the LocalFile's decode path, updates the recorded size,
 * and reports through Callback. Once decryption starts, the input stream is closed in finally
 * whatever the outcome.
 */
package unnamed;

import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.kit.AttachmentDecryptLoader;
import com.sd.quantum.email.table.LocalFile;
import com.telverel.qct_sdk.CryptException;
import com.telverel.qct_sdk.ISDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解密加密邮件的附件或正文图片（FileCipher 加密的整段密文），明文写到 LocalFile 的解密路径，在调用线程回调
 */
public class Decryptor {

    public interface Callback {
        void onSuccess(byte[] decryptedData);

        void onFailed(String errorMessage);
    }

    /**
     * @param session_handler 组密钥或口令生成的会话句柄
     * @param commandMail     是否口令邮件；两种邮件都只用会话句柄解密
     */
    public static void decrypt(InputStream inputStream, String session_handler, boolean commandMail, LocalFile localFile, Callback callback) {
        ISDK isdk = CipherCache.getIsdk();
        // Checking readiness first reports the stored initialization error instead of failing on a
        // null SDK.
        if (isdk == null || !CipherCache.isSucceed()) {
            callback.onFailed("加密工具初始化失败:" + CipherCache.getErrorMsg());
            return;
        }
        if (inputStream == null) {
            callback.onFailed("加载失败");
            return;
        }
        try {
            byte[] decryptedData = isdk.QCT_Decrypt(session_handler, readAll(inputStream));
            // The plaintext is written before onSuccess runs, so the decode path already holds the
            // file during the callback. The size recorded is the decrypted length, not the
            // ciphertext length.
            AttachmentDecryptLoader.writeBytesToFile(decryptedData, localFile.getDecodePath());
            localFile.setSize(decryptedData.length);
            callback.onSuccess(decryptedData);
        } catch (IOException e) {
            callback.onFailed(e.getMessage());
        } catch (CryptException e) {
            callback.onFailed(e.getMsg());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Chunks of 8 KB are appended until read returns -1; the whole ciphertext is held in
        // memory because QCT_Decrypt takes a single array.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
