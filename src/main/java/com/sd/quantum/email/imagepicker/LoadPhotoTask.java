/*
 * Loads every image path and size from the media store on a new thread and groups them into
 * folders. The first folder holds all images, newest first, followed by one folder per parent
 * directory in the order each directory is first met. The result is posted to the main looper,
 * which calls onFailure if loading threw and onSuccess otherwise; cancel clears the callback so a
 * late result is dropped.
 */
package com.sd.quantum.email.imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.sd.quantum.email.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.PhotoFolder;

/**
 * 在子线程中从媒体库读取全部图片，按所在目录分成相册文件夹（第一个为“所有图片”），结果回调到主线程
 */
public class LoadPhotoTask<T> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    //为 true 时“所有图片”的第一项留作拍照入口（路径为空）
    private final boolean takePhotoEnabled;
    /**
     * Declared volatile so a cancel made on another thread is seen by the runnable posted to the
     * main thread.
     */
    private volatile Callback<T> callback;

    public LoadPhotoTask(Callback<T> callback, Context context, boolean takePhotoEnabled) {
        this.callback = callback;
        // Keeps the application context rather than the caller's, because the task lives on its
        // own thread past the caller.
        this.context = context.getApplicationContext();
        this.takePhotoEnabled = takePhotoEnabled;
    }

    public LoadPhotoTask<T> start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PhotoFolder> folders = null;
                try {
                    folders = loadFolders();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<PhotoFolder> result = folders;
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // Reading the field once into a local means a cancel between the null
                        // check and the call cannot null it out mid-use.
                        Callback<T> cb = callback;
                        if (cb == null) {
                            return;
                        }
                        if (result == null) {
                            cb.onFailure();
                        } else {
                            cb.onSuccess((T) result);
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    /**
     * 取消后不再回调
     */
    public void cancel() {
        callback = null;
    }

    private ArrayList<PhotoFolder> loadFolders() {
        ArrayList<PhotoFolder> folders = new ArrayList<>();
        PhotoFolder allFolder = new PhotoFolder(context.getString(R.string.bga_pp_all_image));
        folders.add(allFolder);
        if (takePhotoEnabled) {
            allFolder.getPhotos().add(new PhotoEntity());
        }
        Map<String, PhotoFolder> folderMap = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor is not treated as a failure: the caller gets only the all-images folder,
        // plus the camera placeholder if that is enabled.
        if (cursor == null) {
            return folders;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                PhotoEntity entity = new PhotoEntity();
                entity.setPath(path);
                entity.setName(file.getName());
                entity.setSize(cursor.getLong(1));
                allFolder.getPhotos().add(entity);

                //其它相册按图片所在目录划分
                File dir = file.getParentFile();
                // A path with no parent goes into a folder named "/". Grouping keys on the
                // absolute directory path, so two directories with the same name stay separate.
                String dirPath = dir == null ? "/" : dir.getAbsolutePath();
                PhotoFolder folder = folderMap.get(dirPath);
                if (folder == null) {
                    folder = new PhotoFolder(dir == null ? "/" : dir.getName());
                    folderMap.put(dirPath, folder);
                }
                folder.getPhotos().add(entity);
            }
        } finally {
            cursor.close();
        }
        // LinkedHashMap keeps directories in first-seen order, which under DATE_ADDED DESC puts
        // the directory of the newest image first.
        folders.addAll(folderMap.values());
        return folders;
    }

    public interface Callback<T> {
        void onSuccess(@Nullable T data);

        void onFailure();
    }
}
