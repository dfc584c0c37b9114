/*
 * Callback interface through which folder create, rename and delete progress and results arrive as
 * one event type.
 */
package unnamed;

import com.sd.quantum.email.event.FolderOperateEvent;

/**
 * 文件夹新建、重命名、删除的过程与结果回调
 */
public interface FolderOperateCallback {

    void onEvent(FolderOperateEvent event);
}
