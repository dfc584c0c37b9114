/*
 * Shows a non-cancelable explanation dialog, built from a custom layout with a title and a
 * message, before a permission request. Each button dismisses the dialog before calling its
 * callback, so the callback can go on to request the permission or open another screen with this
 * dialog already closed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.R;

/**
 * 申请权限前的说明：点确定去申请，点取消放弃；两者都先关掉对话框
 */
public class PermissionDialog {

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void cancel();
    }

    public static void show(Context context, String title, String message,
                            final ConfirmCallback confirmCallback, final CancelCallback cancelCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.v2_permission_request_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        // Not cancelable, so back press and outside taps do nothing; the user has to choose one of
        // the two buttons.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        view.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both callbacks are called without a null check, so callers must pass both.
                confirmCallback.onConfirm();
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelCallback.cancel();
            }
        });
        dialog.show();
        // The window background is made transparent so the layout's own background and shape show
        // instead of the default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
