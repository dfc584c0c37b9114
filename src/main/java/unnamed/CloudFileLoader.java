/*
 * Declares only LoadCallback, the success and failure pair that CloudFileDecryptor reports to.
 */
package unnamed;

import com.sd.quantum.email.table.LocalCloudFile;

/**
 * 云附件加载（下载、解密）的结果
 */
public class CloudFileLoader {

    public interface LoadCallback {
        void onLoaded(LocalCloudFile file);

        void onFailed(String message);
    }
}
