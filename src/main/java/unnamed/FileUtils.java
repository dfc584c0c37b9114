package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 复制整个文件夹（含子文件夹）到新路径
     */
    public static void copyFolder(String oldPath, String newPath) {
        try {
            File newDir = new File(newPath);
            if (!newDir.exists()) {
                newDir.mkdirs();
            }
            File[] files = new File(oldPath).listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                File target = new File(newDir, file.getName());
                if (file.isDirectory()) {
                    copyFolder(file.getPath(), target.getPath());
                } else {
                    InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
