/*
 * Runs LoadPhotoTask once while the service is alive and publishes a non-empty folder list to
 * PhotoDataCache. The service then stops itself whether loading succeeded, failed or found
 * nothing. onDestroy cancels the task so that a result arriving after the service is gone is
 * dropped.
 */
package com.sd.quantum.email.imagepicker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import unnamed.PhotoDataCache;
import unnamed.PhotoFolder;

/**
 * 取得存储权限后在后台预先加载相册，放入 PhotoDataCache，供图片选择器直接使用；加载完即停止
 */
public class ImageLoadService extends Service {

    private LoadPhotoTask<ArrayList<PhotoFolder>> loadTask;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the existing task instead of starting a second load.
        if (loadTask == null) {
            loadTask = new LoadPhotoTask<>(new LoadPhotoTask.Callback<ArrayList<PhotoFolder>>() {
                @Override
                public void onSuccess(@Nullable ArrayList<PhotoFolder> data) {
                    if (data != null && data.size() > 0) {
                        PhotoDataCache.folders = data;
                        PhotoDataCache.loaded = true;
                    }
                    stopSelf();
                }

                @Override
                public void onFailure() {
                    stopSelf();
                }
            }, this, false).start();
        }
        // With START_NOT_STICKY, the system does not restart the service to redo the load if the
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
