/*
 * A clickable span that starts the given Activity class with a plain explicit Intent. Its text is
 * drawn in a fixed color with no underline.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字中的链接：点击打开指定页面
 */
public class ActivityLinkSpan extends ClickableSpan {

    private final Context context;
    private final int color;
    private final Class<?> target;

    public ActivityLinkSpan(Context context, int color, Class<?> target) {
        this.context = context;
        this.color = color;
        this.target = target;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(new Intent(context, target));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // The underline is turned off explicitly because ClickableSpan underlines link text by
        // default.
        ds.setUnderlineText(false);
    }
}
