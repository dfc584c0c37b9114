/*
 * Immutable event carrying the new mode as a plain string; the constructor does not check the
 * value.
 */
package com.sd.quantum.email.event;

/**
 * 邮件列表摘要显示模式切换（"item_content_mode_decode" / "item_content_mode_encode"）
 */
public class ContentModeChangeEvent {
    public final String mode;

    public ContentModeChangeEvent(String mode) {
        this.mode = mode;
    }
}
