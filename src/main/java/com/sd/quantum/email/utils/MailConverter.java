/*
 * Converts mail data between its forms: the compose-time Draft, the LitePal-stored LocalMsg with
 * its LocalTo, LocalCc, LocalBc and LocalFile rows, LocalConfig, the server-side Message, and the
 * list item MsgItem. It also reads the JSON fid header (CloudFileHeadBean) to count cloud files
 * and to pull out a Base64 file key, which localMsgToDraft and localMsgToMsgItem use.
 * draftToLocalMsg saves the sent copy and its child rows and registers recipients as contacts,
 * while messageToLocalMsg only builds the objects and leaves saving to its caller.
 * localMsgToMsgItem trims texts for list display and adds cloud files to the attachment count.
 */
package com.sd.quantum.email.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.bean.CloudFileHeadBean;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.kit.BatchMessageTask;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.Message;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.table.LocalBc;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalDraft;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javax.mail.Address;
import javax.mail.internet.MimeUtility;

import org.litepal.LitePal;

import unnamed.FolderUtils;
import unnamed.LogUtil;
import unnamed.SummaryUtil;

public class MailConverter {
    /**
     * Shared pattern for the date strings of locally saved sent mail: 24-hour time with seconds,
     * in the default locale and time zone.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //解析fid数量
    public static int countFids(String fid) {
        int countFid = 0;
        if (!TextUtils.isEmpty(fid)) {
            //替换掉所有的回车换行符
            String jsonToObject = fid.replaceAll("\\r\\n", "");
            if (!TextUtils.isEmpty(jsonToObject)) {
                CloudFileHeadBean cloudFileHeadBean;
                try {
                    Gson gson = new Gson();
                    cloudFileHeadBean = gson.fromJson(jsonToObject, new TypeToken<CloudFileHeadBean>() {
                    }.getType());
                } catch (Exception e) {
                    e.getMessage();
                    cloudFileHeadBean = null;
                }
                if (cloudFileHeadBean != null) {
                    List<CloudFileHeadBean.FidArrBean> fidArr = cloudFileHeadBean.getFidArr();
                    if (fidArr != null && fidArr.size() > 0) {
                        countFid = fidArr.size();
                    }
                }
            }
        }
        return countFid;
    }

    //获取文件的密钥
    public static byte[] parseFileKey(String fid) {
        CloudFileHeadBean headBean;
        String fileKey;
        byte[] fileKeyByte = null;
        try {
            Gson gson = new Gson();
            headBean = gson.fromJson(fid, new TypeToken<CloudFileHeadBean>() {
            }.getType());
        } catch (Exception e) {
            e.getMessage();
            headBean = null;
        }
        if (headBean != null) {
            fileKey = headBean.getFileKey();
            if (!TextUtils.isEmpty(fileKey)) {
                fileKeyByte = com.sd.quantum.email.utils.Base64.getInstance().decode(fileKey);
            }
        }
        return fileKeyByte;
    }

    /**
     * Draft转LocalMsg 用于保存发送出去的邮件
     *
     * @param draft Draft邮件
     * @return LocalMsg邮件
     */
    public static LocalMsg draftToLocalMsg(Draft draft) {
        EmailKit.Config config = EmailApplication.getConfig();
        String encodeText = draft.getText();
        boolean succes = true;
        // Command mail is stored as not decoded and with emailType 2, which localMsgToMsgItem
        // later shows as a placeholder instead of the text.
        if (draft.isCommandMail()) {
            succes = false;
        }
        // The UID is the current number of LocalMsg rows plus one, counted over all folders and
        // accounts; with 41 stored rows the sent copy gets UID 42. The subject is decoded, and an
        // empty result becomes the fixed no-subject text.
        LocalMsg localMsg = new LocalMsg().setUID(LitePal.count(LocalMsg.class) + 1)
                .setUuid(draft.getxQuantumUUID())
                .setRead(true)
                .setSubject(TextUtils.isEmpty(PartUtil.decodeText(draft.getSubject())) ? "（无主题）" : PartUtil.decodeText(draft.getSubject()))
                .setFolderName("QuantumLocalSent")
                .setSenderNickname(config.getNickName())
                .setSenderAddress(config.getAccount())
                .setRecipientAddress("")
                .setRecipientNickname("")
                .setDate(dateFormat.format(new Date()))
                .setSendDateMillis(new Date().getTime())
                .setFolderName("QuantumLocalSent")
                .setSummary(SummaryUtil.summarize(encodeText))
                .setText(encodeText)
                .setText_loaded(true)
                .setText_decoded(succes)
                .setText_length((encodeText == null) ? 0 : encodeText.length())
                .setEncodeText(encodeText)
                .setStared(false)
                .setGroupKeyId("")
                .setEmailType(draft.isCommandMail() ? 2 : 0)
                .setReadFired("0")
                .setAccount(config.getAccount())
                .setXForward(draft.getXForward() + "")
                .setAttachmentCount(draft.getAttachmentList().size() + "");

        // getTo() must not return null here, because its length is read without a check, while cc
        // and bcc are checked for null.
        Address[] to = draft.getTo();
        Address[] cc = draft.getCc();
        Address[] bcc = draft.getBcc();
        List<LocalTo> localToList = new ArrayList<>();
        List<LocalCc> localCcList = new ArrayList<>();
        List<LocalBc> localBcList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("接收人数量==").append(to.length);
        if (to.length > 0) {
            for (Address address : to) {
                String recipientAddress = address.toString();
                localToList.add(new LocalTo()
                        .setLocalMsg(localMsg)
                        .setNickname(recipientAddress)
                        .setAddress(recipientAddress));
                //检查联系人并作存储
                String recipientNickname = recipientAddress.split("@")[0];
                ContactUtil.checkAndSave(recipientAddress, recipientNickname);
            }
        }
        if (cc != null && cc.length > 0) {
            for (Address address : cc) {
                String recipientAddress = address.toString();
                localCcList.add(new LocalCc()
                        .setLocalMsg(localMsg)
                        .setNickname(recipientAddress)
                        .setAddress(recipientAddress));
                //检查联系人并作存储
                String recipientNickname = recipientAddress.split("@")[0];
                ContactUtil.checkAndSave(recipientAddress, recipientNickname);
            }
        }
        if (bcc != null && bcc.length > 0) {
            for (Address address : bcc) {
                String recipientAddress = address.toString();
                localBcList.add(new LocalBc()
                        .setLocalMsg(localMsg)
                        .setNickname(recipientAddress)
                        .setAddress(recipientAddress));
                //检查联系人并作存储
                String recipientNickname = recipientAddress.split("@")[0];
                ContactUtil.checkAndSave(recipientAddress, recipientNickname);
            }
        }
        List<File> attachmentList = draft.getAttachmentList();
        List<LocalFile> localFileList = new ArrayList<>();
        if (attachmentList != null && attachmentList.size() > 0) {
            for (File itemFile : attachmentList) {
                //文件有中文名时需要转码
                String tempFileName = "";
                try {
                    // MimeUtility returns a pure ASCII name unchanged and turns other names into a
                    // Base64 encoded word; if UTF-8 is reported as unsupported, the name stays
                    // empty.
                    tempFileName = MimeUtility.encodeText(itemFile.getName(), "UTF-8", "B");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Each attachment is marked with load state "1" and keeps the path of the local
                // file it was sent from.
                localFileList.add(
                        new LocalFile()
                                .setLoadState("1")
                                .setLocalMsg(localMsg)
                                .setPath(itemFile.getPath())
                                .setName(tempFileName));
            }
        }
        localMsg.setToList(localToList)
                .setCcList(localCcList)
                .setBcList(localBcList)
                .setLocalFileList(localFileList);
        // The message row is saved before the child rows, so the rows that point to it through
        // setLocalMsg are stored after it exists.
        localMsg.save();
        LitePal.saveAll(localMsg.getToList());
        LitePal.saveAll(localMsg.getCcList());
        LitePal.saveAll(localMsg.getBcList());
        LitePal.saveAll(localMsg.getLocalFileList());
        return localMsg;
    }

    //LocalConfig转Config
    public static EmailKit.Config localConfigToConfig(LocalConfig localConfig) {
        EmailKit.Config config = new EmailKit.Config()
                .setNickName(localConfig.getNickName())
                .setAccount(localConfig.getAccount())
                .setPassword(localConfig.getPassword())
                .setSMTP(localConfig.getSMTPHost(), localConfig.getSMTPPort(), localConfig.isSMTPSSL())
                .setIMAP(localConfig.getIMAPHost(), localConfig.getIMAPPort(), localConfig.isIMAPSSL())
                .setMailName(localConfig.getMailName());
        return config;
    }

    //LocalDraft转Draft
    public static Draft localDraftToDraft(LocalDraft localDraft) {
        Draft draft = new Draft();
        String to = localDraft.getAddressTo();
        String cc = localDraft.getAddressCC();
        String bcc = localDraft.getAddressBcc();
        if (!TextUtils.isEmpty(to)) {
            String[] toStr = to.trim().split("  ");
            LinkedHashSet<String> toSet = new LinkedHashSet<>();
            for (String s : toStr) {
                if (!TextUtils.isEmpty(s)) {
                    toSet.add(s);
                }
            }
            draft.setTo(toSet);
        }
        if (!TextUtils.isEmpty(cc)) {
            String[] toStr = cc.trim().split("  ");
            LinkedHashSet<String> ccSet = new LinkedHashSet<>();
            for (String s : toStr) {
                if (!TextUtils.isEmpty(s)) {
                    ccSet.add(s);
                }
            }
            draft.setCc(ccSet);
        }
        if (!TextUtils.isEmpty(bcc)) {
            String[] toStr = bcc.trim().split("  ");
            LinkedHashSet<String> bccSet = new LinkedHashSet<>();
            for (String s : toStr) {
                if (!TextUtils.isEmpty(s)) {
                    bccSet.add(s);
                }
            }
            draft.setBcc(bccSet);
        }
        draft.setText(localDraft.getText()).setSubject(localDraft.getSubject());
        return draft;
    }

    //localMsgToDraft ---LocalMsg转换成Draft
    public static Draft localMsgToDraft(LocalMsg localMsg) {
        String subject = localMsg.getSubject();
        String text = localMsg.getText();
        List<LocalTo> toList = localMsg.getToList();
        List<LocalCc> ccList = localMsg.getCcList();
        List<LocalBc> bcList = localMsg.getBcList();
        LinkedHashSet<String> set1 = new LinkedHashSet<>();
        if (toList != null && toList.size() > 0) {
            for (LocalTo localTo : toList) {
                set1.add(localTo.getAddress());
            }
        }
        LinkedHashSet<String> set2 = new LinkedHashSet<>();
        if (ccList != null && ccList.size() > 0) {
            for (LocalCc localCc : ccList) {
                set2.add(localCc.getAddress());
            }
        }
        LinkedHashSet<String> set3 = new LinkedHashSet<>();
        if (bcList != null && bcList.size() > 0) {
            for (LocalBc localBc : bcList) {
                set3.add(localBc.getAddress());
            }
        }
        Draft draft = new Draft()
                .setText(text)
                .setSubject(subject)
                .setTo(set1)
                .setCc(set2)
                .setBcc(set3);
        // Only a message with a fid touches the encryption flags; without one, both keep the
        // Draft's defaults.
        String fid = localMsg.getFid();
        if (!TextUtils.isEmpty(fid)) {
            draft.setFid(fid);
            byte[] fileKey = parseFileKey(fid);
            // Encryption is enabled only for a key of exactly 16 bytes; a missing key or any other
            // length turns both encryption and the command-mail flag off.
            if (fileKey != null && fileKey.length == 16) {
                draft.setEncrypt(true);
                draft.setFileKey(fileKey);
            } else {
                draft.setEncrypt(false);
                draft.setCommandMail(false);
            }
        }
        return draft;
    }

    //localMsgToMsgItem---LocalMsg转MsgItem
    public static MsgItem localMsgToMsgItem(LocalMsg localMsg) {
        String summary = localMsg.getSummary();
        String text = localMsg.getEncodeText();
        String truncatedString = "...";
        // Texts longer than 100 characters are cut to 97 (100 minus the length of "..."); the
        // "..." string is only used for its length and is not appended.
        if (summary != null && summary.length() > 100) {
            try {
                summary = summary.substring(0, 100 - truncatedString.length());
            } catch (Exception e) {
                LogUtil.logError(e);
                summary = FolderUtils.getResString(R.string.error_load_summary);
            }
        }
        if (text != null && text.length() > 100) {
            try {
                text = text.substring(0, 100 - truncatedString.length());
            } catch (Exception e) {
                LogUtil.logError(e);
                text = FolderUtils.getResString(R.string.error_load_summary);
            }
        }
        // Undecoded or command mail (emailType 2) shows the no-encrypt placeholder instead of its
        // content, whatever the trimming gave.
        if (!localMsg.isText_decoded() || localMsg.getEmailType() == 2) {
            summary = FolderUtils.getResString(R.string.no_encrypt_mail);
            text = FolderUtils.getResString(R.string.no_encrypt_mail);
        }
        // Runs after the placeholder check above, so for a large text that is not loaded the
        // load-error placeholder wins even on undecoded mail.
        if (localMsg.getText_length() >= BatchMessageTask.contentSizeLimit && !localMsg.isText_loaded()) {
            summary = FolderUtils.getResString(R.string.error_load_summary);
            text = FolderUtils.getResString(R.string.error_load_summary);
        }
        // The stored attachment count must be a decimal integer, otherwise parseInt throws; with
        // "2" attachments and a fid listing 3 cloud files the item shows "5".
        int countNum = 0;
        String attachmentCount = localMsg.getAttachmentCount();
        if (!TextUtils.isEmpty(attachmentCount)) {
            countNum += Integer.parseInt(attachmentCount);
        }
        countNum += countFids(localMsg.getFid());
        List<LocalTo> toList = localMsg.getToList();
        List<LocalCc> ccList = localMsg.getCcList();
        List<LocalBc> bcList = localMsg.getBcList();
        // To, then cc, then bcc recipients are merged into one LocalTo list; cc and bcc entries
        // are copied into new LocalTo objects that carry only nickname and address and are not
        // linked to any message.
        List<LocalTo> allRecipientsList = new ArrayList<>();
        if (toList != null && toList.size() > 0) {
            allRecipientsList.addAll(toList);
        }
        if (ccList != null && ccList.size() > 0) {
            for (int i = 0; i < ccList.size(); i++) {
                LocalTo localTo = new LocalTo();
                localTo.setNickname(ccList.get(i).getNickname());
                localTo.setAddress(ccList.get(i).getAddress());
                allRecipientsList.add(localTo);
            }
        }
        if (bcList != null && bcList.size() > 0) {
            for (int i = 0; i < bcList.size(); i++) {
                LocalTo localTo = new LocalTo();
                localTo.setNickname(bcList.get(i).getNickname());
                localTo.setAddress(bcList.get(i).getAddress());
                allRecipientsList.add(localTo);
            }
        }
        MsgItem msgItem = new MsgItem().setUID(localMsg.getUID())
                .setUuid(localMsg.getUuid())
                .setRead(localMsg.isRead())
                .setSubject(TextUtils.isEmpty(localMsg.getSubject()) ? FolderUtils.getResString(R.string.no_subject) : localMsg.getSubject())
                .setSenderNickname(localMsg.getSenderNickname())
                .setSenderAddress(localMsg.getSenderAddress())
                .setAllRecipientsList(allRecipientsList)
                .setDate(localMsg.getDate())
                .setSendDateMillis(localMsg.getSendDateMillis())
                .setFolderName(localMsg.getFolderName())
                .setSummary(summary)
                .setGroupKeyId(localMsg.getGroupKeyId())
                .setEmailType(localMsg.getEmailType())
                .setEncodeText(text)
                .setStared(localMsg.isStared())
                .setSummaryLoading(false)
                .setText_length(localMsg.getText_length())
                .setDisableForward("false".equals(localMsg.getXForward()))
                .setAttachmentCount(countNum + "")
                .setSameMailServer(localMsg.isSameMailServer());
        return msgItem;
    }

    //localMsgsToMsg_Items---LocalMsg List转MsgItem List
    public static List<MsgItem> localMsgsToMsgItems(List<LocalMsg> localMsgList) {
        List<MsgItem> list = new ArrayList<>();
        if (localMsgList != null && localMsgList.size() > 0) {
            for (LocalMsg item : localMsgList) {
                MsgItem msg_item = localMsgToMsgItem(item);
                list.add(msg_item);
            }
        }
        return list;
    }

    //messageToLocalMsg()  邮件封装类转本地存储对象
    public static LocalMsg messageToLocalMsg(String account, Message message, String decryptText, boolean isDecryptKeyInvalid) {
        String localEncodeText = message.getText_content();
        // text holds the decrypted content when decryptText is non-empty, else the server text,
        // while encodeText always keeps the server text; the summary is built from the former.
        String localText = TextUtils.isEmpty(decryptText) ? message.getText_content() : decryptText;
        int attachmentSize = message.getAttachmentCount();
        String summary = SummaryUtil.summarize(localText);
        String senderNickname = message.getSender().getNickname();
        // An empty sender nickname falls back to the part of the sender address before the first
        // "@"; otherwise the nickname is decoded.
        senderNickname = (TextUtils.isEmpty(senderNickname)) ? message.getSender().getAddress().split("@")[0] : PartUtil.decodeNickName(senderNickname);
        LocalMsg localMsg = new LocalMsg()
                .setUID(message.getUID())
                .setUuid(message.getxUUID())
                .setRead(message.getFlags().isRead())
                .setSubject(TextUtils.isEmpty(PartUtil.decodeText(message.getSubject())) ? FolderUtils.getResString(R.string.no_subject) : PartUtil.decodeText(message.getSubject()))
                .setFolderName(message.getFolderName())
                .setSenderNickname(senderNickname)
                .setSenderAddress(message.getSender().getAddress())
                .setRecipientAddress("")
                .setRecipientNickname("")
                .setDate(message.getSentDate().getText())
                .setSendDateMillis(message.getSentDate().getMillisecond())
                .setSummary(summary)
                .setText(localText)//解码后密文
                .setEncodeText(localEncodeText)//服务器密文
                .setStared(message.getFlags().isStar())
                .setGroupKeyId(message.getGroupKeyId())
                .setEmailType(message.getEmailType())
                .setReadFired(message.getReadFired())
                .setAccount(message.getAccount())
                .setXForward(message.getXForward())
                .setFid(message.getFid())
                .setAttachmentCount(attachmentSize + "")
                .setFile_loaded(attachmentSize == 0 && message.isText_loaded())
                .setText_loaded(message.isText_loaded())
                .setText_length(message.getText_length());
        // Command mail is never marked decoded; other mail is marked decoded only when it has no
        // group key id.
        if (message.getEmailType() == 2) {
            localMsg.setText_decoded(false);
        } else {
            localMsg.setText_decoded(TextUtils.isEmpty(message.getGroupKeyId()));
        }
        // sameMailServer is set only when a config exists, its account has exactly one "@" and the
        // sender address is non-empty; otherwise it keeps its default. The test is a substring
        // match, so with account domain "example.com" a sender at "mail.example.com" also counts
        // as the same server.
        EmailKit.Config config = EmailApplication.getConfig();
        if (config != null) {
            String[] split = config.getAccount().split("@");
            if (split.length == 2) {
                String serverDomain = split[1];
                String address = localMsg.getSenderAddress();
                if (!TextUtils.isEmpty(address)) {
                    if (address.contains(serverDomain)) {
                        localMsg.setSameMailServer(true);
                    } else {
                        localMsg.setSameMailServer(false);
                    }
                }
            }
        }

        // Each recipient row keeps the server's address and nickname and points back to this
        // message, so it can be saved after the message.
        List<LocalTo> localToList = new ArrayList<>();
        List<LocalCc> localCcList = new ArrayList<>();
        List<LocalBc> localBcList = new ArrayList<>();
        List<Message.Recipients.To> toList = message.getRecipients().getToList();
        List<Message.Recipients.Cc> ccList = message.getRecipients().getCcList();
        List<Message.Recipients.Bc> bcList = message.getRecipients().getBcList();
        if (toList != null && toList.size() > 0) {
            for (int i = 0; i < toList.size(); i++) {
                String recipientAddress = toList.get(i).getAddress();
                String recipientNickname = toList.get(i).getNickname();
                localToList.add(new LocalTo()
                        .setAddress(recipientAddress)
                        .setNickname(recipientNickname)
                        .setLocalMsg(localMsg));
            }
        }
        if (ccList != null && ccList.size() > 0) {
            for (int i = 0; i < ccList.size(); i++) {
                String recipientAddress = ccList.get(i).getAddress();
                String recipientNickname = ccList.get(i).getNickname();
                localCcList.add(new LocalCc()
                        .setAddress(recipientAddress)
                        .setNickname(recipientNickname)
                        .setLocalMsg(localMsg));
            }
        }
        if (bcList != null && bcList.size() > 0) {
            for (int i = 0; i < bcList.size(); i++) {
                String recipientAddress = bcList.get(i).getAddress();
                String recipientNickname = bcList.get(i).getNickname();
                localBcList.add(new LocalBc()
                        .setAddress(recipientAddress)
                        .setNickname(recipientNickname)
                        .setLocalMsg(localMsg));
            }
        }
        localMsg.setToList(localToList);
        localMsg.setCcList(localCcList);
        localMsg.setBcList(localBcList);
        return localMsg;
    }
}
