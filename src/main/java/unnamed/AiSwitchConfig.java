/*
 * Holds feature switches and fixed text that the mail code inserts into or strips from message
 * bodies. The two switches are mutable static strings, so any code can change them at runtime. The
 * tips and stripping tokens are constants. getAppName reads the app name from resources through
 * the application context.
 */
package unnamed;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;

/**
 * 功能开关（AI 阅读助手、AI 写邮件），与加密邮件、云附件在正文中附带的提示
 */
public class AiSwitchConfig {

    /**
     * 读邮件页的 AI 入口，"1" 为打开
     */
    public static String aiSwitch = "1";

    /**
     * 写邮件页的 AI 写邮件入口，"1" 为打开
     */
    public static String WRITE_EMAIL_FROM_AI = "1";

    /**
     * 加密邮件正文前的提示（收件人没有本应用时看到的内容）
     */
    public static final String encryptedMailTip = "<div>您好，</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;这是一封由<font color=\"#FF0000\"><b>量子邮箱</b></font>加密保护的邮件，请下载<a href=\"https://download.example/mail\"><font color=\"#FF0000\">量子邮箱</font></a>客户端查看邮件的具体内容。</p></div><hr/>";

    /**
     * 带云附件的普通邮件正文末尾的提示（接在去掉结尾 &lt;/div&gt; 的正文后）
     */
    public static final String cloudFileTip = "<quantumcloudfile><br><div style=\"border-radius: 5px;background: #F7F8FA;padding: 8px \"><div style=\"color: #323233;font-size: 12px;\">云附件，请使用量子邮箱客户端下载</div></div></quantumcloudfile></div>";

    /**
     * 摘要（SummaryUtil）中加密提示的中、英文字样，列表显示时去掉
     */
    public static final String SUMMARY_REMOVE_FIRST = "您好， 这是一封由量子邮箱加密保护的邮件，请下载量子邮箱客户端查看邮件的具体内容。";

    /**
     * The English counterpart of SUMMARY_REMOVE_FIRST, so summaries of mail carrying the English
     * tip are cleaned too.
     */
    public static final String SUMMARY_REMOVE_SECOND = "Hello, This is an email protected by QuantumMail. Please download the QuantumMail to view the specific content of the email.";

    /**
     * 加密正文中 Base64 密文里要去掉的换行、空白与换行标签（正则）
     */
    public static final String[] stripTokens = {"\r", "\n", "\t", " ", "<br>", "<br/>", "&nbsp;"};

    /**
     * The name is looked up on every call, so it follows the current resource configuration.
     */
    public static String getAppName() {
        return EmailApplication.getContext().getString(R.string.app_name);
    }
}
