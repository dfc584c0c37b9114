/*
 * String helpers for file names: extracting a suffix, looking up a MIME type through Android's
 * MimeTypeMap, and testing for image suffixes.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 文件名的后缀与类型
 */
public class FileNames {

    public static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * 带点的后缀，如 ".png"；没有后缀时为空串
     */
    public static String getSuffix(String path) {
        String name = new File(path).getName();
        int index = name.lastIndexOf('.');
        // Only the last path segment is searched, so a dot in a folder name is ignored. For
        // example, "a.tar.gz" yields ".gz".
        return index < 0 ? "" : name.substring(index);
    }

    /**
     * 按文件名或后缀（".png"）取 MIME 类型，未知时为 null
     */
    public static String getMimeType(String name) {
        // With no dot, lastIndexOf gives -1 and the whole name is used as the extension; ".png"
        // gives "png".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * 路径或链接是否以图片后缀结尾（不分大小写）
     */
    public static boolean isImage(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
