/*
 * Locates the multi-chip service's content provider by its fixed authority. The URI is built only
 * when the package manager resolves that authority to an installed package.
 */
package com.ralvalor.jar.forcallprovider;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

/**
 * 多芯片服务对外的 call provider：其 uri 与所在应用
 */
public class ForCallProvider {
    public static final String AUTHORITY = "com.ralvalor.multichip.ForCallProvider";

    /** 服务未安装时为 null */
    public static Uri getGetProxyProviderUri(Context context) {
        // Resolving first means a missing provider yields null, not a URI that no resolver could
        // serve.
        return getCallPkg(context) == null ? null : Uri.parse("content://" + AUTHORITY);
    }

    /** 提供者所在应用的包名 */
    public static String getCallPkg(Context context) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        return info == null ? null : info.packageName;
    }
}
