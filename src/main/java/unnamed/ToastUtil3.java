/*
 * Shows short or long toasts, and falls back to EmailApplication's context when no screen context
 * is at hand.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.sd.quantum.email.EmailApplication;

/**
 * Toast 提示
 */
public class ToastUtil3 {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 没有界面上下文时（如列表的 Handler 中）用应用上下文提示
     */
    public static void show(String message) {
        show(EmailApplication.getContext(), message);
    }

    public static void showLong(Context context, String message) {
        // The toast duration is the only difference from show.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
