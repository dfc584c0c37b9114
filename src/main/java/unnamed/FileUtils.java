/*
 * File helpers: recursive copy, delete and zip of folders, and opening a file in another app
 * through a FileProvider URI. Also renders an attachment-type icon as a Base64 PNG for mail
 * bodies. copyFolder, copyFile and deleteRecursively print exceptions or ignore results and return
 * normally, so callers get no signal of partial work. zipDirectory passes IOException on to the
 * caller. FileTypeMatcher classifies suffixes against a fixed table for filtering attachments.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
                // The target folder is created first so that the file copies below have a parent
                // directory.
                newDir.mkdirs();
            }
            File[] files = new File(oldPath).listFiles();
            // A missing or non-directory source makes listFiles return null, so the method returns
            // after only creating the target folder.
            if (files == null) {
                return;
            }
            for (File file : files) {
                File target = new File(newDir, file.getName());
                if (file.isDirectory()) {
                    // Subfolders recurse with the matching child path, which reproduces the tree
                    // under newPath.
                    copyFolder(file.getPath(), target.getPath());
                } else {
                    InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // The streams are closed only after a full copy. An exception partway through
                    // jumps to the catch below and stops the remaining entries.
                    out.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用系统中能打开该类型的应用打开文件；mimeType 为空时按文件名判断
     */
    public static void openFile(Context context, File file, String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = FileNames.getMimeType(file.getName());
        }
        // The authority is the package name plus ".provider". It must match the FileProvider
        // declared for the app, and the file must sit in a path that provider exposes, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        // Read permission on the content URI is granted to the receiving app, which otherwise
        // could not open it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws ActivityNotFoundException when no installed app handles the type,
        // so callers must be ready for it.
        context.startActivity(intent);
    }

    /**
     * 先把（应用私有目录中的）文件复制到外部存储的 outputDir，再打开复制的文件
     */
    public static void copyAndOpenFile(Context context, File file, String mimeType, String outputDir) {
        File dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, file.getName());
        // When the file already lives in outputDir, the copy would read from and truncate the same
        // file at once, so it is skipped and the file is opened in place.
        if (!target.getAbsolutePath().equals(file.getAbsolutePath())) {
            copyFile(file, target);
        }
        openFile(context, target, mimeType);
    }

    public static void copyFile(File source, File target) {
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件，或文件夹及其中的全部内容
     */
    public static void deleteRecursively(File file) {
        // listFiles is null for plain files, which ends the recursion. Children are deleted first
        // because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // The boolean result of delete is ignored, so a failed deletion is not reported.
        file.delete();
    }

    public static boolean exists2(String path) {
        return new File(path).exists();
    }

    /**
     * 把文件夹（含子文件夹）中的文件压缩成 zip 文件
     */
    public static void zipDirectory(String srcDir, String zipPath) throws IOException {
        File root = new File(srcDir);
        // The zip stream is closed in finally, so the archive is finished and the file released
        // even when adding an entry fails.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            // An empty prefix makes entry names relative to srcDir, so the root folder itself does
            // not become an entry.
            zipInto(out, root, "");
        } finally {
            out.close();
        }
    }

    private static void zipInto(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Folder names build up in prefix with "/", so entries keep their relative paths,
                // such as "logs/a.txt". Empty folders produce no entry.
                zipInto(out, file, prefix + file.getName() + "/");
                continue;
            }
            // Each file is opened with putNextEntry before its bytes are written and finished with
            // closeEntry after them.
            out.putNextEntry(new ZipEntry(prefix + file.getName()));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.closeEntry();
        }
    }

    /**
     * 附件类型图标的 PNG 的 Base64（写进邮件正文的 data: 图片）
     */
    public static String getFileIconBase64(String fileName) {
        int icon = FileSizeFormatter.getFileIcon(fileName);
        // Image suffixes return the -1 marker instead of a resource, so they are drawn with the
        // generic file icon.
        if (icon == -1) {
            icon = R.mipmap.generic_file_grey_dp;
        }
        Drawable drawable = EmailApplication.getContext().getDrawable(icon);
        // The bitmap takes the drawable's intrinsic size, and setBounds over the full canvas draws
        // the icon at exactly that size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.getInstance().encodeToString(out.toByteArray());
    }

    /**
     * 附件管理中按类型筛选：文件后缀是否属于该类型（unknown 为不属于任何已知类型）
     */
    public static class FileTypeMatcher {

        /**
         * Each row starts with a type name followed by that type's suffixes. Rows such as "doc"
         * and "pdf" repeat the name as a suffix.
         */
        private static final String[][] TYPES = {
                {"doc", "doc", "docx"},
                {"img", "jpg", "jpeg", "png", "bmp", "webp"},
                {"compress", "zip", "rar", "7z", "tar", "gz"},
                {"video", "mp4", "avi", "mov", "mkv", "3gp", "rmvb", "wmv", "flv"},
                {"ppt", "ppt", "pptx"},
                {"excel", "xls", "xlsx", "csv"},
                {"pdf", "pdf"},
                {"audio", "mp3", "wav", "aac", "amr", "m4a", "flac", "ogg"},
                {"txt", "txt"},
                {"html", "html", "htm"},
                {"psd", "psd"},
                {"ai", "ai"},
                {"svg", "svg"},
                {"gif", "gif"},
        };

        public static boolean matchesType(String path, String type) {
            // Takes the text after the last dot, lowercased; a path with no dot is compared whole.
            String suffix = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            boolean known = false;
            for (String[] suffixes : TYPES) {
                for (int i = 1; i < suffixes.length; i++) {
                    if (suffixes[i].equals(suffix)) {
                        // A match under another type still marks the suffix as known, so it can no
                        // longer count as unknown.
                        if (suffixes[0].equals(type)) {
                            return true;
                        }
                        known = true;
                    }
                }
            }
            // Reached only when no row of the requested type matched. For example, "a.xyz" with
            // "unknown" gives true, while "a.mp3" with "unknown" gives false.
            return "unknown".equals(type) && !known;
        }
    }
}
