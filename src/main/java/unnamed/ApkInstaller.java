/*
 * Hands a downloaded APK to the system installer through a FileProvider content URI.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 把下载好的安装包交给系统安装程序
 */
public class ApkInstaller {

    public static void install(Context context, File apk) {
        // 7.0 起须经 FileProvider 授权给安装程序读取
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The grant flag lets the installer read the URI. NEW_TASK lets a context that is not an
        // Activity start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
