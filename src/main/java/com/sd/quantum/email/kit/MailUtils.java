/*
 * Builds outgoing MIME messages from a Draft and reads headers, text and attachments back from
 * received ones. To send, the callback form of toInternetMessage chooses plain, group-key or
 * password mode, obtains a session handler plus a group or salt through key callbacks, and then a
 * create*Message method runs fillMessageHead and then fillMessageBody on the same MimeMessage. The
 * head step writes custom X- headers, recipients, sender, subject and date. The body step turns
 * local inline images into cid parts, swaps the HTML for a notice plus ciphertext when encrypting,
 * and appends attachments, encrypted or not. To read, getMessageHeaders parses the same X- headers
 * back, getTexts and getTextSize walk multiparts recursively, and getAttachmentPart separates
 * attachments from inline images by Content-ID.
 */
package com.sd.quantum.email.kit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telverel.qct_sdk.ISDK;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.bean.CloudFileHeadBean;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.utils.Base64;
import com.sun.mail.imap.IMAPBodyPart;
import com.sun.mail.imap.IMAPFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.URLDataSource;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessageRemovedException;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CommonStrings;
import unnamed.UuidUtil;
import unnamed.DensityUtil;
import unnamed.ImagePathExtractor;
import unnamed.ContentCipher;
import unnamed.AiSwitchConfig;
import unnamed.FileNames;
import unnamed.FileCipher;
import unnamed.AppVersionUtil;

/**
 * <p>
 * 邮件处理工具类
 */

public class MailUtils {
    /**
     * Not a MIME type but a pseudo-key in the map filled by getTexts, holding the size of the last
     * text part visited as a string.
     */
    private static final String TEXT_SIZE = "textSize";
    private static final String TEXT_PLAIN = "text/plain";
    private static final String TEXT_HTML = "text/html";
    private static final String IMAGE_PNG = "image/png";
    private static final String IMAGE_JPEG = "image/jpeg";
    /**
     * Wildcard subtype, so isMimeType matches multipart/mixed, multipart/alternative,
     * multipart/related and so on.
     */
    private static final String MULTIPART = "multipart/*";
    public static final String MAIL_FROM = "from";
    public static final String MAIL_BY = "by";
    public static final String MAIL_RECEIVED = "Received";
    /**
     * Prefix of the Content-IDs that fillMessageBody generates for inline images;
     * getAttachmentPart uses it to keep those images out of the attachment list.
     */
    public static final String richImagePrefix = "quantumABC";
    private static Logger logger = LoggerFactory.getLogger(MailUtils.class);
    public static String TAG = "Converter";

    public static Logger getLogger() {
        return logger;
    }

