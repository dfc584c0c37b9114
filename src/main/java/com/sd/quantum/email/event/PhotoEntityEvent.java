/*
 * Immutable event pairing a PhotoEntity with its new checked state.
 */
package com.sd.quantum.email.event;

import com.sd.quantum.email.imagepicker.PhotoEntity;

/**
 * 图片预览界面中某张图片的选中状态已变化
 */
public class PhotoEntityEvent {
    public final PhotoEntity photo;
    public final boolean checked;

    public PhotoEntityEvent(PhotoEntity photo, boolean checked) {
        this.photo = photo;
        this.checked = checked;
    }
}
