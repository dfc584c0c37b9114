/*
 * Eagerly created singleton holding state shared between screens: the files picked for attachment
 * and the table of recognized file types. The private constructor fills the type table once, and
 * each type pairs a label with its lowercase extensions and an icon. Both lists are public and
 * mutable, so any caller can replace their contents.
 */
package com.sd.quantum.email.filepicker;

import com.sd.quantum.email.R;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.filepicker.model.FileType;

import java.util.ArrayList;

/**
 * 文件选择器的共享数据：选中的附件（写邮件页与上传云附件页之间传递）和可识别的文件类型
 */
public class PickerManager {
    /**
     * Created when the class loads, so every getInstance call returns this same object.
     */
    private static final PickerManager instance = new PickerManager();

    // 选中的附件
    public ArrayList<FileEntity> selectedFiles = new ArrayList<>();
    // 可识别的文件类型
    public ArrayList<FileType> fileTypes = new ArrayList<>();

    public static PickerManager getInstance() {
        return instance;
    }

    private PickerManager() {
        fileTypes.add(new FileType("IMG", new String[]{"png", "jpg", "jpeg", "gif", "bmp", "webp"}, R.drawable.file_picker_img));
        fileTypes.add(new FileType("WORD", new String[]{"doc", "docx"}, R.drawable.file_picker_word));
        fileTypes.add(new FileType("EXCEL", new String[]{"xls", "xlsx"}, R.drawable.file_picker_excel));
        fileTypes.add(new FileType("PPT", new String[]{"ppt", "pptx"}, R.drawable.file_picker_ppt));
        fileTypes.add(new FileType("PDF", new String[]{"pdf"}, R.drawable.file_picker_pdf));
        fileTypes.add(new FileType("TXT", new String[]{"txt"}, R.drawable.file_picker_txt));
        fileTypes.add(new FileType("ZIP", new String[]{"zip", "rar", "7z"}, R.drawable.file_picker_zip));
        fileTypes.add(new FileType("AUDIO", new String[]{"mp3", "wav", "aac", "amr"}, R.drawable.file_picker_audio));
        fileTypes.add(new FileType("VIDEO", new String[]{"mp4", "avi", "mov", "3gp"}, R.drawable.file_picker_video));
    }
}
