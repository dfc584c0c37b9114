/*
 * Exposes the permission library's storage group as the array to request.
 */
package unnamed;

import com.yanzhenjie.permission.runtime.Permission;

/**
 * 读写存储的运行时权限
 */
public class StoragePermissionList {

    public static final String[] STORAGE = Permission.Group.STORAGE;
}
