/*
 * Every method passes the bytes to the shared encrypt helper. That helper calls QCT_Encrypt with
 * the session handle, Base64-encodes the result, and turns a CryptException into a
 * MessagingException. Group and password bodies differ only in the HTML wrapping around the
 * ciphertext. The file-key path returns the bare Base64 text.
 */
package unnamed;

import com.sd.quantum.email.utils.Base64;
import com.telverel.qct_sdk.CryptException;
import com.telverel.qct_sdk.ISDK;

import java.nio.charset.StandardCharsets;

import javax.mail.MessagingException;

/**
 * 加密邮件正文与文件密钥（会话句柄来自组密钥或口令），密文格式即 TextDecoder、WatchActivity 解析的格式：
 * 组密钥邮件 &lt;div id="QuantumEnc"&gt;Base64(EncData 隐藏域，含 groupID 与 Base64 密文)&lt;/div&gt;，
 * 口令邮件 &lt;div id="QPasswordMail"&gt;Base64 密文&lt;/div&gt; 后跟盐值隐藏域 QSalt
 */
public class ContentCipher {

    public static String encryptWithGroup(ISDK isdk, String session_handler, String content, String group) throws MessagingException {
        // The content is converted to UTF-8 bytes before encryption so that non-ASCII text
        // survives the round trip.
        String data = encrypt(isdk, session_handler, content.getBytes(StandardCharsets.UTF_8));
        // The &quot; entities stop the JSON quotes from ending the value attribute. The whole
        // fragment is then encoded again, so the ciphertext ends up as Base64 inside Base64.
        String encData = "<div><input type=\"hidden\" name=\"EncData\" value=\"{&quot;groupID&quot;:&quot;" + group
                + "&quot;,&quot;data&quot;:&quot;" + data + "&quot;}\"/></div>";
        return "<div id=\"QuantumEnc\">" + Base64.getInstance().encodeToString(encData.getBytes(StandardCharsets.UTF_8)) + "</div>";
    }

    public static String encryptWithPassword(ISDK isdk, String session_handler, String salt, String content) throws MessagingException {
        String data = encrypt(isdk, session_handler, content.getBytes(StandardCharsets.UTF_8));
        return "<div id=\"QPasswordMail\">" + data + "</div>"
                + "<input type=\"hidden\" name=\"QSalt\" value=\"salt:" + salt + ":end\">";
    }

    /**
     * 云附件的文件密钥加密后写入 X-Fid 邮件头
     */
    public static String encryptFileKey(ISDK isdk, String session_handler, byte[] fileKey) throws MessagingException {
        return encrypt(isdk, session_handler, fileKey);
    }

    private static String encrypt(ISDK isdk, String session_handler, byte[] data) throws MessagingException {
        try {
            return Base64.getInstance().encodeToString(isdk.QCT_Encrypt(session_handler, data));
        } catch (CryptException e) {
            // Callers building a message only need to handle one exception type; the SDK's error
            // text is kept in the message and the cause is attached.
            throw new MessagingException("加密失败:" + e.getMsg(), e);
        }
    }
}
