/*
 * Converts a batch of JavaMail messages from an IMAP folder into local Message objects in
 * parallel, then hands the sorted result to a callback once. execute starts one thread per array
 * index, and all of them run a single shared MyThread. Each thread picks its message from its own
 * name, builds a Message from headers, custom X- headers, body text and an attachment count, and
 * adds it to a list guarded by one lock. Every thread then bumps a shared finish counter, and the
 * thread that brings it to the total sorts the list and calls onSuccess. A one-shot 20-second
 * timer calls onWait if the batch is still unfinished.
 */
package com.sd.quantum.email.kit;

import android.text.TextUtils;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.MailConverter;
import com.sun.mail.imap.IMAPFolder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;

import unnamed.UuidUtil;

public class BatchMessageTask {
    /**
     * execute creates the timer and its task, and cancelTimer clears both to null, so cancelling
     * twice does nothing.
     */
    private Timer timer;
    private TimerTask timerTask ;

    /**
     * Source messages; the worker thread named "i" handles netList[i].
     */
    private javax.mail.Message[] netList;
    /**
     * Worker threads append to this list only inside synchronized(object), and it is sorted before
     * delivery.
     */
    private List<Message> messageList = new ArrayList<>();
    private String account;
    private String folderName;
    private int taskId;
    /**
     * Fixed at construction as netList.length; when finishCount reaches it, the batch is done.
     */
    private int totalCount;
    private BatchMessageTask.HandleCallback callback;
    /**
     * Set once the result has been handed to onSuccess, either for an empty batch or when the last
     * thread finishes.
     */
    private boolean handled = false;
    /**
     * Each worker increments this under the object lock, whether or not its message converted.
     */
    private Integer finishCount = 0;
    /**
     * Lock shared by messageList and finishCount.
     */
    private final Object object = new Object();

    private final String TEXT_PLAIN = "text/plain";
    private final String TEXT_HTML = "text/html";
    private final String MULTIPART = "multipart/*";

    private final String richImagePrefix = "quantumABC";

    /**
     * Map key under which getTexts stores the decimal byte size of the most recently visited text
     * part.
     */
    private final String TEXT_SIZE = "textSize";
    /**
     * Parts this size or larger are not read into the body text, and a body whose recorded size
     * reaches it is marked not loaded: 256 * 1024 = 262144 bytes. The field is static and mutable,
     * so a change affects every task.
     */
    public static int contentSizeLimit = 256 * 1024;

    public static int MailReadLimitEn = 12 * 1024 * 1024;
    public static int MailReadLimitUnEn = 19 * 1024 * 1024;

    /**
     * onWait receives the delayed progress message and onSuccess the sorted batch; either may be
     * invoked on a worker thread or the timer thread rather than the caller's.
     */
    public interface HandleCallback {
        void onWait(String msg);

        void onFailed(String msg);

        void onSuccess(List<Message> message);
    }

    /**
     * Stores the arguments and fixes totalCount from netList.length, so netList must be non-null
     * at construction.
     */
    public BatchMessageTask(javax.mail.Message[] netList,
                            String account, String folderName, int taskId, BatchMessageTask.HandleCallback callback) {
        this.netList = netList;
        this.account = account;
        this.folderName = folderName;
        this.taskId = taskId;
        this.callback = callback;
        this.totalCount = netList.length;
    }

    /**
     * Called from worker threads, hence the shared lock.
     */
    private void add(Message message) {
        synchronized (object) {
            messageList.add(message);
        }
    }

    /**
     * Runs under the lock, so exactly one caller sees finishCount equal totalCount; that caller
     * stops the timer, sorts by Message's natural ordering and delivers the list. With 3 messages,
     * the third thread to finish triggers delivery no matter which conversions succeeded.
     * onSuccess runs on that worker's thread while the lock is still held.
     */
    private void addFinish() {
        synchronized (object) {
            finishCount = finishCount + 1;
            if(finishCount == totalCount) {
                handled = true;
                cancelTimer();
                Collections.sort(messageList);
                callback.onSuccess(messageList);

            }
        }
    }

