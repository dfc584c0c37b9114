/*
 * Builds a list summary by converting HTML to text, collapsing runs of whitespace and no-break
 * spaces into one space, then cutting at 200 characters.
 */
package unnamed;

/**
 * 邮件列表显示的摘要：正文的纯文字，空白合并，最多 200 字
 */
public class SummaryUtil {

    private static final int MAX_LENGTH = 200;

    public static String summarize(String html) {
        String text = ImagePathExtractor.htmlToText(html).replaceAll("[\\s\\u00A0]+", " ").trim();
        return text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
    }
}
