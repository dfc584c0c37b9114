/*
 * Passes the delete-tip layout and five view ids to the ConfirmDialog base constructor, and adds a
 * setter that recolors the inherited confirmButton.
 */
package unnamed;

import android.content.Context;

import com.sd.quantum.email.R;

/**
 * 二次确认对话框：不设文字时为"彻底删除"的确认；文字在 show() 之后设置
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public interface CancelClickListener extends OnCancelClickListener {
    }

    public ConfirmDialog2(Context context) {
        super(context, R.layout.tip_delete_dialog, R.id.tip_title, R.id.tip_txt, R.id.tip_cancel, R.id.tip_delete_txt);
    }

    public void setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
    }
}
