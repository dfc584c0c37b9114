/*
 * Static state shared between image picker screens: a loaded flag, the folder list, and thumbnail
 * rectangles keyed by image index. getPhotos finds a folder by exact name with a linear scan.
 */
package unnamed;

import android.graphics.Rect;
import android.util.SparseArray;

import com.sd.quantum.email.imagepicker.PhotoEntity;

import java.util.List;

/**
 * 图片选择器的数据缓存：已加载的相册文件夹，以及网格中各缩略图的位置（预览返回时的动画终点）
 */
public class PhotoDataCache {

    public static boolean loaded = false;
    public static List<PhotoFolder> folders;
    //网格中可见缩略图的位置，按图片下标
    public static SparseArray<Rect> itemRects = new SparseArray<>();

    /**
     * 按文件夹名称取其中的图片，没有该文件夹时为 null
     */
    public static List<PhotoEntity> getPhotos(String folderName) {
        if (folders == null) {
            return null;
        }
        for (PhotoFolder folder : folders) {
            // When names repeat, the first folder with an equal name wins.
            if (folder.name.equals(folderName)) {
                return folder.getPhotos();
            }
        }
        return null;
    }
}
