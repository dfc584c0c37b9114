/*
 * Static helpers that build HTML fragments for outgoing mail and run LitePal queries over the
 * locally stored messages, drafts and recipient rows. The HTML builders concatenate strings,
 * picking English or Chinese labels through AppVersionUtil.isEnglish. buildMessageHtml stacks the
 * quoted top text, optional cloud list and buildSenderFooterHtml output, then adds a
 * forwarded-message block when the message's xForward value is not "false". Most queries are
 * scoped to the account from EmailApplication.getConfig() and share the msgColumns projection. The
 * search methods read the current folder from SharePreferenceUtil, and searchMessages merges a
 * text LIKE query with findMessagesByAddress.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalDraft;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.litepal.LitePal;

/**
 * Holds no instance state, so every member is reached statically and every call reads the current
 * account and locale afresh.
 */
public class MailHelper {

    /**
     * The pattern gives 24-hour timestamps with seconds; SimpleDateFormat instances are not
     * thread-safe, so sharing this static one across threads needs outside synchronization.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Columns loaded when listing messages
    public static String[] msgColumns = new String[]{
            "uid",
            "uuid",
            "read",
            "cached",
            "subject",
            "senderAddress",
            "senderNickname",
            "recipientAddress",
            "recipientNickname",
            "date",
            "folderName",
            "encodeText",
            "type",
            "summary",
            "groupKeyId",
            "account",
            "attachmentCount",
            "stared", "decrypted", "sendDateMillis", "text_length", "text_loaded", "text_decoded",
            "xForward",
            "sameMailServer", "emailType", "fid"};

    /**
     * Builds one grey card with a localized title and a white inner box, then appends one row per
     * cloud file holding an icon, the decoded name and a size/expiry line. An empty list still
     * yields the card and its title with an empty inner box. UnsupportedEncodingException cannot
     * occur for "UTF-8" on Java, so the decoded strings fall back to "" only in theory.
     */
    public static String buildCloudAttachmentHtml(List<LocalCloudFile> cloudFiles) {
        String cloudAtts = "";
        if (AppVersionUtil.isEnglish(EmailApplication.getContext())) {
            cloudAtts += "<div style=\"border-radius: 5px;background: #F7F8FA;padding: 8px \">" +
                    "<div style=\"color: #323233;font-size: 12px;\">Cloud attachment</div>";
        } else {
            cloudAtts += "<div style=\"border-radius: 5px;background: #F7F8FA;padding: 8px \">" +
                    "<div style=\"color: #323233;font-size: 12px;\">云附件</div>";
        }
        cloudAtts += "<div style=\"border-radius: 5px;background: #ffffff;margin-top:8px;\">";
        for (int i = 0; i < cloudFiles.size(); i++) {
            LocalCloudFile cloudFile = cloudFiles.get(i);
            // The id comes from the list position, so rows are qtCloudFile_0, qtCloudFile_1 and so
            // on; the ids are unique within one fragment but repeat if two fragments share a page.
            final String cloudFileId = "qtCloudFile_" + i;
            cloudAtts += "<code id=\"" + cloudFileId + "\" class=\"qt-cloud-file\" style=\"padding: 10px 8px; display: flex;flex-direction: row; align-items: center;\">";
            String cloudDecodeName = "";
            try {
                // URLDecoder turns "%20" and "+" into spaces, so a stored name "a%20b+c.pdf" is
                // shown as "a b c.pdf".
                cloudDecodeName = URLDecoder.decode(cloudFile.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The icon is looked up from the decoded name, so the percent-encoded form never
            // reaches FileUtils.
            String base64Content = FileUtils.getFileIconBase64(cloudDecodeName);
            cloudAtts += "<img style=\"width: 28px;height: 28px;image-rendering: crisp-edges;\" src=\"data:image/gif;base64," + base64Content + "\"/>";
            cloudAtts += "<div style=\"flex-direction: column;margin-left:10px;width: 88%; \">" +
                    "<div style=\"margin-bottom: 2px;color: #323233;font-size: 14px;\">" + cloudDecodeName + "</div>" +
                    " <div style=\"color: #969799;font-size: 12px;\">";
            String cloudSize = FileSizeFormatter.formatSize(cloudFile.getSize());
            String expireTime = "";
            try {
                expireTime = URLDecoder.decode(cloudFile.getExpire_time(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // With size "2 MB" and expiry text E, English yields "2 MB, this attachment will not
            // be downloadable after E"; Chinese joins them with a full-width comma. An empty size
            // leaves the text starting with that separator.
            String cloudFileExpire = "";
            if (!TextUtils.isEmpty(cloudSize)) cloudFileExpire += cloudSize;
            if (AppVersionUtil.isEnglish(EmailApplication.getContext())) {
                if (!TextUtils.isEmpty(expireTime)) {
                    cloudFileExpire += ", this attachment will not be downloadable after " + expireTime;
                }
            } else {
                if (!TextUtils.isEmpty(expireTime)) {
                    cloudFileExpire += "，";
                    cloudFileExpire += expireTime + " 后该附件将不可下载";
                }
            }
            cloudAtts += cloudFileExpire;
            // Closes the text column, the name/info column opened above and the row's code
            // element, in that order.
            cloudAtts += "</div> </div> </code>";
        }
        // Closes the white inner box and the outer grey card opened before the loop.
        cloudAtts += "</div> </div>";
        return cloudAtts;
    }

    /**
     * Wraps each string in its own span followed by a line break inside a white flex column; for
     * ["a","b"] the body is span a, br, span b, br. Strings are inserted verbatim, so they may
     * carry markup. An empty list gives just the opening and closing div.
     */
    public static String buildSpanListHtml(List<String> spanList) {
        String spanListHtml = null;
        spanListHtml = "";
        spanListHtml += "<div style=\"background-color:#ffffff;display:flex;flex-direction:column;\" width=\"100%\";height:auto>";
        for (int i = 0; i < spanList.size(); i++) {
            String currentSpan = spanList.get(i);
            spanListHtml += "<span>";
            spanListHtml += currentSpan;
            spanListHtml += "</span>";
            spanListHtml += "<br>";
        }
        spanListHtml += "</div>";
        return spanListHtml;
    }

    /**
     * The anchor carries no href, so it is styled like a link and tagged with the content-mail
     * class but does not navigate by itself; the text goes in unescaped.
     */
    public static String wrapLinkHtml(String string) {
        String html = null;
        html = "<a style=\"color:blue;text-decoration:underline\" class=\"content-mail\" >";
        html += string;
        html += "</a>";
        return html;
    }

    /**
     * Same styling and class as wrapLinkHtml, but as a span, for places where an anchor element is
     * not wanted.
     */
    public static String wrapMailSpanHtml(String string) {
        String html = null;
        html = "<span style=\"color:blue;text-decoration:underline\" class=\"content-mail\" >";
        html += string;
        html += "</span>";
        return html;
    }

    /**
     * Reads the nickname (null becomes "") and account from the current config. The outer flex div
     * holds a block of signature lines plus a localized "sent from" label, then a second block
     * with a fixed avatar image, the nickname and the address. The opening and closing divs
     * balance, so the fragment can be appended after other markup.
     */
    public static String buildSenderFooterHtml(String signature) {
        EmailKit.Config config = EmailApplication.getConfig();
        String nickName = config.getNickName() == null ? "" : config.getNickName();
        String senderAddress = config.getAccount();
        String footer = "<br>";
        footer += "<div style=\"display:flex;flex-direction:column;background-color:white;padding:15px 10px;border-radius:0px;font-size:12px;font-weight:bold;float:left;\" width=\"100%\">";
        footer += "<br>";
        footer += " <div style=\"background-color:white;padding:15px 10px;border-radius:0px;font-size:12px;font-weight:bold;float:left;\" width=\"100%\">";
        // TextUtils.isEmpty already treats null as empty, so the null check only repeats that
        // test; the trailing break is added only when a signature exists.
        if (signature != null && !TextUtils.isEmpty(signature)) {
            // split drops trailing empty strings and the loop skips inner blank lines, so
            // "Best\n\nAlice" produces two right-floated spans, each preceded by a break. A "\r\n"
            // signature keeps a trailing carriage return on each line.
            String[] linesSignature = signature.split("\n");
            if (linesSignature != null && linesSignature.length > 0) {
                for (int i = 0; i < linesSignature.length; i++) {
                    if (!TextUtils.isEmpty(linesSignature[i])) {
                        footer += "<br>";
                        footer += "<span style=\"float:right;font-size:12px\">";
                        footer += linesSignature[i];
                        footer += "</span>";
                    }
                }
            }
            footer += "<br>";
        }
        if (AppVersionUtil.isEnglish(EmailApplication.getContext())) {
            footer += "<span style=\"float:left;font-size:16px;padding-right: 4px;\">" + "From" + "</span>";
            footer += "<span style=\"float:left;font-size:16px;color:red\">" + "QuantumMail APP" + "</span>";
        } else {
            footer += "<span style=\"float:left;font-size:16px;\">" + "发自" + "</span>";
            // The Chinese label takes the app name from AiSwitchConfig, while the English branch
            // uses a fixed name.
            footer += "<span style=\"float:left;font-size:16px;color:red\">" + AiSwitchConfig.getAppName() + "APP" + "</span>";
        }
        footer += "</div>";
        footer += "<div style=\"background-color:white;padding:15px 10px;height:55px;border-radius:0px;font-size:12px;font-weight:bold;float:left;\" width=\"70%\">";
        // The avatar is an inline data URI fixed in this string, so every sender's footer shows
        // the same picture.
        footer += "<img style=\"float:left;width:55px;height:55px;border-radius: 50%; border:1px solid #8D8E8E;\" src=\"data:image/gif;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAAAXNSR0IArs4c6QAACk5JREFUeF7tnQuMHVUZx7/v3Gu7EWuNwdiYLm1358xssUYlVXxA4lJRaUOgmlSNUWoCmojgk9XlJcUHWsUHtCZCE4vE2GJ8EFJ8VCgJiKhN0VjtzpzZLaUbs0RirBXd1nvPZz4yt+5u9t57Zuace+fuziQ3s8me8z/f+X5z5nEe30Eoj0J5AAtlTWkMlEAKdhGUQEogBfNAwcwpW0gJJL0HlFJLEbG/Vqudw2f+AcCZM/+dqB4HgONEdObMf1er1af5LKU8lb70zuYobAtRSp1LRBuFEJcR0QU23IKIj2mt70fEB6WUf7GhaVujMECIqKKUuggRhwHgUgBYZ7uyc/QOA8ADRHRASvkwItYdl2ck33UgYRhurFQqW4hoAwCsNLLafqJJRHyoXq/fFwTBg/blzRW7BmR8fPwCrfVHAeDd5uZ2JOVeIcSOwcHBxzpS2pxCOg4kDMNXVyqVq4noqm5U2LRMRLy7Xq/vDILgj6Z5bKTrGJAoigYQ8WoA4N9SG8Z3QIPfynYS0U7f9yc6UF5nuk7CMLxFCMEgzu5EpRyU8SwA7JBSbnOgPUvSeQtRSn0PAN7vuiId0r9XSvkBl2U5A3L8+PGXTk9PPwAAb3JZgS5oP97X13dpf3//312U7QSIUuq1APAzAHi5C6MLoPkMAFwipXzSti3WgYRhuFkI8WPbhhZRT2v9ziAIfmLTNqtAlFIfB4Bv2DSwB7Q+IaX8pi07rQFRSl0JAHfbMqzHdK6SUu6yYbMVIGEYvk4I8TsbBvWqhtb69UEQ/D6v/bmBHD16dHWtVjua15CFkL9ara5Zs2bNU3nqkgvI4cOHX7R06dI/AMBgHiMWUN7xU6dOvWbdunX/ylqnXEDiON5DREXrHMzqCyv5EHGv53nvySqWGYhSakfSL5W17IWcb6eUknuyUx+ZgCR9U59LXdoiyqC13hYEwS1pq5waSNJr+9se7ihM66Os6Z8lovPT9hKnBqKUuh0APpnVykWW7+tSyk+lqXMqIDy4JITg1tEr4xlpfOEi7Smt9flpBrlSAYnj+K6ij/S58GoeTR559DzvQ6YaxkCSMfBHTYXLdP/3gBDiQtMxemMgSqk9BZyQ0Cvc90opjb5NjIDwVB0hxD6btSci7rZWRPQfm7p5tYQQPEtyNREZOdC0PK31JpMpRkZAHAzDbpFS/tC0Mt1Ip5R6CwAcsFi20fBvWyAHDhyorly5kufKrrBhXKVSGRoYGAhtaLnWmJiYCOr1+pilcqYmJyf7h4eHa6302gJRSl0GAD+1YRQi7vY874M2tDqlEcfxd4loq6XyLpdS3p8XiLU+K6315iAIrMC15KC2MmEYXi6EsDVM27aPy6SF8O3Fb2u5eQIGfIOU8p/mWTqfUin1YgD4IgBk6iRsYnEkpQwyt5Bk9sghR+7YJqVM3fnmyJZZskoptstV5+l5rWartGwhURTdiIifd+iEk0R0o+/7dzgsw1g6iqJrEfELALDMOFPKhER0k+/7XMa8R0sgSqnfAMAbUpaZOjkiPsVgpJTfT53ZQgal1PsYBBGttiDXTuIJKeUbUwPhZWQAMN1OPeX/720zrfQQIt7ged7PU+pmSh7H8TuIiJ8T57UQaGdzlrL7mi2va9pC4jj2iEhlKa1FnmEhxF+JaDsR8et0s2N/vV6/fmho6KDl8p+XGxsbW1+pVL4EABc3vVIReenbiNb6FZY/EAERped58XxlNwUyNjZ2UaVSeciyQ4allI+wZjJ1aDsA8Bdxs2NvrVb77Nq1a3PN5GiIHzlyZHW1Wv1ymz65R7TWI40pPQ6+2KFer28YGhp6OBWQMAyvEELsdgWkoTs+Pr5Ba81gWt02vr1s2bKRFStWPJfFnqmpqbNOnjzJZXykRf5DQoiRwcHBWRehCyBa661BENyTCoijN6wzLWSuMXEcbyair7aZUnSrlDLV66hSitd03NwCxDgiXud53rwffy6AtHrTanrLiqLoO4hoPLBieOU2BdLIH0XRVkTkq/llTTSfQ8RRz/PubFVmHMfXENFtAHBWk3R/I6IR3/db3gUcAbnL9/0Pp2ohSilejXqJoaNNk7UFMgPMxwBgOyIuaSLOAQI+4/v+D2b+P4qi9yLiV2YEE5iVnYhOAwCD+JaJ0S6A8FINKeXGtED+5GCtuDGQhrFxHN9ERLe2cN6TDIb/n4DgtSnzHoh4s+d5qT50HQE5LKV8VVog/wCA5SZXUYo0qYGw9sGDB1+wfPlyvv2kmsExw67bT5w4Mbp+/fr/prD1+aSOgJyQUr6kZ4E0DA/D8GwhBIPhpQ8mxy6t9WgQBLxoM9NRJCCFuGXN58Vjx44NnD59msFsaeLl+5YsWTK6atWq3EuZHQHJdMvq6kPd5HJOeqMZzNuT9L8AgFGba/8cAUn/UO/Wa68JiLlpEqdBoxcgi0azPC6AEFH6195OfxjadKJNLUdAmnbBN/0w7FTXiU3nudByASRT14nrzkUXznOh6QJIps5FV93vLu7zLkA0NF0AydT97miAKtOHoUuHt9N2AQQA0g9QsaFxHD9qK95hUvFFD4TjPnqed2GzC6HdJIdPIyJ3ids6Fj0QIrrO9/2vZQLCkUEB4M+2aADAogcCAK9sFRHVZKKczS6UxQ6kaZdJ46I3AcKTAUZttJJyKincJqW8vpUv2wKJouhiRPylDSBEdKfv+9fa0OqURhRFdyDiNTbKI6K3+b6/PxcQDnAcxzHP+rAVU7dnbluWX3knPc9b3S5gc9sWkrz+7iaiK2xcJazRC2tELK8N4dHMezzPa7uswQiIiyVtAPAjRJyo1+v/tgXahk6lUnkhEQ0AwLts6DU0rC5pY9Fy0WcuPHYXfbIp5bLo7ECcLItOniVl4ICUXJwFDmA7ytAaKWkAuA2tkTxLyuAz5lzcBp9hO8rwTMY0OhOeKWklPOG5kOsDjd3lOGHHApg16uEguoNjF3VU3ihqw3wWGX0YNquKUurXCzDYfl5yj0sp35xVJBeQZAcE3u1soQbdT+vXZ/r6+s7Ns3NCLiDJ84Rnm7tay57WId1O33INuolxuYEk3yeLZkeEZk61tVOCFSBJS1mMOyM0+FjbIcEakATKYtwhwdrOCOxDq0CS29ei2SnB1o4IM2+D1oGweLJjwq8WcJD+8Wq1+ta8OyFY/w5p9dbAOyf09fXtWmjB+jnY/vT09JV5dkBo5TcnLWRmgQssaH/bAGQmr7ZdBZI8V3p+Y0mtNW/D6rz/znkLaVwN5darZm2nY0Aa5pSbE7cG03EgDXPK7bvnB9M1IDNaDEfN5ijSHLvKSmxgs5vDrFRTALBfa73HJPp0Bn3jLF0H0rA0Cdi8KQHDcGxGQp3PIRFD4N/k5OS+dgGOjT2aM2FhgMytB69BJ6JNiMiQbMV9fIKI9iHiPptr2XMymJW9sEDmfMtwgPz+Wq12Dp/5x9F+GucZkX84JDpHCTpz5r+r1erTfG4W59CmQ/Nq9QSQvJXspfwlkILRKoGUQArmgYKZU7aQEkjBPFAwc/4H9V87oaDvZBkAAAAASUVORK5CYII=\"/>";
        footer += "<div style=\"margin-left:68px;line-space:10px;height:55px;\">";
        footer += "<div style=\"font-size:16px;margin-top:2px;font-wight:bold;color:black;float:top;height:20px\">";
        footer += nickName;
        footer += "</div>";
        footer += "<div style=\"font-size:14px;margin-top:5px;color:#999999;float:bottom;height:20px\">";
        footer += senderAddress;
        footer += "</div>";
        footer += "</div></div>";
        footer += "</div>";
        return footer;
    }

    /**
     * Builds the reply/forward body: a wrapper div with the quoted top text, then the sender
     * footer, then either just closing that wrapper or adding a grey header box with subject,
     * time, sender, To and Cc lines followed by the original body. decode=false swaps the body for
     * a localized placeholder.
     */
    public static String buildMessageHtml(LocalMsg msg, boolean decode, String topQuote, String signature, String cloudSpanListHtml) {
        String htmlHeader1 = "<div style=\"background-color:#ffffff;display:flex;flex-direction:column;\" width=\"100%\";height:auto>";
        String headerTopQuote = null;
        // With no cloud list, five breaks leave room under the top text; with a list, one break
        // precedes it and two follow it.
        if (TextUtils.isEmpty(cloudSpanListHtml)) {
            headerTopQuote = htmlHeader1;
            headerTopQuote += "<br>";
            headerTopQuote += "<span>";
            headerTopQuote += topQuote;
            headerTopQuote += "</span>";
            headerTopQuote += "<br>";
            headerTopQuote += "<br>";
            headerTopQuote += "<br>";
            headerTopQuote += "<br>";
            headerTopQuote += "<br>";
        } else {
            headerTopQuote = htmlHeader1;
            headerTopQuote += "<br>";
            headerTopQuote += "<span>";
            headerTopQuote += topQuote;
            headerTopQuote += "</span>";
            headerTopQuote += "<br>";
            headerTopQuote += cloudSpanListHtml;
            headerTopQuote += "<br>";
            headerTopQuote += "<br>";
        }
        // The footer sits after the new text and before any quoted original, inside the still-open
        // wrapper div.
        headerTopQuote += buildSenderFooterHtml(signature);
        String bodyQuotedHtml = null;
        // Only the exact string "false" skips the quoted block; a null or any other value takes
        // the forwarding branch.
        if ("false".equals(msg.getXForward())) {
            bodyQuotedHtml = headerTopQuote;
            // Closes the htmlHeader1 wrapper; in the other branch that closing tag is written
            // after the quoted body.
            bodyQuotedHtml += "</div>";
            bodyQuotedHtml += "<br>";
        } else {
            bodyQuotedHtml = headerTopQuote;
            bodyQuotedHtml += "<br>";
            bodyQuotedHtml += "<div style=\"background-color:#dddddd;padding:15px;border-radius:15px;font-size:12px;\" width=\"100%\">";
            String subject = "";
            // PartUtil.decodeText runs twice on the same subject; an empty decoded result falls
            // back to the localized "no subject" text.
            if (TextUtils.isEmpty(PartUtil.decodeText(msg.getSubject()))) {
                subject = FolderUtils.getResString(R.string.qt_noSubject);
            } else {
                subject = PartUtil.decodeText(msg.getSubject());
            }
            String senderAddress = msg.getSenderAddress();
            String senderNickname = msg.getSenderNickname();
            // Only a null nickname falls back to the address; an empty-string nickname stays and
            // shows as an empty name.
            String senderName = senderNickname == null ? senderAddress : senderNickname;
            String date = msg.getDate();
            String body = msg.getText();
            if (subject == null) subject = FolderUtils.getResString(R.string.qt_noSubject);
            if (body == null) body = "";
            // This overrides a loaded body too, so an undecoded message never exposes its stored
            // text here.
            if (!decode) body = FolderUtils.getResString(R.string.qt_body_not_decode);
            List<LocalCc> ccs = msg.getCcList();
            List<LocalTo> tos = msg.getToList();
            bodyQuotedHtml += "----------" + FolderUtils.getResString(R.string.qt_forward_head) + "----------<br>";
            bodyQuotedHtml += "<span style=\"font-weight:bold\">" + FolderUtils.getResString(R.string.qt_theme) + "</span>" + escapeHtml(subject) + "<br>";
            bodyQuotedHtml += "<span style=\"font-weight:bold\">" + FolderUtils.getResString(R.string.qt_time_send) + "</span>" + escapeHtml(date) + "<br>";
            bodyQuotedHtml += "<span style=\"font-weight:bold\">" + FolderUtils.getResString(R.string.qt_from) + "</span>" + escapeHtml(senderName) + "&lt" + escapeHtml(senderAddress) + "&gt<br>";
            if (tos != null && tos.size() > 0) {
                bodyQuotedHtml += "<span style=\"font-weight:bold\">" + FolderUtils.getResString(R.string.qt_to) + "</span>";
                for (int i = 0; i < tos.size(); i++) {
                    LocalTo to = tos.get(i);
                    String toName = to.getNickname();
                    // A To entry without a nickname renders as <address>;, one with it as
                    // "Name"<address>;, so Bob at b@x plus an unnamed c@y shows "Bob"<b@x>;<c@y>;.
                    if (toName == null) {
                        bodyQuotedHtml += "&lt;" + tos.get(i).getAddress() + "&gt;;";
                    } else {
                        bodyQuotedHtml += "\"" + escapeHtml(toName) + "\"" + "&lt;" + to.getAddress() + "&gt;;";
                    }
                }
            }
            if (ccs != null && ccs.size() > 0) {

                // The Cc line opens with a break so it starts below the To entries, which have no
                // break of their own.
                bodyQuotedHtml += "<br><span style=\"font-weight:bold\">" + FolderUtils.getResString(R.string.qt_cc) + "</span>";
                for (int i = 0; i < ccs.size(); i++) {
                    LocalCc cc = ccs.get(i);
                    String ccName = cc.getNickname();
                    if (ccName == null) {
                        bodyQuotedHtml += "&lt;" + ccs.get(i).getAddress() + "&gt;;";
                    } else {
                        bodyQuotedHtml += "\"" + escapeHtml(ccName) + "\"" + "&lt;" + cc.getAddress() + "&gt;;";
                    }
                }
            }
            bodyQuotedHtml += "<br><span style=\"font-weight:bold;font-size:12px\">" + FolderUtils.getResString(R.string.qt_content) + "</span>";
            bodyQuotedHtml += "</div>";
            bodyQuotedHtml += "<br>";
            bodyQuotedHtml += "<br>";
            bodyQuotedHtml += "<br>";
            // The body is inserted unescaped, unlike the header fields, so the original message's
            // HTML renders inside the quote.
            bodyQuotedHtml += "<div>" + body + "</div>";
            bodyQuotedHtml += "</div>";
            bodyQuotedHtml += "<br>";
        }
        return bodyQuotedHtml;
    }

    /**
     * Delegates to TextUtils.htmlEncode, which encodes <, >, &, quotes and apostrophes; null comes
     * back as null, and Java string concatenation then prints it as "null".
     */
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }


    /**
     * Loads the account's messages whose stored attachmentCount is not "0", newest date first,
     * then recounts only files whose load state is "1". A message with three files, two of them in
     * state "1", gets count "2"; a message with none in that state is dropped.
     */
    public static List<LocalMsg> getMessagesWithAttachments() {
        // Passing true asks LitePal for eager loading, which is what fills getLocalFileList for
        // the loop below.
        List<LocalMsg> localMsgs = LitePal.where("attachmentCount !=? and account = ?", "0", EmailApplication.getConfig().getAccount()).order("date desc").find(LocalMsg.class, true);
        List<LocalMsg> localMsgs_ = new ArrayList<>();
        for (int i = 0; i < localMsgs.size(); i++) {
            List<LocalFile> localFiles = localMsgs.get(i).getLocalFileList();
            LocalMsg localMsg = localMsgs.get(i);
            int attachmentCount = 0;
            if (localFiles != null && localFiles.size() > 0) {
                for (int j = 0; j < localFiles.size(); j++) {
                    if ("1".equals(localFiles.get(j).getLoadState())) {
                        attachmentCount++;
                    }
                }
            }
            if (attachmentCount > 0) {
                // The count is rewritten on the in-memory object only; nothing here saves it back
                // to the database.
                localMsg.setAttachmentCount("" + attachmentCount);
                localMsgs_.add(localMsg);
            }
        }
        return localMsgs_;
    }

    /**
     * Eagerly loads the first draft matching folder, reply uid, draft type and account, or returns
     * null when none matches; numbers are bound as strings.
     */
    public static LocalDraft findDraft(String folderName, long reply_UID, int draftType) {
        LocalDraft localDraft = LitePal.where("folderName = ? and replyUid = ? and draftType = ? and account = ?", folderName, String.valueOf(reply_UID), String.valueOf(draftType), EmailApplication.getConfig().getAccount()).findFirst(LocalDraft.class, true);
        return localDraft;
    }

    /**
     * Returns null when the uid is not stored in that folder for the current account; associations
     * are eagerly loaded.
     */
    public static LocalMsg findMessage(String folderName, long uid) {
        return LitePal.where("folderName = ? and uid = ? and account = ?", folderName, String.valueOf(uid), EmailApplication.getConfig().getAccount()).findFirst(LocalMsg.class, true);
    }


    /**
     * @param filter "", annex, star, unread, encrypt
     */
    public static List<LocalMsg> listMessagesByFilter(String folderPath, String filter) {
        // Every branch restricts to the current account and folder, selects only msgColumns and
        // orders by uid, newest first; "annex" requires more than zero attachments, "star" stared
        // = "1", "unread" read = "0" and "encrypt" a non-zero emailType.
        if ("annex".equals(filter)) {
            return LitePal.where("folderName = ? and account = ? and attachmentCount > ?", folderPath, EmailApplication.getConfig().getAccount(), "0").select(msgColumns).order("uid desc").find(LocalMsg.class);
        } else if ("star".equals(filter)) {
            return LitePal.where("folderName = ? and account = ? and stared = ?", folderPath, EmailApplication.getConfig().getAccount(), "1").select(msgColumns).order("uid desc").find(LocalMsg.class);
        } else if ("unread".equals(filter)) {
            return LitePal.where("folderName = ? and account = ? and read = ?", folderPath, EmailApplication.getConfig().getAccount(), "0").select(msgColumns).order("uid desc").find(LocalMsg.class);
        } else if ("encrypt".equals(filter)) {
            return LitePal.where("folderName = ? and account = ?  and emailType != 0", folderPath, EmailApplication.getConfig().getAccount()).select(msgColumns).order("uid desc").find(LocalMsg.class);
        } else {
            // Any other filter, including null or "", delegates to listMessagesInFolder, which
            // eager-loads associations and orders the local sent folder by date instead of uid.
            return listMessagesInFolder(folderPath);
        }
    }

    /**
     * Mirrors listMessagesByFilter but adds read = "0" to every branch, so "unread" and the
     * default branch run the same query; no associations are loaded.
     */
    public static List<LocalMsg> listUnreadMessagesByFilter(String folderPath, String filter) {
        if ("annex".equals(filter)) {
            return LitePal.where("folderName = ? and account = ? and read = ? and attachmentCount > ?", folderPath, EmailApplication.getConfig().getAccount(), "0", "0").select(msgColumns).order("uid desc").find(LocalMsg.class);
        } else if ("star".equals(filter)) {
            return LitePal.where("folderName = ? and account = ? and read = ?  and stared = ?", folderPath, EmailApplication.getConfig().getAccount(), "0", "1").select(msgColumns).order("uid desc").find(LocalMsg.class);
        } else if ("unread".equals(filter)) {
            return LitePal.where("folderName = ? and account = ? and read = ?", folderPath, EmailApplication.getConfig().getAccount(), "0").select(msgColumns).order("uid desc").find(LocalMsg.class);
        } else if ("encrypt".equals(filter)) {
            return LitePal.where("folderName = ? and account = ? and read = ? and emailType != 0", folderPath, EmailApplication.getConfig().getAccount(), "0").select(msgColumns).order("uid desc").find(LocalMsg.class);
        } else {
            return LitePal.where("folderName = ? and account = ? and read = ?", folderPath, EmailApplication.getConfig().getAccount(), "0").select(msgColumns).order("uid desc").find(LocalMsg.class);
        }
    }

    public static List<LocalMsg> listMessagesInFolder(String folderPath) {
        String order_filed = null;
        if ("QuantumLocalSent".equals(folderPath)) {//本地已发件箱 按发送时间排序
            order_filed = "date desc";
        } else {//其余文件夹按uid排序
            order_filed = "uid desc";
        }
        // Combining select(msgColumns) with eager loading fetches only the listed columns of each
        // message but still loads its associated rows.
        return LitePal.where("folderName = ? and account = ?", folderPath, EmailApplication.getConfig().getAccount()).select(msgColumns).order(order_filed).find(LocalMsg.class, true);
    }

    /**
     * Same folder ordering as listMessagesInFolder, capped at the first 9 rows and without eager
     * loading.
     */
    public static List<LocalMsg> listRecentMessages(String folderPath) {
        String order_filed = null;
        if ("QuantumLocalSent".equals(folderPath)) {//本地已发件箱 按发送时间排序
            order_filed = "date desc";
        } else {//其余文件夹按uid排序
            order_filed = "uid desc";
        }
        return LitePal.where("folderName = ? and account = ?", folderPath, EmailApplication.getConfig().getAccount()).select(msgColumns).order(order_filed).limit(9).find(LocalMsg.class);
    }

    /**
     * Loads every column of the folder's messages for the current account; the uid order follows
     * LocalMsg's own compareTo through Collections.sort. An empty folder returns an empty array.
     */
    public static long[] getFolderUids(String folderPath) {
        List<LocalMsg> localMsgs = LitePal.where("folderName = ? and account = ?", folderPath, EmailApplication.getConfig().getAccount()).find(LocalMsg.class);
        Collections.sort(localMsgs);
        long[] uids = new long[localMsgs.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = localMsgs.get(i).getUID();
        }
        return uids;
    }

    /**
     * Identical to getFolderUids except the account is passed in, so it works for accounts other
     * than the one in the current config.
     */
    public static long[] getFolderUidsForAccount(String folderPath, String account) {
        List<LocalMsg> localMsgs = LitePal.where("folderName = ? and account = ?", folderPath, account).find(LocalMsg.class);
        Collections.sort(localMsgs);
        long[] uids = new long[localMsgs.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = localMsgs.get(i).getUID();
        }
        return uids;
    }

    /**
     * Uses the same unread test, read = "0", as the filtered unread queries and countByFilter.
     */
    public static int countUnread(String folderPath) {
        return LitePal.where("folderName = ? and account = ?  and read = ?", folderPath, EmailApplication.getConfig().getAccount(), "0").count(LocalMsg.class);
    }

    /**
     * Picks the nearest uid on one side: with stored uids 10, 12 and 15 and uid 12, newer returns
     * 15 and older returns 10. At either end of the folder the result is null.
     */
    public static LocalMsg findAdjacentMessage(String folderPath, long uid, boolean newer) {
        LocalMsg localMsg = null;
        String account = EmailApplication.getConfig().getAccount();
        if (newer) {//down往更新查找
            localMsg = LitePal.where("folderName = ? and uid > ? and account = ?", folderPath, String.valueOf(uid), account).order("uid asc").findFirst(LocalMsg.class, true);
        } else {//up往更老的查找
            localMsg = LitePal.where("folderName = ? and uid < ? and account = ?", folderPath, String.valueOf(uid), account).order("uid desc").findFirst(LocalMsg.class, true);
        }
        return localMsg;
    }

    /**
     * Counts unread messages only; a null or empty filter and "unread" give the same count, and an
     * unrecognized non-empty filter returns 0.
     */
    public static int countByFilter(String folderPath, String filter) {
        String account = EmailApplication.getConfig().getAccount();
        int count = 0;
        if (TextUtils.isEmpty(filter)) {
            count = LitePal.where("folderName = ? and account = ? and read = ?", folderPath, account, "0").count(LocalMsg.class);
        } else if ("annex".equals(filter)) {
            count = LitePal.where("folderName = ? and account = ? and read = ? and attachmentCount > ?", folderPath, account, "0", "0").count(LocalMsg.class);
        } else if ("star".equals(filter)) {
            count = LitePal.where("folderName = ? and account = ? and read = ? and stared = ?", folderPath, account, "0", "1").count(LocalMsg.class);
        } else if ("unread".equals(filter)) {
            count = LitePal.where("folderName = ? and account = ? and read = ?", folderPath, account, "0").count(LocalMsg.class);
        } else if ("encrypt".equals(filter)) {
            count = LitePal.where("folderName = ? and account = ? and read = ? and emailType != 0", folderPath, account, "0").count(LocalMsg.class);
        }
        return count;
    }

    /**
     * LitePal writes the boolean into the read column that the unread queries compare against "0";
     * the returned row count is not used.
     */
    public static void setReadState(String folderPath, long uid, boolean read) {
        ContentValues localMsg_cv = new ContentValues();
        localMsg_cv.put("read", read);
        LitePal.updateAll(LocalMsg.class, localMsg_cv, "folderName = ? and uid = ?", folderPath, String.valueOf(uid));
    }


    /**
     * Collects message ids from To and Cc rows whose address contains the keyword, then loads each
     * matching message of the current account in the folder last saved in preferences. The % and _
     * characters in the keyword act as LIKE wildcards.
     */
    public static List<LocalMsg> findMessagesByAddress(String keyword) {
        String folderNameStr = SharePreferenceUtil.getCurrentMailFolderNameEn(EmailApplication.getContext());
        keyword = "%" + keyword + "%";
        //查询to列表：
        List<LocalTo> localTos = LitePal.where("address like ?", keyword).find(LocalTo.class);
        List<LocalCc> localCcs = LitePal.where("address like ?", keyword).find(LocalCc.class);
        List<Integer> localmsg_ids = new ArrayList<>();
        if (localTos != null) {
            for (int i = 0; i < localTos.size(); i++) {
                localmsg_ids.add(localTos.get(i).getLocalmsg_id());
            }
        }
        if (localCcs != null) {
            for (int i = 0; i < localCcs.size(); i++) {
                localmsg_ids.add(localCcs.get(i).getLocalmsg_id());
            }
        }
        List<LocalMsg> localMsgs = null;
        // The HashSet removes ids found in both To and Cc, so each message appears once, but the
        // list order then follows set iteration rather than date or uid.
        HashSet h = new HashSet(localmsg_ids);
        localmsg_ids.clear();
        localmsg_ids.addAll(h);
        localMsgs = new ArrayList<>();
        for (int i = 0; i < localmsg_ids.size(); i++) {
            // One query per id; ids whose message belongs to another account or folder return null
            // and are skipped.
            LocalMsg localMsg = LitePal.where("account = ? and id = ? and foldername = ?", EmailApplication.getConfig().getAccount(), "" + localmsg_ids.get(i), folderNameStr).findFirst(LocalMsg.class);
            if (localMsg != null) {
                localMsgs.add(localMsg);
            }
        }
        return localMsgs;
    }

    /**
     * Runs a LIKE over subject, summary and sender address, then merges in address matches. Text
     * hits with uids 20 and 18 plus address hits 18 and 7 give 20, 18, 7: text results first, then
     * address results whose uid is not yet present. If the first query yields null, the address
     * matches are returned unchanged.
     */
    public static List<LocalMsg> searchMessages(String keyword) {
        String keyword_search = "%" + keyword + "%";
        String folderNameStr = SharePreferenceUtil.getCurrentMailFolderNameEn(EmailApplication.getContext());
        List<LocalMsg> result = new ArrayList<>();
        List<LocalMsg> localMsgs = LitePal.where("account = ? and foldername = ? and (subject like ? or summary like ? or senderaddress like ?)",
                EmailApplication.getConfig().getAccount(), folderNameStr, keyword_search, keyword_search, keyword_search).select(msgColumns).order("uid desc").find(LocalMsg.class);
        List<LocalMsg> localMsgs_list = findMessagesByAddress(keyword);
        if (localMsgs != null) {
            if (localMsgs.size() == 0 && localMsgs_list.size() == 0) {
                result = localMsgs;
            }
            if (localMsgs.size() == 0 && localMsgs_list.size() > 0) {
                result = localMsgs_list;
            }
            if (localMsgs.size() > 0 && localMsgs_list.size() == 0) {
                result = localMsgs;
            }
            if (localMsgs.size() > 0 && localMsgs_list.size() > 0) {
                result.addAll(localMsgs);
                // Append address matches whose uid is not already in the result
                for (int i = 0; i < localMsgs_list.size(); i++) {
                    long uid = localMsgs_list.get(i).getUID();
                    boolean isExist = false;
                    // A linear scan per address match makes the merge cost grow with the product
                    // of the two list sizes.
                    for (int j = 0; j < result.size(); j++) {
                        if (uid == result.get(j).getUID()) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        result.add(localMsgs_list.get(i));
                    }
                }
            }
            localMsgs_list = result;
        }
        return localMsgs_list;
    }

    /**
     * Substring match on the sender address in the current account and saved folder, newest uid
     * first, loading all columns.
     */
    public static List<LocalMsg> searchBySender(String keyword) {
        keyword = "%" + keyword + "%";
        String folderNameStr = SharePreferenceUtil.getCurrentMailFolderNameEn(EmailApplication.getContext());
        List<LocalMsg> localMsgs = LitePal.where("account = ? and foldername = ? and senderaddress like ?", EmailApplication.getConfig().getAccount(), folderNameStr, keyword).order("uid desc").find(LocalMsg.class);
        return localMsgs;
    }

    /**
     * Same as searchBySender but matches the raw stored subject, which may still be in encoded
     * form.
     */
    public static List<LocalMsg> searchBySubject(String keyword) {
        keyword = "%" + keyword + "%";
        String folderNameStr = SharePreferenceUtil.getCurrentMailFolderNameEn(EmailApplication.getContext());
        List<LocalMsg> localMsgs = LitePal.where("account = ? and foldername = ? and subject like ?", EmailApplication.getConfig().getAccount(), folderNameStr, keyword).order("uid desc").find(LocalMsg.class);
        return localMsgs;
    }

    /**
     * Same pattern on the summary column, but limited to the msgColumns projection like the list
     * queries.
     */
    public static List<LocalMsg> searchBySummary(String keyword) {
        keyword = "%" + keyword + "%";
        String folderNameStr = SharePreferenceUtil.getCurrentMailFolderNameEn(EmailApplication.getContext());
        List<LocalMsg> localMsgs = LitePal.where("account = ? and foldername = ? and summary like ?", EmailApplication.getConfig().getAccount(), folderNameStr, keyword).select(msgColumns).order("uid desc").find(LocalMsg.class);
        return localMsgs;
    }

}
