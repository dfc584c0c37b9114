/*
 * One picked image. Equality and hashing use only the path, so name and size play no part when
 * lists look up or remove a photo.
 */
package com.sd.quantum.email.imagepicker;

import java.io.Serializable;

/**
 * 图片选择器中的一张图片；选中列表随 Intent 序列化传递，按路径判断是否同一张
 */
public class PhotoEntity implements Serializable {
    private String path;
    private String name;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoEntity)) {
            return false;
        }
        String otherPath = ((PhotoEntity) o).path;
        // Two entities with null paths count as equal, which includes the camera placeholder
        // entries.
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
