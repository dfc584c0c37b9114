/*
 * Shows one image full screen from the path in the "PREVIEW_MEDIA_PATH" intent extra and lets the
 * user save a copy of it. Tapping the image goes back, and a long press opens a bottom sheet whose
 * Save button runs the save flow. Saving first asks for storage permission through AndPermission.
 * It then copies the file into a DCIM folder named after the account and server, and registers the
 * copy with MediaStore. GIF paths are loaded one second after onCreate, and other images load at
 * once; both bypass Glide's memory cache.
 */
package com.sd.quantum.email.imagepicker;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import unnamed.CacheStrategy;
import unnamed.FileNames;
import unnamed.FileUtils;
import unnamed.PermissionCallback;
import unnamed.StoragePermissionList;

public class PhotoSinglePreviewActivity extends BaseActivity {
    /**
     * Set in onCreate from the intent extra and null if that extra is absent. It is both the Glide
     * load source and the source file that saveToLocal copies.
     */
    public String mediaPath = "";
    private ImageView imageView;
    private BottomSheetDialog saveDialog;
    /**
     * Shared by the save and thumbs buttons. Either button dismisses the dialog, but only btn_save
     * starts saving, so btn_thumbs only closes the sheet.
     */
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            int i = v.getId();
            if (i == R.id.btn_save) {
                saveToLocal();
            }
        }
    };

    /**
     * Inserts a MediaStore images row for a file that already exists at filePath. On Q and above
     * it also sets RELATIVE_PATH to DCIM. DATA is put in both branches, so every inserted row
     * carries the absolute path. The Uri that insert returns is not kept.
     */
    public static void saveImageToGallery(Context context, String filePath, String displayName, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            // 对于 Android 10 以下版本，直接使用文件路径
            values.put(MediaStore.MediaColumns.DATA, filePath);
        }

        // 这里我们直接使用 MediaStore.Images.Media.EXTERNAL_CONTENT_URI 来插入
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Called only from showSaveDialog when saveDialog is null, so the sheet is built once and
     * reused for later long presses.
     */
    private void initSaveDialog() {
        saveDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_save_select, null);
        contentView.findViewById(R.id.btn_save).setOnClickListener(saveListener);
        contentView.findViewById(R.id.btn_thumbs).setOnClickListener(saveListener);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
            }
        });

        saveDialog.setContentView(contentView);
    }

    @SuppressLint("WrongConstant")
    private void saveToLocal() {
        // Read before the permission request so the granted and denied callbacks capture them as
        // effectively final locals.
        String failedMsg = getResources().getString(R.string.allow_accept_no_storage_permission);
        String emailAddr = SharePreferenceUtil.getUserAccount(PhotoSinglePreviewActivity.this);
        String emailServer = EmailApplication.getConfig().getAccount();
        AndPermission.with(PhotoSinglePreviewActivity.this)
                .runtime()
                .permission(StoragePermissionList.STORAGE)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> ps) {
                        String saveDir = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/SecureMail/download/images/" + emailAddr + "/" + emailServer + "/";
                        File saveFile = new File(saveDir);
                        if (!saveFile.exists()) {
                            saveFile.mkdirs();
                        }
                        File orgFile = new File(mediaPath);
                        String fileExt = FileNames.getSuffix(mediaPath);
                        // The current time in milliseconds is joined to the suffix with no
                        // separator, so the name keeps the suffix exactly as getSuffix returns it.
                        // The MIME type is then derived from this new name, which shares the
                        // original's suffix.
                        String newFileName = System.currentTimeMillis() + fileExt;
                        String mimeType = FileNames.getMimeType(newFileName);
                        String mediaSavePath = saveDir + newFileName;
                        File saveMediaFile = new File(mediaSavePath);
                        // The gallery insert and the success message follow the copy with no check
                        // of its outcome.
                        FileUtils.copyFile(orgFile, saveMediaFile);
                        saveImageToGallery(PhotoSinglePreviewActivity.this, mediaSavePath, newFileName, mimeType);
                        showMessage("文件保存到:" + mediaSavePath, false);
                    }
                })
                .onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> ps) {
                        showMessage(failedMsg, false);
                    }
                })
                .start();
    }

    /**
     * Lazily builds the dialog on first use.
     */
    private void showSaveDialog() {
        if (saveDialog == null) {
            initSaveDialog();
        }
        saveDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview_single);
        // When the extra is missing, mediaPath is null. The listeners are still attached, but no
        // image is loaded.
        mediaPath = getIntent().getStringExtra("PREVIEW_MEDIA_PATH");

        imageView = findViewById(R.id.img_photo_preview_single);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog();
                // Returning true consumes the long press, so the click listener does not also run
                // onBackPressed.
                return true;
            }
        });
        if (mediaPath != null) {
            // The match is case sensitive, so only the exact "gif" and "GIF" endings take the
            // delayed branch; "x.Gif" loads immediately.
            if (mediaPath.endsWith(".gif") || mediaPath.endsWith(".GIF")) {
                // The no-argument Handler binds to the main looper because onCreate runs there.
                // The load is posted 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Catches anything Glide throws when the delayed load runs, such as
                        // rejecting an activity destroyed during the delay.
                        try {
                            Glide.with(PhotoSinglePreviewActivity.this)
                                    .load(mediaPath).skipMemoryCache(true)
                                    .diskCacheStrategy(CacheStrategy.NONE)
                                    .error(R.drawable.common_choiceness_picture_bg)
                                    .into(imageView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);

            } else {
                Glide.with(this)
                        .load(mediaPath).skipMemoryCache(true)
                        .diskCacheStrategy(CacheStrategy.NONE)
                        .error(R.drawable.common_choiceness_picture_bg)
                        .into(imageView);
            }
        }

    }

}
