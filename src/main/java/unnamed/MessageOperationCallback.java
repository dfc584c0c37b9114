/*
 * Default operation callback that ignores success and logs the failure message at error level;
 * subclasses override either method.
 */
package unnamed;

import com.sd.quantum.email.kit.EmailKit;

/**
 * 邮件操作（已读、星标、移动、删除）的回调：默认只记录失败，需要时覆写
 */
public class MessageOperationCallback implements EmailKit.GetOperateCallback {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String msg) {
        LogUtil.logError(msg);
    }
}
