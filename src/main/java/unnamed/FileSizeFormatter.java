/*
 * Helpers for showing attachments: a size string in binary units, an icon resource chosen by
 * suffix, matching a path against file picker types, and a flat filtered listing of a folder as
 * FileEntity objects. The suffix-based methods all take the text after the last dot and lowercase
 * it.
 */
package unnamed;

import com.sd.quantum.email.R;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.filepicker.model.FileType;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件的大小、图标、类型与文件夹中的文件列表
 */
public class FileSizeFormatter {

    /**
     * 字节数转为可读的大小，如 512B、1.5KB、2.31MB
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Thresholds are powers of 1024. For example, 1536 falls in the KB branch, and 1536 /
        // 1024.0 = 1.5 prints as "1.5KB", because #.## keeps at most two decimals and drops
        // trailing zeros.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 按文件后缀取附件图标；图片返回 -1（显示缩略图）
     */
    public static int getFileIcon(String fileName) {
        String suffix = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        switch (suffix) {
            case "jpg":
            case "gif":
            case "png":
            case "jpeg":
            case "bmp":
                // -1 is a marker, not a resource id. FileUtils.getFileIconBase64 replaces it with
                // the generic icon.
                return -1;
            case "ppt":
                return R.mipmap.ppt_file;
            case "doc":
            case "docx":
                return R.mipmap.doc_file;
            case "xls":
            case "xlsx":
                return R.mipmap.excel_file;
            case "pdf":
                return R.mipmap.pdf_file;
            case "txt":
                return R.mipmap.txt_file;
            default:
                return R.mipmap.generic_file_grey_dp;
        }
    }

    /**
     * 文件选择器的类型中与该路径后缀相符的一个，没有时为 null
     */
    public static FileType getFileType(List<FileType> fileTypes, String path) {
        // Extensions are compared exactly with the lowercased suffix, so a FileType's extensions
        // must be lowercase and carry no dot to match.
        String suffix = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        for (FileType fileType : fileTypes) {
            for (String extension : fileType.getExtensions()) {
                if (extension.equals(suffix)) {
                    return fileType;
                }
            }
        }
        return null;
    }

    /**
     * 文件夹中经过滤的文件（不含子文件夹）
     */
    public static List<FileEntity> listFiles(String path, FileFilter filter) {
        List<FileEntity> entities = new ArrayList<>();
        File[] files = new File(path).listFiles(filter);
        // listFiles returns null for a missing path or a non-directory, which gives an empty list
        // here.
        if (files == null) {
            return entities;
        }
        for (File file : files) {
            // Directories that pass the filter are skipped, so the result holds files only.
            if (file.isDirectory()) {
                continue;
            }
            FileEntity entity = new FileEntity();
            entity.setName(file.getName());
            entity.setPath(file.getAbsolutePath());
            entity.setSize(file.length());
            entities.add(entity);
        }
        return entities;
    }
}
