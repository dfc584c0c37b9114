/*
 * Custom AlertDialog asking whether to save a draft when leaving the composer. Layout and
 * listeners are wired in onCreate, which runs on first show. Each button only forwards to its
 * listener, so the listener decides whether to dismiss. Back press or an outside tap cancels the
 * dialog and reaches the cancel listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.sd.quantum.email.R;

/**
 * 退出写邮件时询问是否保存草稿：保存、不保存；点外部或返回键即取消
 */
public class SaveDraftDialog extends AlertDialog {

    /**
     * Listeners are read at click time, so they can be set before or after show; an unset listener
     * makes its button do nothing.
     */
    private SaveListener saveListener;

    private DiscardListener discardListener;

    private CancelListener cancelListener;

    public interface SaveListener {
        void SaveOnClick();
    }

    public interface DiscardListener {
        void onDiscard();
    }

    public interface CancelListener {
        void onCancel();
    }

    public SaveDraftDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_save_dialog);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null) {
                    saveListener.SaveOnClick();
                }
            }
        });
        findViewById(R.id.btn_not_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discardListener != null) {
                    discardListener.onDiscard();
                }
            }
        });
        // Fired when the dialog is cancelled, e.g. by back press; a plain dismiss does not trigger
        // it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // Clears the default window background so the layout's own shape is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;
    }

    public void setDiscardListener(DiscardListener listener) {
        this.discardListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }
}
