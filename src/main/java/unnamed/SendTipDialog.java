/*
 * AlertDialog shown before sending a mail without a subject, with confirm and cancel buttons that
 * only forward to their listeners. Views are wired in onCreate, so listeners may be set before or
 * after show, and neither button dismisses the dialog itself.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sd.quantum.email.R;

/**
 * 主题为空时发信前的提示：取消、继续发送
 */
public class SendTipDialog extends AlertDialog {

    private ConfirmListener confirmListener;

    private CancelListener cancelListener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    public SendTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_tip_dialog);
        // send_dt_is is the continue-sending button and send_dt_cancel the cancel button, as the
        // listener each calls shows.
        findViewById(R.id.send_dt_is).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        findViewById(R.id.send_dt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back press or an outside tap closes the dialog without reaching this listener,
                // since no cancel listener is registered.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }
}
