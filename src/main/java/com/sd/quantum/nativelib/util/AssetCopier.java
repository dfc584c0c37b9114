/*
 * Copies one bundled asset file into a directory on device storage, gated on external storage read
 * and write permissions. copyAssetsToStorage copies at once when both are held, or always below
 * Android 6.0; otherwise it only raises the system permission request and returns. The copy then
 * runs when the host Activity forwards its permission result to onRequestPermissionsResult with
 * the same asset name and target directory, which the caller must keep since this class holds no
 * state between the calls.
 */
package com.sd.quantum.nativelib.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    private static final String TAG = "AssetCopier";
    /**
     * onRequestPermissionsResult acts only on this code, so results of other requests are ignored.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1001;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static boolean checkPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; // 권한 확인 불필요
        }

        int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (readPermission == PackageManager.PERMISSION_GRANTED) &&
               (writePermission == PackageManager.PERMISSION_GRANTED);
    }

    public static void copyAssetsToStorage(Activity activity, String assetFileName, String targetDirectory) {
        if (checkPermissions(activity)) {
            copyFile(activity, assetFileName, targetDirectory);
        } else {
            // 권한 요청
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_CODE_PERMISSIONS
            );
        }
    }

    private static void copyFile(Activity activity,  String assetFileName, String targetDirectory) {
        try {
            InputStream inputStream = activity.getAssets().open(assetFileName);
            // The asset name is reused as the file name under targetDirectory, so a name with
            // subfolders needs those folders to exist or the output stream throws.
            File outputFile = new File(targetDirectory, assetFileName);
            OutputStream outputStream = new FileOutputStream(outputFile);
    
            // 파일 데이터 복사
            byte[] buffer = new byte[1024];
            int length;
    
            // read returns -1 at end of stream, ending the loop, and each pass writes only the
            // bytes actually read.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
    
            // 파일 스트림 닫기
            outputStream.flush();
            outputStream.close();
            inputStream.close();
    
            Log.d(TAG, "File copied to: " + outputFile.getAbsolutePath());
        } catch (IOException e) {
            // Failures are only logged, so the caller gets no signal that the copy did not happen.
            Log.e(TAG, "Failed to copy asset file: " + assetFileName);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Activity activity,
                                                  String assetFileName, String targetDirectory) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE as first in the
            // requested array; an empty array skips the copy.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                copyFile(activity, assetFileName, targetDirectory);
            }
        }
    }
}
