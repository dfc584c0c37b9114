/*
 * Reports either the locally loaded attachment or an error message.
 */
package unnamed;

import com.sd.quantum.email.table.LocalFile;

/**
 * 附件加载到本地的回调
 */
public interface AttachmentLoadCallback {

    void onLoaded(LocalFile localFile);

    void onError(String msg);
}
