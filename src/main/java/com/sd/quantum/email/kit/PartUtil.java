/*
 * Decodes MIME encoded-word text such as subjects, sender nicknames and file names, and maps a
 * file name's extension to a MIME type through the platform's extension table. The decoders pass
 * null through as null. Attachment lookup is handed to MailUtils with a null first argument, which
 * fills the caller's list and returns it.
 */
package com.sd.quantum.email.kit;

import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

/**
 * 邮件各部分的解码与附件查找
 */
public class PartUtil {

    /**
     * 解码 MIME 编码字（=?charset?B/Q?...?=）的文本，如主题、文件名；无法解码时原样返回
     */
    public static String decodeText(String text) {
        if (text == null) {
            return null;
        }
        try {
            // An unknown charset in an encoded word makes MimeUtility throw
            // UnsupportedEncodingException, so the raw text is returned as-is.
            return MimeUtility.decodeText(text);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 解码昵称：有的服务器把编码字放在引号里，先去掉引号再解码
     */
    public static String decodeNickName(String nickname) {
        if (nickname == null) {
            return null;
        }
        // Quotes are removed before decoding so that a quoted encoded word can be decoded; quotes
        // inside plain names are dropped as well.
        return decodeText(nickname.replace("\"", ""));
    }

    /**
     * 邮件的附件部分（不含正文内嵌图片），加入 attachments 并返回
     */
    public static List<BodyPart> getAttachmentPart(javax.mail.Message message, List<BodyPart> attachments) throws MessagingException, IOException {
        return MailUtils.getAttachmentPart(null, message, attachments);
    }

    /**
     * 按文件名（可为 MIME 编码）的扩展名得到 MIME 类型，未知时为 null
     */
    public static String getMimeType(String fileName) {
        String name = decodeText(fileName);
        if (name == null) {
            return null;
        }
        // With no dot, lastIndexOf gives -1, so the whole lower-cased name is looked up;
        // "Report.PDF" gives "pdf".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
