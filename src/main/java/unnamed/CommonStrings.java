/*
 * Shares encryption error text and starts group-key setup for an encrypted mail. getGroupKey
 * checks that CipherCache holds a ready SDK and turns every To, Cc and Bcc address of the draft
 * into a member map. It serializes the list with Gson and asks CipherCache for a new group
 * session. CipherCache's success or failure is forwarded to the caller's GroupKeyCallback,
 * together with the SDK instance on success.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.kit.Draft;
import com.telverel.qct_sdk.ISDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;

/**
 * 加密邮件共用的提示语，与发加密邮件前申请组密钥
 */
public class CommonStrings {

    /**
     * 加密工具未初始化且没有具体错误信息时的提示
     */
    public static final String ENCRYPT_ERROR = "加密工具未初始化，请稍后重试";

    /**
     * 申请组密钥的结果：group 为密钥组ID（写入 X-Group 邮件头），session_handler 用于加密
     */
    public interface GroupKeyCallback {
        void onSuccess(ISDK isdk, String group, String session_handler);

        void onFailed(String err);
    }

    /**
     * 以草稿的收件人、抄送、密送为成员申请新的密钥组，并初始化其会话
     */
    public static void getGroupKey(Context context, Draft draft, final GroupKeyCallback callback) {
        final ISDK isdk = CipherCache.getIsdk();
        if (isdk == null || !CipherCache.isSucceed()) {
            String errorMsg = CipherCache.getErrorMsg();
            // An empty error message gets the generic tip; any other message gets a prefix, so "x"
            // becomes "加密工具初始化失败:x".
            callback.onFailed(TextUtils.isEmpty(errorMsg) ? ENCRYPT_ERROR : "加密工具初始化失败:" + errorMsg);
            return;
        }
        // Duplicates across To, Cc and Bcc are not merged; each occurrence becomes its own member
        // entry.
        List<Map<String, String>> members = new ArrayList<>();
        addMembers(members, draft.getTo());
        addMembers(members, draft.getCc());
        addMembers(members, draft.getBcc());
        // 组密钥长度 16 字节，角色 1 为主动发起
        CipherCache.initGroupSessionId(16, 1, new Gson().toJson(members), new CipherCache.SessionCallBack() {
            @Override
            public void success(String Key_ID, String sessionHandler) {
                // isdk was captured before the request, so the caller receives the same instance
                // that passed the readiness check.
                callback.onSuccess(isdk, Key_ID, sessionHandler);
            }

            @Override
            public void failed(int code, String describe) {
                callback.onFailed(describe);
            }
        });
    }

    /**
     * A null array adds nothing. Each address must be an InternetAddress, and each becomes a map
     * with "app_type" set to "33" and "app_account" set to the bare address.
     */
    private static void addMembers(List<Map<String, String>> members, Address[] addresses) {
        if (addresses == null) {
            return;
        }
        for (Address address : addresses) {
            Map<String, String> member = new HashMap<>();
            member.put("app_type", "33");
            member.put("app_account", ((InternetAddress) address).getAddress());
            members.add(member);
        }
    }
}
