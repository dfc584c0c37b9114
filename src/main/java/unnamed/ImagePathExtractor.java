/*
 * Pulls pieces out of mail HTML with regular expressions and the platform Html parser: image src
 * values, visible plain text, link-like tokens, and an address from a clicked string. Each method
 * is an independent static helper, and the only state they share is the two precompiled patterns.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从邮件 HTML 中取图片地址、纯文字、链接与邮箱地址
 */
public class ImagePathExtractor {

    /**
     * Case-insensitive, and the lazy skip stops at the first src preceded by whitespace inside the
     * tag. The capture runs up to the next quote, so a src without quotes is not matched.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    /**
     * 所有 &lt;img&gt; 的 src（本地路径、http 链接、cid:、data:），按出现顺序
     */
    public static ArrayList<String> extractImagePaths(String html) {
        ArrayList<String> paths = new ArrayList<>();
        // Null or empty input gives an empty list rather than an exception.
        if (TextUtils.isEmpty(html)) {
            return paths;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            paths.add(matcher.group(1));
        }
        return paths;
    }

    /**
     * HTML 转纯文字（去掉样式与脚本）
     */
    public static String htmlToText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Style and script blocks are dropped together with their content, since fromHtml would
        // otherwise keep their text. The backreference makes each block end at the closing tag of
        // the same name.
        String body = html.replaceAll("(?is)<(style|script)[^>]*>.*?</\\1>", "");
        // U+FFFC is the object replacement character that fromHtml leaves where images were, so it
        // is removed before trimming.
        return Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString().replace("\uFFFC", "").trim();
    }

    /**
     * 正文可见文字中按空白切开、可能是网址或邮箱的片段
     */
    public static String[] extractLinks(String html) {
        List<String> links = new ArrayList<>();
        // Tags become spaces rather than empty strings, so text on either side of a tag ends up in
        // separate tokens.
        String text = html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ");
        for (String token : text.split("\\s+")) {
            if (token.contains("@") || token.contains("://") || token.startsWith("www.")) {
                links.add(token);
            }
        }
        return links.toArray(new String[0]);
    }

    /**
     * 点击的文字（如 mailto:a@b.com）中的邮箱地址，没有时原样返回
     */
    public static String extractAddress(String text) {
        Matcher matcher = EMAIL.matcher(text);
        return matcher.find() ? matcher.group() : text;
    }
}
