/*
 * Builds, once when the class loads, the exact HTML strings that senders put into encrypted mails
 * and cloud attachments, so the reading side can find and remove them. Each tip comes from a
 * Chinese or an English template filled with one of three download hosts, with and without a
 * trailing rule. That gives twelve tip variants plus four cloud-attachment variants.
 */
package unnamed;

/**
 * 发件方附在邮件正文中的提示（没有本应用的收件人看到的内容），读信时从正文中去掉：
 * 加密邮件前的中、英文提示（各版本的下载地址，带或不带分隔线）与云附件提示
 */
public class MailNotices {

    private static final String HOST_1 = "https://download.example/mail";
    private static final String HOST_2 = "https://mail.example/mail";
    private static final String HOST_3 = "https://mail-service.example/mail";

    private static final String HR = "<hr/>";

    /**
     * Each variant with the rule is the matching bare variant followed by <hr/>, e.g. NOTICE_1
     * equals NOTICE_7 plus HR.
     */
    public static final String NOTICE_1 = tipZh(HOST_1) + HR;
    public static final String NOTICE_2 = tipEn(HOST_1) + HR;
    public static final String NOTICE_3 = tipZh(HOST_2) + HR;
    public static final String NOTICE_4 = tipEn(HOST_2) + HR;
    public static final String NOTICE_5 = tipZh(HOST_3) + HR;
    public static final String NOTICE_6 = tipEn(HOST_3) + HR;
    public static final String NOTICE_7 = tipZh(HOST_1);
    public static final String NOTICE_8 = tipEn(HOST_1);
    public static final String NOTICE_9 = tipZh(HOST_2);
    public static final String NOTICE_10 = tipEn(HOST_2);
    public static final String NOTICE_11 = tipZh(HOST_3);
    public static final String NOTICE_12 = tipEn(HOST_3);

    // 云附件提示（AiSwitchConfig.cloudFileTip 与英文版），及被其他客户端去掉自定义标签后剩下的部分
    public static final String NOTICE_13 = "<quantumcloudfile>" + cloudTip("云附件，请使用量子邮箱客户端下载") + "</quantumcloudfile>";
    /**
     * The English counterpart of NOTICE_13, wrapped in the same custom tag.
     */
    public static final String NOTICE_14 = "<quantumcloudfile>" + cloudTip("Cloud attachment, use the Quantum Mail client to download") + "</quantumcloudfile>";
    public static final String NOTICE_15 = cloudTip("云附件，请使用量子邮箱客户端下载");
    public static final String NOTICE_16 = cloudTip("Cloud attachment, use the Quantum Mail client to download");

    /**
     * The host only goes into the href; the visible link text stays the product name.
     */
    private static String tipZh(String host) {
        return "<div>您好，</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;这是一封由<font color=\"#FF0000\"><b>量子邮箱</b></font>加密保护的邮件，请下载<a href=\""
                + host + "\"><font color=\"#FF0000\">量子邮箱</font></a>客户端查看邮件的具体内容。</p></div>";
    }

    private static String tipEn(String host) {
        return "<div>Hello,</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;This is an email protected by <font color=\"#FF0000\"><b>QuantumMail</b></font>. Please download the <a href=\""
                + host + "\"><font color=\"#FF0000\">QuantumMail</font></a> to view the specific content of the email.</p></div>";
    }

    /**
     * The text is placed inside two styled divs after a leading <br>, and that <br> is part of
     * every cloud notice string.
     */
    private static String cloudTip(String text) {
        return "<br><div style=\"border-radius: 5px;background: #F7F8FA;padding: 8px \"><div style=\"color: #323233;font-size: 12px;\">"
                + text + "</div></div>";
    }
}
