/*
 * Downloads an http image link from a mail body into linkPath and, on success, hands the listener
 * a LocalRichImg describing the saved file, with the link itself stored as its cid so the image
 * can be tied back to its URL. Progress and errors are ignored, so the listener is only called
 * after a successful download.
 */
package unnamed;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.kit.ImageLoader;
import com.sd.quantum.email.table.LocalRichImg;
import com.sd.quantum.email.utils.OKHttpDownloadUtil;

import java.io.File;

/**
 * 正文中 http 图片链接的下载：存到 linkPath 下（文件名取链接的哈希），下载好后回调（在子线程）
 */
public class LinkImageLoader {

    public static void load(String url, String linkPath, String user, String account, String folderName, ImageLoader.OnImageLoadedListener listener) {
        // The name is the hex hashCode of the URL plus its suffix, so repeated loads of one URL
        // write to the same file name.
        String name = Integer.toHexString(url.hashCode()) + FileNames.getSuffix(url);
        File file = new File(linkPath, name);
        OKHttpDownloadUtil.getInstance().download(EmailApplication.getContext(), url, file, new OKHttpDownloadUtil.DownloadListener() {
            @Override
            public void onSuccess() {
                // The file size is read after the download finishes, so it reflects the bytes
                // actually written.
                LocalRichImg img = new LocalRichImg().setUser(user).setAccount(account).setFolderName(folderName)
                        .setCid(url).setName(name).setPath(file.getPath()).setFileSize(file.length());
                listener.call(img);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(String url, String errorMsg) {
            }
        });
    }
}
