/*
 * Reduces an HTML fragment to its bare characters by deleting tags, the nbsp entity and every
 * whitespace character.
 */
package unnamed;

/**
 * 从 HTML 片段中取出文字
 */
public class HtmlText {

    /**
     * 去掉标签、&amp;nbsp; 与空白（其他客户端转发时可能在密文中插入换行标签）
     */
    public static String strip(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", "").replaceAll("\\s", "");
    }
}
