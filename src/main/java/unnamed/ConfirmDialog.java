/*
 * A two-button dialog whose layout and view ids can be swapped by subclasses through the protected
 * constructor; the public constructor uses the decrypt-tip layout. onCreate inflates the layout,
 * finds the title, content and both buttons, and wires the buttons to optional listeners. Because
 * the views exist only after onCreate, the text setters need show() first. The listener setters
 * can be called at any time, since each click reads the field when it happens.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.R;

/**
 * 确认对话框（解密附件、打开链接等）：标题、内容与取消、确定两个按钮；文字在 show() 之后设置
 */
public class ConfirmDialog extends AlertDialog {

    private final int layout, titleId, contentId, cancelId, confirmId;

    private TextView titleView, contentView, cancelButton;

    /**
     * Protected so that subclasses can restyle or hide the confirm button.
     */
    protected TextView confirmButton;

    private OnSaveClickListener saveListener;

    private OnCancelClickListener cancelListener;

    public interface OnSaveClickListener {
        void SaveOnClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public ConfirmDialog(Context context) {
        // Arguments are layout, title, content, cancel, confirm, so tip_sure_txt becomes the
        // cancel button and tip_sure_save_txt the confirm button.
        this(context, R.layout.tip_decrypt_dialog, R.id.tip_dialog_title_txt, R.id.tip_dialog_txt, R.id.tip_sure_txt, R.id.tip_sure_save_txt);
    }

    protected ConfirmDialog(Context context, int layout, int titleId, int contentId, int cancelId, int confirmId) {
        super(context);
        this.layout = layout;
        this.titleId = titleId;
        this.contentId = contentId;
        this.cancelId = cancelId;
        this.confirmId = confirmId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        titleView = findViewById(titleId);
        contentView = findViewById(contentId);
        cancelButton = findViewById(cancelId);
        confirmButton = findViewById(confirmId);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog, so a listener must call dismiss if the
                // dialog should close.
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null) {
                    saveListener.SaveOnClick();
                }
            }
        });
        // A transparent window background lets the layout's own shape replace the default dialog
        // frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setMessageGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setOnSaveClickListener(OnSaveClickListener listener) {
        this.saveListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }
}