    /**
     * Cancels both the task and the timer, then drops them; nulling them makes a second call a
     * no-op, and any exception is only printed.
     */
    private void cancelTimer() {
        try {
            if(timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty array reports an empty list at once, with no threads and no timer.
     */
    public void execute() {
        if(netList == null || netList.length == 0) {
            handled = true;
            callback.onSuccess(new ArrayList<Message>());
            return;
        }

        // One runnable instance serves every thread; it keeps no state of its own, and each thread
        // finds its work through its name.
        BatchMessageTask.MyThread myThread = new BatchMessageTask.MyThread();

        // each thread takes the message whose index equals its name
        for (int i=0; i< netList.length; i++) {
            Thread t = new Thread(myThread, "" + i);
            t.start();
        }

        timer = new Timer();
        // Fires once: if every thread has finished it only cancels the timer, otherwise it sends
        // the localized wait string through onWait on the timer's thread.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                if (netList == null || netList.length <= finishCount) {
                    try {
                        cancelTimer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    callback.onWait(EmailApplication.getContext().getResources().getString(R.string.sys_wait_batch));
                }
            }

        };

        // Runs a single time, 20 000 ms after scheduling, with no repeat, so onWait is sent at
        // most once per batch.
        timer.schedule(timerTask, 20 * 1000);

    }


    /**
     * Worker runnable; as an inner class it reads the enclosing task's netList, account and
     * folderName.
     */
    public class MyThread implements Runnable {

        private MyThread() {}

        @Override
        public void run() {
            String name = Thread.currentThread().getName();
            // Thread names are the decimal indices set in execute; for example, a thread named "4"
            // handles netList[4].
            int index = Integer.parseInt(name);
            "".concat(name).concat("线程开始---------");
            // An out-of-range index, a null message or a message without a folder skips conversion
            // but still counts as finished below.
            javax.mail.Message message = index < netList.length ? netList[index] : null;

            if (message != null && message.getFolder() != null) {
                try {
                    // The folder is cast to IMAPFolder, and the UID it returns becomes the local
                    // message's identity.
                    long uid = ((IMAPFolder) message.getFolder()).getUID(message);

                    "emailLoad BatchMessageTask".concat(name);
                    Message m = toLocalMessage(uid, message, account, folderName);

                    "emailLoad BatchMessageTask".concat(name);
                    addMessage(BatchMessageTask.this, m);

                } catch (MessagingException me) {
                    // A MessagingException leaves this message out of the result, but the thread
                    // still reports completion.
                    me.printStackTrace();
                    "emailLoad BatchMessageTask".concat(name);

                }

            }

            "".concat(name).concat("线程结束---------");
            // Called after the try, so each thread that gets here advances finishCount whether or
            // not its message converted; the batch completes only when all netList.length threads
            // arrive.
            addFinish2(BatchMessageTask.this);

        }

        /**
         * Assembles the sent date, first From address, To/Cc/Bcc lists, SEEN/FLAGGED flags, custom
         * headers, body text and attachment count into one Message.
         */
        public Message toLocalMessage(long uidMail, javax.mail.Message mailMessage, String account, String folderName) throws MessagingException {
            long uid = uidMail;
            String subject = mailMessage.getSubject();

            Date date = mailMessage.getSentDate();
            // Falls back to the received date when there is no sent date; if both are null,
            // getDateInfo yields "unknown" and 0.
            Message.SentDate sentDate = getDateInfo(date == null ? mailMessage.getReceivedDate() : date);

            Message.Sender sender = getSenderInfo(mailMessage.getFrom());

            List<Message.Recipients.To> toList = getToInfoList( mailMessage.getRecipients(javax.mail.Message.RecipientType.TO) );
            List<Message.Recipients.Cc> ccList = getCcInfoList( mailMessage.getRecipients(javax.mail.Message.RecipientType.CC) );
            List<Message.Recipients.Bc> bccList = getBcInfoList( mailMessage.getRecipients(javax.mail.Message.RecipientType.BCC) );
            Message.Recipients recipients = new Message.Recipients().setToList(toList).setCcList(ccList).setBccList(bccList);

            Message.Flags flags = getFlags(mailMessage.getFlags());

            TextContentResult mailTextContentResult = new TextContentResult(uidMail, false, null, "", 0);
            MessageHeaderResult messageHeaderResult = new MessageHeaderResult(uidMail, "", "true", "", UuidUtil.newUuid(), 0, "");
            // These results replace the defaults built just above. Both calls catch their own
            // checked mail errors and return a result with uid -1 or -2 instead of throwing.
            messageHeaderResult = getMessageHeaders(uid, mailMessage);
            mailTextContentResult = getMailTextContent(uid, mailMessage);

            String text = mailTextContentResult.text_content;
            boolean loaded = mailTextContentResult.get_success;
            int length = mailTextContentResult.content_size;
            int emailType = messageHeaderResult.emailType;
            String xUUID = messageHeaderResult.xUUID;
            String xForward = messageHeaderResult.xForward;
            String groupKeyId = messageHeaderResult.groupKeyId;
            String readFired = messageHeaderResult.readFired;
            String fid = messageHeaderResult.fid;
            // Attachments that MailUtils finds in the MIME tree, given the body text, plus a count
            // that MailConverter derives from the X-Fid header value.
            int attachmentCount = getAttachmentCount(mailMessage, text) + MailConverter.countFids(fid);



            // The UID set here is the IMAP UID, not the uid field of the header or text result, so
            // error markers such as -1 do not reach the Message.
            Message message = new Message().setUID(uid)
                    .setFolderName(folderName)
                    .setSubject(subject)
                    .setSentDate(sentDate)
                    .setSender(sender)
                    .setRecipients(recipients)
                    .setFlags(flags)
                    .setText_content(text)
                    .setText_loaded(loaded)
                    .setText_length(length)
                    .setGroupKeyId(groupKeyId)
                    .setEmailType(emailType)
                    .setReadFired(readFired)
                    .setAccount(account)
                    .setxUUID(xUUID)
                    .setAttachmentCount(attachmentCount)
                    .setXForward(xForward)
                    .setFid(fid);

            return message;
        }

        /**
         * Returns null, not an empty list, when there are no To addresses; each address is cast to
         * InternetAddress, and its personal name may be null.
         */
        public List<Message.Recipients.To> getToInfoList(Address[] addrList) {
            if (null == addrList || addrList.length == 0) {
                return null;
            }

            List<Message.Recipients.To> rcivs = new ArrayList<>();

            for (Address address : addrList) {
                Message.Recipients.To rciv = new Message.Recipients.To();
                InternetAddress ia = (InternetAddress) address;
                String addr = ia.getAddress();
                String per = ia.getPersonal();

                rciv.setAddress(addr);
                rciv.setNickname(per);

                rcivs.add(rciv);
            }


            return rcivs;
        }

        /**
         * Same mapping as getToInfoList, for Cc addresses.
         */
        public List<Message.Recipients.Cc> getCcInfoList(Address[] addrList) {
            if (null == addrList || addrList.length == 0) {
                return null;
            }

            List<Message.Recipients.Cc> rcivs = new ArrayList<>();

            for (Address address : addrList) {
                Message.Recipients.Cc rciv = new Message.Recipients.Cc();
                InternetAddress ia = (InternetAddress) address;
                String addr = ia.getAddress();
                String per = ia.getPersonal();

                rciv.setAddress(addr);
                rciv.setNickname(per);

                rcivs.add(rciv);
            }


            return rcivs;
        }

        /**
         * Same mapping as getToInfoList, for Bcc addresses.
         */
        public List<Message.Recipients.Bc> getBcInfoList(Address[] addrList) {
            if (null == addrList || addrList.length == 0) {
                return null;
            }

            List<Message.Recipients.Bc> rcivs = new ArrayList<>();

            for (Address address : addrList) {
                Message.Recipients.Bc rciv = new Message.Recipients.Bc();
                InternetAddress ia = (InternetAddress) address;
                String addr = ia.getAddress();
                String per = ia.getPersonal();

                rciv.setAddress(addr);
                rciv.setNickname(per);

                rcivs.add(rciv);
            }


            return rcivs;
        }

        /**
         * SentDate 的单位（毫秒）
         */
        public Message.SentDate getDateInfo(Date date) {
            // Formats with the default locale and time zone as year-month-day plus 24-hour time,
            // and keeps the epoch milliseconds for ordering.
            if(date != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月d日 HH:mm");

                return new Message.SentDate().setText(formatter.format(date))
                        .setMillisecond(date.getTime());
            } else {
                return new Message.SentDate().setText("unknown").setMillisecond(0l);
            }
        }

        /**
         * Maps IMAP \Seen to read and \Flagged to star; other flags are dropped.
         */
        public Message.Flags getFlags(javax.mail.Flags flags) {
            return new Message.Flags().setRead(flags.contains(javax.mail.Flags.Flag.SEEN))
                    .setStar(flags.contains(javax.mail.Flags.Flag.FLAGGED));
        }

        /**
         * Each custom header takes its first non-empty value, or "" if the header is absent.
         */
        public MessageHeaderResult getMessageHeaders(long uidMail, javax.mail.Message mailMessage) {
            try {
                String[] xGroups = mailMessage.getHeader("X-Group");
                String groupKeyId = "";
                if(xGroups != null) {
                    for (int i = 0; i < xGroups.length; i++) {
                        if (!TextUtils.isEmpty(xGroups[i])) {
                            groupKeyId = xGroups[i] ;
                            break;
                        }
                    }
                }

                String[] xFids = mailMessage.getHeader("X-Fid");
                String fid = "";
                if(xFids != null) {
                    for (int i = 0; i < xFids.length; i++) {
                        if (!TextUtils.isEmpty(xFids[i])) {
                            fid = xFids[i] ;
                            break;
                        }
                    }
                }
                "fid===".concat(fid);

                String[] xFireds = mailMessage.getHeader("X-Fired");
                String readFired = "";
                if(xFireds != null) {
                    for (int i = 0; i < xFireds.length; i++) {
                        if (!TextUtils.isEmpty(xFireds[i])) {
                            readFired = xFireds[i] ;
                            break;
                        }
                    }
                }

                String[] xHeadersEncrypt = mailMessage.getHeader("X-Encrypt");
                String xEncrypt = "";
                if (xHeadersEncrypt != null && xHeadersEncrypt.length > 0) {
                    for (int i = 0; i < xHeadersEncrypt.length; i++) {
                        if (!TextUtils.isEmpty(xHeadersEncrypt[i])) {
                            xEncrypt = xHeadersEncrypt[i] ;
                            break;
                        }
                    }
                }
                int emailType = 0;
                // For example, X-Encrypt values ["", "Password"] skip the empty one, so xEncrypt
                // is "Password" and emailType is 2; any value other than "QuantumKey" or
                // "Password" gives 0.
                if ("QuantumKey".equals(xEncrypt)) {
                    emailType = 1;
                } else if ("Password".equals(xEncrypt)) {
                    emailType = 2;
                }

                String[] xHeadersForward = mailMessage.getHeader("X-Forward");
                String xForward = "";
                if(xHeadersForward != null) {
                    for (int i = 0; i < xHeadersForward.length; i++) {
                        if (!TextUtils.isEmpty(xHeadersForward[i])) {
                            xForward = xHeadersForward[i] ;
                            break;
                        }
                    }
                }

                String[] xHeadersUUID = mailMessage.getHeader("X-Quantum-UUID");
                String xUUID = "";
                if(xHeadersUUID != null) {
                    for (int i = 0; i < xHeadersUUID.length; i++) {
                        if (!TextUtils.isEmpty(xHeadersUUID[i])) {
                            xUUID = xHeadersUUID[i] ;
                            break;
                        }
                    }
                }

                // The argument order is uid, groupKeyId, xForward, readFired, xUUID, emailType,
                // fid.
                MessageHeaderResult messageHeaderResult = new MessageHeaderResult(uidMail, groupKeyId, xForward, readFired, xUUID, emailType, fid);
                return messageHeaderResult;
            } catch (MessagingException e) {
                e.printStackTrace();
                // On header failure the result has uid -1, xForward "true", emailType 0 and all
                // other strings empty.
                MessageHeaderResult messageHeaderResult = new MessageHeaderResult(-1L, "", "true", "", "", 0, "");

                return messageHeaderResult;
            }

        }

        /**
         * 接受所有内文内容
         * @param uidMail uid
         * @param mailMessage 邮件
         * @return 邮件化内容
         */
        public TextContentResult getMailTextContent(long uidMail, javax.mail.Message mailMessage) {
            // HTML wins over plain text, and text_loaded is true only when the recorded size is
            // under contentSizeLimit. Example: a 1 000-byte plain part followed by a 300 000-byte
            // HTML part. The HTML part is skipped, so there is no HTML entry and the plain text is
            // returned, but the recorded size is 300000, so loaded is false.
            try {
                HashMap<String, StringBuilder> contentResult = getTexts(mailMessage, new HashMap<String, StringBuilder>());
                StringBuilder html = contentResult.get(TEXT_HTML);
                StringBuilder sizeBuilder = contentResult.get(TEXT_SIZE);
                // The size is that of the last text part visited, not a total.
                String textSize = sizeBuilder == null ? "" : sizeBuilder.toString();
                int contentSize = 0;
                if (!TextUtils.isEmpty(textSize)) {
                    contentSize = Integer.valueOf(textSize);
                }

                if (html != null) {
                    return new TextContentResult(uidMail, contentSize < contentSizeLimit, TEXT_HTML, html.toString(), contentSize);
                } else {
                    StringBuilder text = contentResult.get(TEXT_PLAIN);
                    if (text != null) {
                        return new TextContentResult(uidMail, contentSize < contentSizeLimit, TEXT_PLAIN, text.toString(), contentSize);
                    } else {
                        // No readable text part gives empty text with a null type; if no text part
                        // existed at all, the size is 0 and loaded is true.
                        return new TextContentResult(uidMail, contentSize < contentSizeLimit, null, "", contentSize);
                    }
                }
            } catch (MessagingException e) {
                e.printStackTrace();
                String errMsg = e.getMessage();
                // A failure whose message contains TextContentResult.err_unable_load_body is
                // marked with uid -2 and other failures with -1, so callers can tell them apart.
                if(!TextUtils.isEmpty(errMsg) && errMsg.contains(TextContentResult.err_unable_load_body)) {
                    return new TextContentResult(-2L, false, null, "", 0);
                } else {
                    return new TextContentResult(-1L, false, null, "", 0);
                }

            } catch (IOException ioe) {
                ioe.printStackTrace();
                return new TextContentResult(-1L, false, null, "", 0);
            }
        }

        /**
         * Walks the MIME tree depth-first, filling ht in place and returning it; parts that are
         * neither text nor multipart are ignored.
         */
        public HashMap<String, StringBuilder> getTexts(Part part, HashMap<String, StringBuilder> ht) throws IOException, MessagingException {
            // 同类型的多个正文部分依次拼接，不互相覆盖
            StringBuilder text = ht.getOrDefault(TEXT_PLAIN, new StringBuilder());
            // The default builders enter the map only when content is appended, so a text type
            // that is absent or too large leaves no key.
            StringBuilder html = ht.getOrDefault(TEXT_HTML, new StringBuilder());

            if (part.isMimeType(TEXT_PLAIN)) {
                StringBuilder p_size = new StringBuilder();
                // getSize reports the stored size and may be -1 when unknown; -1 passes the limit
                // check and is recorded as "-1".
                int size = part.getSize();
                "getTexts.size: ".concat("" + size);
                if (size < contentSizeLimit) {
                    text.append(part.getContent());
                    ht.put(TEXT_PLAIN, text);
                }
                p_size.append("" + size);
                // Each text part replaces the size entry with a fresh builder, so the last part
                // visited wins.
                ht.put(TEXT_SIZE, p_size);

            } else if (part.isMimeType(TEXT_HTML)) {
                StringBuilder p_size = new StringBuilder();
                int size = part.getSize();
                "getTexts.size: ".concat("" + size);
                if (size < contentSizeLimit) {
                    html.append(part.getContent());
                    ht.put(TEXT_HTML, html);
                }
                p_size.append("" + size);
                ht.put(TEXT_SIZE, p_size);

            } else if (part.isMimeType(MULTIPART)) {
                Multipart mp = (Multipart) part.getContent();
                int c = mp.getCount();

                for (int loop = 0; loop < c; loop++) {
                    getTexts(mp.getBodyPart(loop), ht);
                }
            }
            return ht;
        }

        /**
         * Counts the items MailUtils.getAttachmentPart collects for this part and body text; a
         * MessagingException or IOException counts as 0.
         */
        public int getAttachmentCount(Part part, String _text) {
            try {
                List<?> attachmentContentIdList =
                        MailUtils.getAttachmentPart(_text, part, new ArrayList<>());
                return attachmentContentIdList.size();
            } catch (MessagingException me) {
                me.printStackTrace();
                return 0;
            } catch (IOException ie) {
                ie.printStackTrace();
                return 0;
            }
        }

    }

    /**
     * This and the following static methods expose a given task's private fields and methods; the
     * worker reaches add and addFinish through addMessage and addFinish2.
     */
    public static String getAccount(BatchMessageTask batchMessageTask) {
        return batchMessageTask.account;
    }

    public static javax.mail.Message[] getNetList(BatchMessageTask batchMessageTask) {
        return batchMessageTask.netList;
    }

    public static Integer getFinishCount(BatchMessageTask batchMessageTask) {
        return batchMessageTask.finishCount;
    }

    public static HandleCallback getCallback(BatchMessageTask batchMessageTask) {
        return batchMessageTask.callback;
    }

    public static String getFolderName(BatchMessageTask batchMessageTask) {
        return batchMessageTask.folderName;
    }

    public static void addMessage(BatchMessageTask batchMessageTask, Message message) {
        batchMessageTask.add(message);
    }

    public static void addFinish2(BatchMessageTask batchMessageTask) {
        batchMessageTask.addFinish();
    }

    /**
     * Stops the task's wait timer from outside; repeat calls do nothing.
     */
    public static void cancelTimer2(BatchMessageTask batchMessageTask) {
        batchMessageTask.cancelTimer();
    }

    /**
     * Static counterpart of the worker's method with the same mapping: null when there are no
     * addresses, and an InternetAddress cast for each entry.
     */
    public static List<Message.Recipients.To> getToInfoList(Address[] addrList) {
        if (null == addrList || addrList.length == 0) {
            return null;
        }

        List<Message.Recipients.To> rcivs = new ArrayList<>();

        for (Address address : addrList) {
            Message.Recipients.To rciv = new Message.Recipients.To();
            InternetAddress ia = (InternetAddress) address;
            String addr = ia.getAddress();
            String per = ia.getPersonal();

            rciv.setAddress(addr);
            rciv.setNickname(per);

            rcivs.add(rciv);
        }


        return rcivs;
    }

    /**
     * Cc version of the static mapping, with the same null-on-empty rule.
     */
    public static List<Message.Recipients.Cc> getCcInfoList(Address[] addrList) {
        if (null == addrList || addrList.length == 0) {
            return null;
        }

        List<Message.Recipients.Cc> rcivs = new ArrayList<>();

        for (Address address : addrList) {
            Message.Recipients.Cc rciv = new Message.Recipients.Cc();
            InternetAddress ia = (InternetAddress) address;
            String addr = ia.getAddress();
            String per = ia.getPersonal();

            rciv.setAddress(addr);
            rciv.setNickname(per);

            rcivs.add(rciv);
        }


        return rcivs;
    }

    /**
     * Bcc version of the static mapping, with the same null-on-empty rule.
     */
    public static List<Message.Recipients.Bc> getBcInfoList(Address[] addrList) {
        if (null == addrList || addrList.length == 0) {
            return null;
        }

        List<Message.Recipients.Bc> rcivs = new ArrayList<>();

        for (Address address : addrList) {
            Message.Recipients.Bc rciv = new Message.Recipients.Bc();
            InternetAddress ia = (InternetAddress) address;
            String addr = ia.getAddress();
            String per = ia.getPersonal();

            rciv.setAddress(addr);
            rciv.setNickname(per);

            rcivs.add(rciv);
        }


        return rcivs;
    }

    /**
     * Only the first From address becomes the sender, and the result is null when the header is
     * absent or empty; toLocalMessage uses this through the outer class.
     */
    public static Message.Sender getSenderInfo(Address[] addrList) {
        if (null == addrList || addrList.length == 0) {
            return null;
        }
        InternetAddress ia = (InternetAddress) addrList[0];
        Message.Sender sender = new Message.Sender();
        String addr = ia.getAddress();
        String per = ia.getPersonal();

        sender.setAddress(addr);
        sender.setNickname(per);

        return sender;
    }
}
