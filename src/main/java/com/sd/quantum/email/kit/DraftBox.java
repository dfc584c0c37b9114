/*
 * Appends a message built from a draft to the server's drafts folder, whose name comes from
 * FolderUtils. EmailCore.withMessage builds the message and routes any build or append error to
 * the callback.
 */
package com.sd.quantum.email.kit;

import com.sun.mail.imap.IMAPFolder;

import javax.mail.Flags;

import unnamed.FolderUtils;

/**
 * 服务器上的草稿箱
 */
public class DraftBox {
    private final EmailKit.Config config;

    DraftBox(EmailKit.Config config) {
        this.config = config;
    }

    /**
     * 按草稿生成邮件（普通、加密或口令邮件）并追加到草稿箱，回调在工作线程
     */
    public void saveMsg(final Draft draft, final EmailKit.GetOperateCallback callback) {
        EmailCore.withMessage(config, draft, callback::onFailure, message -> {
            // \Recent 只能由服务器设置，APPEND 时带上会被拒绝
            message.setFlag(Flags.Flag.RECENT, false);
            message.setFlag(Flags.Flag.DRAFT, true);
            IMAPFolder folder = EmailUtils.getFolder(FolderUtils.getDraftsFolderName(), EmailUtils.getStore(config), config);
            folder.appendMessages(new javax.mail.Message[]{message});
            // onSuccess runs only after the append returns; an append error reaches onFailure
            // through withMessage instead.
            callback.onSuccess();
        });
    }
}
