/*
 * One album: its name, the number of selected images in it, and a photo list that callers fill
 * through getPhotos.
 */
package unnamed;

import com.sd.quantum.email.imagepicker.PhotoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹：名称、其中的图片、已选中的张数
 */
public class PhotoFolder {

    public String name;
    //该文件夹中已选中的图片数
    public int selectedCount;
    private final List<PhotoEntity> photos = new ArrayList<>();

    public PhotoFolder(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes the folder.
     */
    public List<PhotoEntity> getPhotos() {
        return photos;
    }
}
