/*
 * Encrypts attachments in two ways with the cipher SDK. encryptToBytes and encryptToFile take a
 * caller-supplied SDK and session handle, encrypt the whole file in memory in one call, and report
 * failures as MessagingException. encryptFile fetches the SDK from CipherCache, encrypts with a
 * raw file key through QCT_EncryptUpdate, and reports through FileEncryptCallback. Both
 * file-writing paths put their output in the enCoderFile directory under the source file's name.
 */
package unnamed;

import android.os.Environment;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.cipher.CipherCache;
import com.telverel.qct_sdk.CryptException;
import com.telverel.qct_sdk.ISDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.MessagingException;

/**
 * 附件加密：邮件附件与正文图片用会话句柄整体加密，云附件用文件密钥加密；
 * 加密后的临时文件放在 enCoderFile 目录（发送加密邮件后由 SendActivity 删除）
 */
public class FileCipher {

    public interface FileEncryptCallback {
        void onFailure(String status, String msg);

        void onEncrypted(File file);
    }

    /**
     * @param group 密钥组ID，口令邮件为空；两种邮件都只用会话句柄加密
     */
    public static byte[] encryptToBytes(ISDK isdk, String session_handler, File file, String group) throws MessagingException {
        try {
            return isdk.QCT_Encrypt(session_handler, readFile(file));
        } catch (IOException e) {
            throw new MessagingException("附件加密失败:" + e.getMessage(), e);
        } catch (CryptException e) {
            throw new MessagingException("附件加密失败:" + e.getMsg(), e);
        }
    }

    /**
     * 加密后写入 enCoderFile 目录下的同名文件
     */
    public static File encryptToFile(ISDK isdk, String session_handler, File file, String group) throws MessagingException {
        // Encryption finishes before anything is written, so a failed encryption creates no output
        // file.
        byte[] data = encryptToBytes(isdk, session_handler, file, group);
        // The output keeps the source name, so encrypting two files with the same name overwrites
        // the earlier result in this directory.
        File encryptFile = new File(getEncryptDir(), file.getName());
        try {
            writeFile(encryptFile, data);
        } catch (IOException e) {
            throw new MessagingException("附件加密失败:" + e.getMessage(), e);
        }
        return encryptFile;
    }

    /**
     * 用 16 字节文件密钥加密云附件，结果文件在调用线程回调
     */
    public static void encryptFile(byte[] fileKey, String filePath, FileEncryptCallback callback) {
        ISDK isdk = CipherCache.getIsdk();
        // Checking readiness first yields a "cipher" failure instead of a null-pointer crash when
        // the SDK did not initialize.
        if (isdk == null || !CipherCache.isSucceed()) {
            callback.onFailure("cipher", "加密工具初始化失败:" + CipherCache.getErrorMsg());
            return;
        }
        File file = new File(filePath);
        try {
            // The full file contents go through a single QCT_EncryptUpdate call.
            byte[] data = isdk.QCT_EncryptUpdate(fileKey, null, 1, null, readFile(file));
            File encryptFile = new File(getEncryptDir(), file.getName());
            writeFile(encryptFile, data);
            callback.onEncrypted(encryptFile);
        } catch (IOException e) {
            // The status string tells callers which stage failed: "io" for reading or writing,
            // "cipher" for readiness or encryption.
            callback.onFailure("io", e.getMessage());
        } catch (CryptException e) {
            callback.onFailure("cipher", e.getMsg());
        }
    }

    private static File getEncryptDir() {
        String externalPath = Environment.getDataDirectory().getPath();
        // The path is built under Environment.getDataDirectory, then data/<package>/enCoderFile,
        // which is inside the app's internal data area.
        File dir = new File(externalPath + "/data/" + EmailApplication.getContext().getPackageName() + "/" + "enCoderFile" + "/");
        // The result of mkdirs is ignored; it returns false when the folder already exists, which
        // is the normal case after the first call.
        dir.mkdirs();
        return dir;
    }

    private static byte[] readFile(File file) throws IOException {
        // try-with-resources closes the input stream even when read throws.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
