package unnamed;

import java.util.List;

/**
 * 邮箱文件夹列表的回调
 */
public interface FolderListCallback {

    /**
     * @param account 邮箱账号
     * @param folderNames 服务器上全部文件夹的名称
     */
    void onSuccess(String account, List<String> folderNames);
}
