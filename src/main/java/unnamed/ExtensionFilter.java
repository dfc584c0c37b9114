/*
 * Accepts files whose names end with any of the given suffixes, ignoring case; an empty array
 * accepts everything.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * 按后缀过滤文件；后缀为空时全部接受
 */
public class ExtensionFilter implements FileFilter {

    private final String[] extensions;

    public ExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        if (extensions.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            // Matching uses endsWith, so a suffix given as "png" without a dot also accepts
            // "x.apng".
            if (name.endsWith(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
