package unnamed;

import com.yanzhenjie.permission.Action;

/**
 * 权限申请结果（授予或拒绝的权限）的回调
 */
public interface PermissionCallback<T> extends Action<T> {
}
