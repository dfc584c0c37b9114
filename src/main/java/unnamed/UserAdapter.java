/*
 * Binds LocalUser rows to list items that show the account, the mailbox bound to it (read from
 * that account's MicroKV store) and a check mark on the account saved as current in
 * SharePreferenceUtil. A manage-mode flag, flipped by toggleManageMode, hides the check boxes and
 * routes a row click to OnItemDeleteListener with that row's account. Outside manage mode, rows
 * leave clicks to the list itself. setData and toggleManageMode both call notifyDataSetChanged, so
 * the visible rows are rebound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.table.LocalUser;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.CheckBox;
import com.smailnet.microkv.MicroKV;

import java.util.List;

/**
 * 用户账号列表：勾选当前用户；管理状态下点击账号删除
 */
public class UserAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's list itself is kept rather than a copy, and getCount and getView read it
     * directly, so it must not be null.
     */
    private List<LocalUser> mList;
    private boolean manageMode = false;
    /**
     * May stay null; the click handler checks for null before calling it.
     */
    private OnItemDeleteListener onItemDeleteListener;

    public interface OnItemDeleteListener {
        void onItemDelete(String account);
    }

    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView accountView;
        public TextView emailView;
    }

    public UserAdapter(Context context, List<LocalUser> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<LocalUser> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        onItemDeleteListener = listener;
    }

    public boolean isManageMode() {
        return manageMode;
    }

    public void toggleManageMode() {
        manageMode = !manageMode;
        notifyDataSetChanged();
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
        // The position doubles as the id, so an id names a different user after setData reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with attachToRoot false because the list attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_manage, parent, false);
            holder.checkBox = convertView.findViewById(R.id.cb_is_select);
            holder.accountView = convertView.findViewById(R.id.tv_account);
            holder.emailView = convertView.findViewById(R.id.tv_email);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored by setTag, so findViewById runs only once
            // per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        String userAccount = mList.get(position).getUser_account();
        holder.accountView.setText(userAccount);
        //该用户绑定的邮箱
        holder.emailView.setText(MicroKV.d(userAccount, true).g("account"));
        // Only the row whose account equals the saved current account is checked. Setting it on
        // every bind also clears a check left over on a recycled row.
        holder.checkBox.setChecked(userAccount.equals(SharePreferenceUtil.getUserAccount(mContext)));
        holder.checkBox.setVisibility(manageMode ? View.GONE : View.VISIBLE);
        if (manageMode) {
            // A new listener is set on each bind, and it captures this row's userAccount so the
            // callback reports the account shown, even on a recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemDeleteListener != null) {
                        onItemDeleteListener.onItemDelete(userAccount);
                    }
                }
            });
        } else {
            //非管理状态交给列表的点击事件（切换用户）
            convertView.setOnClickListener(null);
            // setOnClickListener marks a view clickable even when given null, so this is undone
            // here. A clickable row would consume the touch, and the list's item click would not
            // fire.
            convertView.setClickable(false);
        }
        return convertView;
    }
}
