/*
 * List adapter for organisations and their join state. Each row shows the name, a labelled code
 * and a status text, and tapping the code copies it to the clipboard and then notifies the
 * optional OnCopyListener. Rows reuse views through the ViewHolder stored in the view tag. The
 * adapter keeps the caller's list reference, so changes to that list show only after the adapter
 * is notified.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.model.OrgJoinItem;

import java.util.List;

/**
 * 组织列表：组织名称、组织码（点击拷贝）、加入状态
 */
public class OrgListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<OrgJoinItem> mList;
    /**
     * Optional and read at click time, so it may be set before or after the rows are built.
     */
    private OnCopyListener onCopyListener;

    /**
     * Called after the code has already been put on the clipboard.
     */
    public interface OnCopyListener {
        void onCopy(String orgCode);
    }

    public static class ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public TextView statusView;
    }

    public OrgListAdapter(Context context, List<OrgJoinItem> list) {
        mContext = context;
        mList = list;
    }

    public void setOnCopyListener(OnCopyListener listener) {
        onCopyListener = listener;
    }

    //加入状态：1 已加入，2 审核中，3 已拒绝
    private String statusText(int joinStatus) {
        switch (joinStatus) {
            case 1:
                return mContext.getString(R.string.org_join_status_joined);
            case 2:
                return mContext.getString(R.string.org_join_status_applying);
            // Any value other than 1 or 2, including 3 and unknown values, shows the refused text.
            default:
                return mContext.getString(R.string.org_join_status_refused);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its three views cached in the tag only when no recycled view is
        // given. The else branch reads that cache, so every view this adapter returns must carry a
        // ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_org_join_apply, parent, false);
            holder.nameView = convertView.findViewById(R.id.tv_type_and_name);
            holder.codeView = convertView.findViewById(R.id.tv_type_and_name1);
            holder.statusView = convertView.findViewById(R.id.btn_joined_or_pass);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrgJoinItem item = mList.get(position);
        holder.nameView.setText(item.org_name);
        // The code is passed as the format argument of the org_code_label string.
        holder.codeView.setText(mContext.getString(R.string.org_code_label, item.org_code));
        holder.statusView.setText(statusText(item.join_status));
        //点击组织码拷贝到剪贴板
        holder.codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null; only the plain code text is copied.
                cmb.setPrimaryClip(ClipData.newPlainText(null, item.org_code));
                if (onCopyListener != null) {
                    onCopyListener.onCopy(item.org_code);
                }
            }
        });
        return convertView;
    }
}