    public static Boolean containDFMail(String receivedString){
        /**
         * 判断 Received 头是否来自代发邮件服务器
         */
        Boolean result = false;
        // The marker list is rebuilt on every call; new markers must be written in lower case or
        // they can never match.
        ArrayList<String> receivedLikeDFServer = new ArrayList<>();
        receivedLikeDFServer.add("magvision.com");
        receivedLikeDFServer.add("unioncyber.net");
        receivedLikeDFServer.add("mailarchiva.cn");
        receivedLikeDFServer.add("mobman.net");
        receivedLikeDFServer.add("tkvfniz");
        receivedLikeDFServer.add("newxmesmtplogicsvrszc");
        receivedLikeDFServer.add("uxbhlrr");
        receivedLikeDFServer.add("twnps");
        receivedLikeDFServer.add("claquene.cn");
        receivedLikeDFServer.add("mailrelay.cn");
        receivedLikeDFServer.add("127.0.0.1");
        receivedLikeDFServer.add("pinble.com");
        receivedLikeDFServer.add("niletop.com");
        for (int i = 0; i < receivedLikeDFServer.size(); i++){
            String df = receivedLikeDFServer.get(i);
            if (receivedString.toLowerCase().contains(df)){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Builds an unencrypted message directly. The empty strings make every TextUtils.isEmpty check
     * in fillMessageHead true, so no crypto headers are written. Returns null if a
     * MessagingException or MalformedURLException is thrown.
     */
    public static MimeMessage toInternetMessage(EmailKit.Config config, Draft draft, ISDK isdk) {
        try {
            Session session = EmailUtils.getSession(config);
            MimeMessage mimeMessage = new MimeMessage(session);
            fillMessageHead(config, mimeMessage, draft, "", "", "",
                    "", isdk);
            // Three exclusive cases: text without an attachment list gives a one-part multipart,
            // HTML alone gives a single-part body, and any non-null attachment list (even an empty
            // one) takes the third branch. If text, HTML and attachment list are all null, no
            // content is set.
            if (draft.getText() != null && (draft.getAttachmentList() == null)) {
                Multipart mailPart = new MimeMultipart();
                MimeBodyPart context = new MimeBodyPart();
                // The draft text is labelled text/html here too, so plain text is rendered as HTML
                // by the receiver.
                context.setContent(draft.getText(), "text/html; charset=UTF-8");
                mailPart.addBodyPart(context);
                mimeMessage.setContent(mailPart);
            } else if (draft.getHTML() != null && (draft.getAttachmentList() == null)) {
                mimeMessage.setContent(draft.getHTML(), "text/html; charset=UTF-8");
            } else if (draft.getAttachmentList() != null) {
                Multipart mailPart = new MimeMultipart();
                if (draft.getText() != null) {
                    MimeBodyPart context = new MimeBodyPart();
                    context.setContent(draft.getText(), "text/html; charset=UTF-8");
                    mailPart.addBodyPart(context);
                }
                List<File> attachments = draft.getAttachmentList();
                for (int i = 0; i < attachments.size(); i++) {
                    MimeBodyPart attach = new MimeBodyPart();
                    File file = attachments.get(i);
                    // The file is wrapped as a URL data source, so its bytes are pulled through
                    // the DataHandler when the message is written, not at this point.
                    URL url = file.toURI().toURL();
                    URLDataSource ufds = new URLDataSource(url);
                    attach.setFileName(file.getName());
                    attach.setDataHandler(new DataHandler(ufds));
                    mailPart.addBodyPart(attach);
                }
                mimeMessage.setContent(mailPart);
            }

            // saveChanges must run after setContent so that MIME headers such as Content-Type
            // match the final body.
            mimeMessage.setFlag(Flags.Flag.RECENT, true);
            mimeMessage.saveChanges();
            return mimeMessage;
        } catch (MessagingException | MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns nothing; results arrive only through the callback. The normal-mail-only build check
     * comes first and overrides any encryption flags on the draft. After that, the draft's encrypt
     * and command flags pick plain mail, group-key encryption or password encryption.
     */
    public static void toInternetMessage(final EmailKit.Config config, final Draft draft, final EmailKit.EncryptCallback callback) {
        if (AppVersionUtil.isNormalMailOnly()) {
            MimeMessage normalMessage = createNormalMessage(config, draft);
            callback.onNormalMessage(normalMessage);
            return;
        }

        if (!draft.isEncrypt() && !draft.isCommandMail()) {
            MimeMessage normalMessage = createNormalMessage(config, draft);
            callback.onNormalMessage(normalMessage);
        } else if (draft.isEncrypt() && !draft.isCommandMail()) {
            // The message is built inside onSuccess, because the ISDK, group and session handler
            // it needs are only known once the group key request answers.
            CommonStrings.getGroupKey(EmailApplication.getContext(), draft, new CommonStrings.GroupKeyCallback() {
                @Override
                public void onSuccess(ISDK isdk, String group, String session_handler) {
                    MimeMessage encryptMessage = createEncryptMessage(config, draft, session_handler, group, isdk);
                    callback.onEncryptMessage(encryptMessage);
                }

                @Override
                public void onFailed(String err) {
                    getLogger().info("发邮件 " + "加密邮件获取组密钥失败err===" + err);
                    callback.onFailure(err);
                }
            });
        } else if (draft.isEncrypt() && draft.isCommandMail()) {//密码邮件
            // Password mode proceeds only when the draft carries a non-empty password text.
            if (!TextUtils.isEmpty(draft.getCommandText())) {
                final ISDK isdk = CipherCache.getIsdk();
                // A cached ISDK and a successful cipher initialisation are both required.
                // Otherwise the failure reports the cached error text, or the generic encrypt
                // error when no text was stored.
                if (isdk != null && CipherCache.isSucceed()) {
                    // The same 16-character salt is used for key derivation here and passed to
                    // createCommandMessage, which writes it into the X-Salt header and uses it in
                    // the body cipher.
                    final String salt = DensityUtil.randomString(16);
                    CipherCache.getPassword2Key(draft.getCommandText(), salt, new CipherCache.Password2KeyCallBack() {

                        @Override
                        public void success(String session_handler) {
                            // session_handler is the key handle derived from the password and
                            // salt; it becomes the X-Session-handler header and drives content
                            // encryption.
                            MimeMessage commandMessage = createCommandMessage(config, draft, session_handler, salt, isdk);
                            callback.onCommandMessage(commandMessage);
                        }

                        @Override
                        public void failed(Double code, String errMsg) {
                            callback.onFailure(errMsg);
                        }
                    });
                } else {
                    String errorMsg = CipherCache.getErrorMsg();
                    if (TextUtils.isEmpty(errorMsg)) {
                        callback.onFailure(CommonStrings.ENCRYPT_ERROR);
                    } else {
                        callback.onFailure("加密工具初始化失败:" + errorMsg);
                    }
                }
            }
        }
    }

    /**
     * Passing null for every crypto argument leaves out all crypto headers and keeps the body,
     * inline images and attachments in plaintext. Returns null on MessagingException.
     */
    public static MimeMessage createNormalMessage(EmailKit.Config config, Draft draft) {
        try {
            Session session = EmailUtils.getSession(config);
            MimeMessage mimeMessage = new MimeMessage(session);
            fillMessageHead(config, mimeMessage, draft,
                    null, null, null,
                    null, null);
            fillMessageBody(mimeMessage, draft, null, null, null,
                    null, null);
            return mimeMessage;
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A non-null group with a null password makes fillMessageHead write X-Group and
     * X-Encrypt=QuantumKey, and makes fillMessageBody encrypt with the group. Returns null on
     * MessagingException.
     */
    public static MimeMessage createEncryptMessage(EmailKit.Config config, Draft draft, String session_handler, String group, ISDK isdk) {
        try {
            logger.info("发邮件 " + "createEncryptMessage()----session_handler===" + session_handler);
            Session session = EmailUtils.getSession(config);
            MimeMessage mimeMessage = new MimeMessage(session);
            fillMessageHead(config, mimeMessage, draft,
                    session_handler, group, null,
                    null, isdk);
            fillMessageBody(mimeMessage, draft, session_handler, group, null,
                    null, isdk);
            return mimeMessage;
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The password slot gets the draft's command text and group stays null, so the head gets
     * X-Encrypt=Password and X-Salt. fillMessageBody reads the command text from the draft itself
     * to pick password encryption.
     */
    public static MimeMessage createCommandMessage(EmailKit.Config config, Draft draft, String session_handler, String salt, ISDK isdk) {
        try {
            logger.info("发邮件 " + "createCommandMessage()----session_handler===" + session_handler);
            Session session = EmailUtils.getSession(config);
            MimeMessage mimeMessage = new MimeMessage(session);
            fillMessageHead(config, mimeMessage, draft, session_handler, null, draft.getCommandText(), salt, isdk);
            fillMessageBody(mimeMessage, draft, session_handler, null, draft.getCommandText(), salt, isdk);
            return mimeMessage;
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every custom header is added with addHeader, so calling this twice on one message duplicates
     * them. Order of work: crypto headers, forwarding and burn flags, cloud-file JSON, then
     * recipients, sender, subject and sent date. Address problems surface as MessagingException to
     * the caller.
     */
    public static MimeMessage fillMessageHead(EmailKit.Config config, MimeMessage mimeMessage,
                                              Draft draft, String session_handler,
                                              String group, String password, String salt, ISDK isdk) throws MessagingException {
        if (!TextUtils.isEmpty(session_handler)) {
            mimeMessage.addHeader("X-Session-handler", session_handler);
        }


        // Group and password are exclusive. When both are non-empty, neither branch runs and no
        // X-Encrypt header is written at all.
        if (!TextUtils.isEmpty(group) && TextUtils.isEmpty(password)) {

            mimeMessage.addHeader("X-Group", group);
            mimeMessage.addHeader("X-Encrypt", "QuantumKey");
        }

        if (!TextUtils.isEmpty(password) && TextUtils.isEmpty(group)) {
            mimeMessage.addHeader("X-Encrypt", "Password");
        }

        if (!TextUtils.isEmpty(salt)) {
            mimeMessage.addHeader("X-Salt", salt);
        }

        //是否禁止转发
        if (!draft.getXForward()) {
            // X-Forward is always written, as "false" or "true"; on a header read failure
            // getMessageHeaders falls back to "true".
            mimeMessage.addHeader("X-Forward", "false");
        } else {
            mimeMessage.addHeader("X-Forward", "true");
        }

        if (draft.isFired()) {
            mimeMessage.addHeader("X-Fired", "read_fired");
        }


        // Each cloud file becomes one entry with fid and size. Name and time are URL-encoded in
        // UTF-8 so they survive in a header: "a b.txt" becomes "a+b.txt". If encoding throws, that
        // field is left unset.
        List<FileEntity> cloudList = draft.getCloudList();
        if (cloudList != null && cloudList.size() > 0) {
            CloudFileHeadBean fileHeadBean = new CloudFileHeadBean();
            List<CloudFileHeadBean.FidArrBean> fidArrBeanList = new ArrayList<>();
            for (int i = 0; i < cloudList.size(); i++) {
                FileEntity fileEntity = cloudList.get(i);
                CloudFileHeadBean.FidArrBean fidArrBean = new CloudFileHeadBean.FidArrBean();
                fidArrBean.setFid(fileEntity.getFid());
                fidArrBean.setSize(fileEntity.getSize());
                String filename = fileEntity.getName();
                String time = fileEntity.getTime();
                if (!TextUtils.isEmpty(filename)) {
                    try {
                        fidArrBean.setFilename(URLEncoder.encode(filename, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(time)) {
                    try {
                        fidArrBean.setTime(URLEncoder.encode(time, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                fidArrBeanList.add(fidArrBean);
            }
            fileHeadBean.setFidArr(fidArrBeanList);
            // A file key is attached only for encrypted or password drafts, and only when it is
            // exactly 16 bytes; any other length writes an empty key. With no session handler the
            // raw key is Base64-encoded; otherwise ContentCipher encrypts it with the handler. The
            // status is set to 2 in both cases.
            if (draft.isEncrypt() || draft.isCommandMail()) {
                byte[] fileKey = draft.getFileKey();
                String encryptFileKey = "";
                if (fileKey != null && fileKey.length == 16) {
                    if (TextUtils.isEmpty(session_handler)) {//明文邮件没有session_handler
                        encryptFileKey = Base64.getInstance().encodeToString(fileKey);
                    } else {
                        encryptFileKey = ContentCipher.encryptFileKey(isdk, session_handler, fileKey);//FileKey设置为密文状态
                    }
                }
                fileHeadBean.setFileKey(encryptFileKey);
                fileHeadBean.setFileKeyStatus(2);
            }
            fileHeadBean.setVersion(1);
            // The whole bean is serialised to JSON as a single X-Fid header; getMessageHeaders
            // returns that raw JSON string, not a parsed key.
            mimeMessage.addHeader("X-Fid", new Gson().toJson(fileHeadBean));
            getLogger().info("发邮件 " + "fillMessageHead---FileKey--文件加密前，塞入邮件头后--邮件头数据===" + new Gson().toJson(fileHeadBean));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("邮件头数据=== ").append(new Gson().toJson(fileHeadBean));
        }

        // TO is added with no null check, unlike CC and BCC, which are skipped when absent.
        mimeMessage.addRecipients(Message.RecipientType.TO, draft.getTo());
        if (draft.getCc() != null) {
            mimeMessage.addRecipients(Message.RecipientType.CC, draft.getCc());
        }
        if (draft.getBcc() != null) {
            mimeMessage.addRecipients(Message.RecipientType.BCC, draft.getBcc());
        }

        try {
            // The two-argument InternetAddress encodes the nickname as the personal name. If that
            // throws UnsupportedEncodingException, the fallback parses "nick<account>" as one
            // address, and a parse failure there propagates as MessagingException.
            mimeMessage.setFrom(new InternetAddress(config.getAccount(), draft.getNickname()));
        } catch (UnsupportedEncodingException e) {
            mimeMessage.setFrom(new InternetAddress(draft.getNickname() + "<" + config.getAccount() + ">"));
            e.printStackTrace();
        }

        // The UTF-8 charset lets non-ASCII subjects be encoded into a MIME encoded word.
        mimeMessage.setSubject("" + draft.getSubject(), "UTF-8");
        // The sent date is the build time of the message, not the actual send time.
        mimeMessage.setSentDate(new Date());
        return mimeMessage;
    }

    /**
     * Always produces a multipart body in this order: inline image parts, one HTML part, then
     * attachments. Whether to encrypt is decided from the group argument and the draft's command
     * text, not from the password argument.
     */
    public static MimeMessage fillMessageBody(MimeMessage mimeMessage, Draft draft,
                                              String session_handler, String group, String password,
                                              String salt, ISDK isdk) throws MessagingException {
        Multipart mailPart = new MimeMultipart();
        String mContent = draft.getText();
        String commandEncryptContent = "";
        String groupEncryptContent = "";
        String commandText = draft.getCommandText();

        ArrayList<String> mImgPath = ImagePathExtractor.extractImagePaths(mContent);
        if (mImgPath.size() > 0) {
            for (int i = 0; i < mImgPath.size(); i++) {
                String str = mImgPath.get(i);
                if (!str.contains("http") && !str.contains("data:image/gif;base64") && !str.contains("data:image/png;base64")) {//只处理本地图片

                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("str===").append(str);
                        String path = str.replace("file://", "");
                        // The generated Content-ID is the prefix plus a fresh UUID, and the part's
                        // file name appends whatever suffix FileNames.getSuffix returns. Every
                        // occurrence of the original path in the HTML is then replaced by "cid:"
                        // plus that ID.
                        String fileName = richImagePrefix + UuidUtil.newUuid();
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("path===").append(path);
                        String houName = FileNames.getSuffix(path);
                        String QuantumFileName = fileName + houName;
                        String imageType = FileNames.getMimeType(houName);

                        MimeBodyPart imageContent = new MimeBodyPart();
                        ByteArrayDataSource fds = null;
                        // Plain mail reads the raw file. Otherwise FileCipher.encryptToBytes
                        // encrypts it (group is null in password mode), and the part still carries
                        // the image MIME type.
                        if (TextUtils.isEmpty(group) && TextUtils.isEmpty(commandText)) { //不需要加密的邮件
                            fds = new ByteArrayDataSource(new FileInputStream(path), imageType);
                        } else {                                    //加密邮件
                            byte[] encryptByte = FileCipher.encryptToBytes(isdk, session_handler, new File(path), group);
                            fds = new ByteArrayDataSource(encryptByte, imageType);
                        }
                        imageContent.setDataHandler(new DataHandler(fds));
                        imageContent.setContentID(fileName);
                        imageContent.setFileName(QuantumFileName);
                        imageContent.setDisposition("inline");
                        mContent = mContent.replace(str, "cid:" + fileName);
                        mailPart.addBodyPart(imageContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Skipped for null or empty content. Group mode and password mode each replace the HTML
        // with a notice (English or a configured tip) followed by the ciphertext. Only unencrypted
        // mail with cloud files gets the cloud tip; encrypted mail with cloud files does not.
        if (!TextUtils.isEmpty(mContent)) {
            if (!TextUtils.isEmpty(group) && TextUtils.isEmpty(commandText)) {
                groupEncryptContent = ContentCipher.encryptWithGroup(isdk, session_handler, mContent, group);
                if (AppVersionUtil.isEnglish(EmailApplication.getContext())) {
                    mContent = "<div>Hello,</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;This is an email protected by <font color=\"#FF0000\"><b>QuantumMail</b></font>. Please download the <a href=\"https://download.example/mail\"><font color=\"#FF0000\">QuantumMail</font></a> to view the specific content of the email.</p></div><hr/>"
                            + groupEncryptContent;
                } else {
                    mContent = AiSwitchConfig.encryptedMailTip + groupEncryptContent;
                }
            } else if (!TextUtils.isEmpty(commandText) && TextUtils.isEmpty(group)) {
                commandEncryptContent = ContentCipher.encryptWithPassword(isdk, session_handler, salt, mContent);

                if (AppVersionUtil.isEnglish(EmailApplication.getContext())) {
                    mContent = "<div>Hello,</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;This is an email protected by <font color=\"#FF0000\"><b>QuantumMail</b></font>. Please download the <a href=\"https://download.example/mail\"><font color=\"#FF0000\">QuantumMail</font></a> to view the specific content of the email.</p></div><hr/>"
                            + commandEncryptContent;
                } else {
                    mContent = AiSwitchConfig.encryptedMailTip + commandEncryptContent;
                }
            } else if (draft.getCloudList() != null && draft.getCloudList().size() > 0) {
                if (mContent.endsWith("</div>")) {
                    // Only the final closing div is removed; the appended English tip ends with
                    // its own </div>, which re-closes it.
                    mContent = mContent.replaceAll("</div>$", "");
                }
                if (AppVersionUtil.isEnglish(EmailApplication.getContext())) {
                    mContent = mContent + "<quantumcloudfile><br><div style=\"border-radius: 5px;background: #F7F8FA;padding: 8px \"><div style=\"color: #323233;font-size: 12px;\">Cloud attachment, use the Quantum Mail client to download</div></div></quantumcloudfile></div>";
                } else {
                    mContent = mContent + AiSwitchConfig.cloudFileTip;
                }
            }
        }

        // The HTML part is added even when no inline images were processed, so the body is
        // multipart in every case.
        MimeBodyPart text = new MimeBodyPart();
        text.setContent(mContent, "text/html; charset=UTF-8");
        mailPart.addBodyPart(text);


        // In encrypted modes FileCipher.encryptToFile writes a new file that becomes the data
        // source, while the part keeps the original file's name.
        List<File> attachments = draft.getAttachmentList();
        if (attachments != null && attachments.size() > 0) {//如果有附件，先加密后再填充内容
            for (int i = 0; i < attachments.size(); i++) {
                MimeBodyPart attach = new MimeBodyPart();
                File file = attachments.get(i);

                FileDataSource dataSource = null;
                if (TextUtils.isEmpty(group) && TextUtils.isEmpty(commandText)) {
                    dataSource = new FileDataSource(file);
                } else {
                    File encrypFile = FileCipher.encryptToFile(isdk, session_handler, file, group);//文件加密
                    dataSource = new FileDataSource(encrypFile);
                }

                attach.setFileName(file.getName());
                attach.setDisposition(Part.ATTACHMENT);
                attach.setDataHandler(new DataHandler(dataSource));
                mailPart.addBodyPart(attach);
            }
        }
        // setContent replaces any earlier content. saveChanges then refreshes headers such as
        // Content-Type for the new multipart.
        mimeMessage.setContent(mailPart);
        mimeMessage.setFlag(Flags.Flag.RECENT, true);
        mimeMessage.saveChanges();
        return mimeMessage;
    }

    /**
     * The message must come from an IMAPFolder; the cast is outside the MessagingException catch.
     * For each X- header the first non-empty value wins. X-Encrypt maps "Password" to type 2,
     * "QuantumKey" to type 1 and anything else to 0. On MessagingException it returns uid -1 with
     * forwarding allowed.
     */
    public static MessageHeaderResult getMessageHeaders(Message message) {

        try {
            IMAPFolder folder = (IMAPFolder) message.getFolder();
            long uid = folder.getUID(message);
            String group = "";
            String forward = "";
            String fired = "";
            String uuid = "";
            int encrypt_type = 0;
            String fileKey = "";

            String[] keys = message.getHeader("X-Group");
            if (keys != null) {
                for (int i = 0; i < keys.length; i++) {
                    if (!TextUtils.isEmpty(keys[i])) {
                        group = keys[i];
                        break;
                    }
                }
            }

            // Despite the variable name, this holds the whole X-Fid JSON as written by
            // fillMessageHead.
            String[] fids = message.getHeader("X-Fid");
            if (fids != null) {
                for (int i = 0; i < fids.length; i++) {
                    if (!TextUtils.isEmpty(fids[i])) {
                        fileKey = fids[i];
                        break;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("fid===").append(fileKey);
            getLogger().info("MessageHeaderResult---" + sb.toString());
            String[] encrypts = message.getHeader("X-Encrypt");
            String encrypt = "";
            if (encrypts != null && encrypts.length > 0) {
                for (int i = 0; i < encrypts.length; i++) {
                    if (!TextUtils.isEmpty(encrypts[i])) {
                        encrypt = encrypts[i];
                        break;
                    }
                }
            }
            if ("Password".equals(encrypt)) {
                encrypt_type = 2;
            } else if ("QuantumKey".equals(encrypt)) {
                encrypt_type = 1;
            }
            StringBuilder s = new StringBuilder();
            s.append("key===").append(group);
            getLogger().info("MessageHeaderResult---" + s.toString());

            String[] isFired = message.getHeader("X-Fired");
            if (isFired != null) {
                for (int i = 0; i < isFired.length; i++) {
                    if (!TextUtils.isEmpty(isFired[i])) {
                        fired = isFired[i];
                        break;
                    }
                }
            }

            String[] forwards = message.getHeader("X-Forward");
            if (forwards != null) {
                for (int i = 0; i < forwards.length; i++) {
                    if (!TextUtils.isEmpty(forwards[i])) {
                        forward = forwards[i];
                        break;
                    }
                }
            }

            // X-Quantum-UUID is read here but not written by fillMessageHead.
            String[] quUuids = message.getHeader("X-Quantum-UUID");
            if (quUuids != null) {
                for (int i = 0; i < quUuids.length; i++) {
                    if (!TextUtils.isEmpty(quUuids[i])) {
                        uuid = quUuids[i];
                        break;
                    }
                }
            }

            return new MessageHeaderResult(uid, group, forward, fired, uuid, encrypt_type, fileKey);
        } catch (MessagingException e) {
            e.printStackTrace();
            return new MessageHeaderResult(-1, "", "true", "", "", 0, "");
        }
    }

    /**
     * Reading the text also marks the message SEEN. HTML wins over plain text, and the size is the
     * last text part's size string parsed to an int, so "800" gives 800. An error message
     * containing err_unable_load_body yields uid -2; every other failure yields -1.
     */
    public static TextContentResult getMailTextContent(Message message) {

        try {
            IMAPFolder folder = (IMAPFolder) message.getFolder();
            long uid = folder.getUID(message);
            HashMap<String, StringBuilder> h = new HashMap<String, StringBuilder>();
            h = getTexts(message, h);
            message.setFlag(Flags.Flag.SEEN, true);
            StringBuilder sb_html = h.get(TEXT_HTML);
            StringBuilder sb_text_size = h.get(TEXT_SIZE);
            String html_size = "";
            if (sb_text_size != null) {
                html_size = sb_text_size.toString();
            }
            int size = TextUtils.isEmpty(html_size) ? 0 : Integer.parseInt(html_size);

            if (sb_html != null) {
                return new TextContentResult(uid, true, TEXT_HTML, sb_html.toString(), size);
            }
            StringBuilder sb_text = h.get(TEXT_PLAIN);
            if (sb_text != null) {
                return new TextContentResult(uid, true, TEXT_PLAIN, sb_text.toString(), size);
            }
            return new TextContentResult(uid, true, null, "", size);
        } catch (MessagingException e) {
            e.printStackTrace();
            String errorMessage = e.getMessage();
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains(TextContentResult.err_unable_load_body)) {
                return new TextContentResult(-2, false, null, "", 0);
            } else {
                return new TextContentResult(-1, false, null, "", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new TextContentResult(-1, false, null, "", 0);
        }
    }

    /**
     * Recurses through the multipart tree, sharing the one map t. Parts that are neither text nor
     * multipart, such as images and attachments, are ignored. TEXT_SIZE is overwritten at each
     * text part: plain (120) followed by html (800) leaves both texts in the map and a size of
     * "800", not a sum.
     */
    public static HashMap<String, StringBuilder> getTexts(Part part, HashMap<String, StringBuilder> t)
            throws IOException, MessagingException {
        // 同类型的多个正文部分依次拼接，不互相覆盖
        StringBuilder re_text = t.getOrDefault(TEXT_PLAIN, new StringBuilder());
        StringBuilder html_text = t.getOrDefault(TEXT_HTML, new StringBuilder());
        if (part.isMimeType(TEXT_PLAIN)) {
            t.put(TEXT_SIZE, new StringBuilder().append(part.getSize() + ""));
            re_text.append(part.getContent());
            t.put(TEXT_PLAIN, re_text);
        } else if (part.isMimeType(TEXT_HTML)) {
            t.put(TEXT_SIZE, new StringBuilder().append(part.getSize() + ""));
            html_text.append(part.getContent());
            t.put(TEXT_HTML, html_text);
        } else if (part.isMimeType(MULTIPART)) {
            Multipart multipart = (Multipart) part.getContent();
            int size = multipart.getCount();
            for (int i = 0; i < size; i++) {
                BodyPart bodyPart = multipart.getBodyPart(i);
                getTexts(bodyPart, t);
            }
        }
        return t;
    }

    /**
     * Also marks the message SEEN. It returns the HTML size if any, else the plain size, else 0,
     * and -1 on MessagingException or IOException.
     */
    public static int getMailTextSize(Message message) {

        try {
            HashMap<String, Integer> h = new HashMap<String, Integer>();
            h = getTextSize(message, h);
            Integer size = null;
            message.setFlag(Flags.Flag.SEEN, true);
            size = h.get(TEXT_HTML);
            if (size != null) {
                return size;
            }
            size = h.get(TEXT_PLAIN);
            if (size != null) {
                return size;
            }
            return 0;
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Unlike getTexts, repeated parts of the same type overwrite each other, so the last html or
     * plain part visited sets the size.
     */
    public static HashMap<String, Integer> getTextSize(Part part, HashMap<String, Integer> t)
            throws IOException, MessagingException {
        if (part.isMimeType(TEXT_PLAIN)) {
            t.put(TEXT_PLAIN, part.getSize());
        } else if (part.isMimeType(TEXT_HTML)) {
            t.put(TEXT_HTML, part.getSize());
        } else if (part.isMimeType(MULTIPART)) {
            Multipart multipart = (Multipart) part.getContent();
            int size = multipart.getCount();
            for (int i = 0; i < size; i++) {
                BodyPart bodyPart = multipart.getBodyPart(i);
                getTextSize(bodyPart, t);
            }
        }
        return t;
    }

    /**
     * Only the direct children of a top-level multipart are examined. Nested multiparts are not
     * descended, and a non-multipart part yields no attachments. A child that is an IMAPBodyPart
     * with a Content-ID that starts with richImagePrefix, or appears in html_text, counts as an
     * inline image and is skipped.
     */
    public static List<BodyPart> getAttachmentPart(String html_text, Part part, List<BodyPart> attachment)
            throws IOException, MessagingException {

        if (part.isMimeType(MULTIPART)) {
            Multipart mp = (Multipart) part.getContent();
            int mpCount = mp.getCount();
            for (int i = 0; i < mpCount; i++) {
                BodyPart bp = mp.getBodyPart(i);
                String disposition = bp.getDisposition();
                boolean isImage = false;
                if (bp instanceof IMAPBodyPart) {
                    IMAPBodyPart bodyPart = (IMAPBodyPart) bp;
                    String contentID = bodyPart.getContentID();
                    if (!TextUtils.isEmpty(contentID)) { //正文内嵌图片（按ContentID引用）不算附件
                        // && binds tighter than ||, so this reads as prefix match OR (html_text
                        // non-null AND contains the ID).
                        if (contentID.startsWith(richImagePrefix) || html_text != null && html_text.contains(contentID)) {
                            isImage = true;
                        }
                    }
                }
                // The rule depends on the account's domain suffix. One suffix accepts any part
                // with a disposition, or with "application" or "name" in its content type. A fixed
                // set of six suffixes requires "attachment" anywhere in the disposition, ignoring
                // case. All others require exactly "attachment", so "Attachment" is counted by the
                // second rule but not by the last.
                if (EmailApplication.getConfig().getAccount().endsWith("189.cn")) {
                    if (!isImage && (disposition != null || bp.getContentType().toLowerCase().contains("application") || bp.getContentType().toLowerCase().contains("name"))) {
                        attachment.add(bp);
                    }
                } else if (EmailApplication.getConfig().getAccount().endsWith("corp-mail.example")||
                        EmailApplication.getConfig().getAccount().endsWith("126.com") ||
                EmailApplication.getConfig().getAccount().endsWith("163.com") ||
                EmailApplication.getConfig().getAccount().endsWith("outlook.com") ||
                EmailApplication.getConfig().getAccount().endsWith("sina.com") ||
                EmailApplication.getConfig().getAccount().endsWith("hotmail.com")) {
                    if (!isImage && (disposition != null && disposition.toLowerCase().contains(Part.ATTACHMENT))) {
                        attachment.add(bp);
                    }
                } else {
                    if (!isImage && (disposition != null && disposition.equals(Part.ATTACHMENT))) {
                        attachment.add(bp);
                    }
                }
            }
        }
        return attachment;
    }

    /**
     * The part must be a Message for the cast. Fetching the text to spot cid references also marks
     * the message SEEN. Returns 0 on MessagingException or IOException.
     */
    public static int getAttachmentCount(Part part) {
        try {
            String text_content = getMailTextContent((Message) part).text_content;
            return getAttachmentPart(text_content, part, new ArrayList<BodyPart>()).size();
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The caller supplies the HTML, so the message is not re-read and its SEEN flag is not
     * changed.
     */
    public static int getAttachmentCount(Part part, String html_text) {
        try {
            return getAttachmentPart(html_text, part, new ArrayList<BodyPart>()).size();
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * RFC 2047 base64 encoding in UTF-8; MimeUtility returns all-ASCII text unchanged. On
     * UnsupportedEncodingException the input is returned as is.
     */
    public static String encodeText(String text) {
        try {
            String name = MimeUtility.encodeText(text, "UTF-8", "B");
            return name;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

}
