/*
 * Shows a toast positioned just below an anchor view.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 在控件下方短暂显示的提示
 */
public class TipUtil {

    public static void show(Activity activity, View anchor, String msg, int duration) {
        // duration is only a threshold: above 2000 ms gives LENGTH_LONG and anything else
        // LENGTH_SHORT, e.g. 3000 is long and 2000 is short.
        Toast toast = Toast.makeText(activity, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The y offset is the anchor's top on screen plus its height, which is its bottom edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + anchor.getHeight());
        toast.show();
    }
}
