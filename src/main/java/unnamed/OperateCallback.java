/*
 * Single-method callback passing a quick reply message and the action flag chosen for it.
 */
package unnamed;

import com.sd.quantum.email.table.LocalQuickMsg;

/**
 * 快捷回复的操作回调，flag：2 删除，1 编辑
 */
public interface OperateCallback {

    void onOperate(LocalQuickMsg msg, int flag);
}
