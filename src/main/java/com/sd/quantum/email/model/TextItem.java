/*
 * Text run with a Typeface style constant and a color. The NORMAL default is always overwritten,
 * because the only constructor sets style.
 */
package com.sd.quantum.email.model;

import android.graphics.Typeface;

public class TextItem {
    public String text;
    public int style = Typeface.NORMAL;
    public int color;

    public TextItem(String text, int style, int color) {
        this.text = text;
        this.style = style;
        this.color = color;
    }
}
