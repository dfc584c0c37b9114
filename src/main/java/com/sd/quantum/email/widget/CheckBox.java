/*
 * Thin subclass of AppCompatCheckBox that only forwards the code and XML constructors, so layouts
 * can use it under its own tag.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 应用内统一样式的复选框
 */
public class CheckBox extends AppCompatCheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
