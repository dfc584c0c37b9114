/*
 * Finds the parts of a message that carry a Content-ID and stores those the caller asked for under
 * a local directory. Each stored file is recorded as a LocalRichImg row and passed to the
 * listener. Parts are written through AttachmentNormalLoader, or through AttachmentDecryptLoader
 * when a group key or session handle is given.
 */
package com.sd.quantum.email.kit;

import android.text.TextUtils;

import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalRichImg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimePart;

import unnamed.AttachmentLoadCallback;

/**
 * 正文内嵌图片（cid:）的下载与本地缓存
 */
public class ImageLoader {

    /**
     * Called once per image, after its file is written and its row saved.
     */
    public interface OnImageLoadedListener {
        void call(LocalRichImg img);
    }

    /**
     * 把邮件中 Content-ID 在 cids 里（可带 "cid:" 前缀）的图片存到 richPath 下，加密邮件先解密；
     * 每存好一张记入本地库并回调一次（在调用线程或解密的回调线程）
     */
    public static void loadImagePartList(String groupKeyId, String commandSessionHandle, javax.mail.Message message,
                                         List<String> cids, String account, String folderName, long uid,
                                         String richPath, OnImageLoadedListener listener) {
        try {
            List<MimePart> parts = new ArrayList<>();
            findImageParts(message, parts);
            new File(richPath).mkdirs();
            for (MimePart part : parts) {
                // Content-IDs arrive in angle brackets; stripping them turns "<a1@x>" into "a1@x",
                // which then matches a cids entry of "a1@x" or "cid:a1@x".
                String cid = part.getContentID().replaceAll("^<|>$", "");
                if (!cids.contains(cid) && !cids.contains("cid:" + cid)) {
                    continue;
                }
                // Only a base name is kept, from the decoded file name or else from the cid, and
                // it is appended to richPath, so richPath must end with a separator: "/r/" plus
                // "a.png" gives "/r/a.png".
                String name = part.getFileName() == null ? new File(cid).getName() : new File(PartUtil.decodeText(part.getFileName())).getName();
                String path = richPath + name;
                LocalFile localFile = new LocalFile().setName(name).setPath(path).setDecodePath(path)
                        .setFileStream(part.getInputStream());
                AttachmentLoadCallback callback = new AttachmentLoadCallback() {
                    @Override
                    public void onLoaded(LocalFile file) {
                        LocalRichImg img = new LocalRichImg().setAccount(account).setFolderName(folderName).setUid(uid)
                                .setCid(cid).setName(name).setPath(path).setFileSize(new File(path).length());
                        img.save();
                        listener.call(img);
                    }

                    @Override
                    public void onError(String msg) {
                    }
                };
                // Plain mail has neither a group key nor a session handle. If either one is
                // present, the part goes to the decrypting loader.
                if (TextUtils.isEmpty(groupKeyId) && TextUtils.isEmpty(commandSessionHandle)) {
                    AttachmentNormalLoader.handleAttachment(null, localFile, "", false, callback);
                } else {
                    AttachmentDecryptLoader.handleAttachment(new ArrayList<LocalFile>(), groupKeyId, commandSessionHandle, localFile, callback);
                }
            }
        } catch (MessagingException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收集带 Content-ID 的部分
     */
    private static void findImageParts(Part part, List<MimePart> parts) throws MessagingException, IOException {
        // Depth-first walk in document order. Any leaf with a Content-ID is collected whatever its
        // type, and the cids filter in the caller decides which are stored.
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                findImageParts(multipart.getBodyPart(i), parts);
            }
        } else if (part instanceof MimePart && ((MimePart) part).getContentID() != null) {
            parts.add((MimePart) part);
        }
    }
}
