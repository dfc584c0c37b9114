/*
 * Binds a list of accounts to rows that show each address, plus a tag on the one matching the
 * application's current config. The list is untyped: accountOf takes the address from a
 * LocalConfig and treats any other element as an EmailKit.Config. Rows are recycled through
 * ViewHolder. setData swaps in a new list and asks the widget to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.table.LocalConfig;

import java.util.List;

/**
 * 邮箱账号列表（侧边栏用 EmailKit.Config，设置页用 LocalConfig），标出当前使用的账号
 */
public class AccountAdapter extends BaseAdapter {

    private final Context mContext;
    private List<?> mList;

    public static class ViewHolder {
        public TextView accountView;
        public TextView currentTag;
    }

    public AccountAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<?> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Any element that is not a LocalConfig is cast to EmailKit.Config, so the list may hold only
     * these two types.
     */
    private static String accountOf(Object item) {
        if (item instanceof LocalConfig) {
            return ((LocalConfig) item).getAccount();
        }
        return ((EmailKit.Config) item).getAccount();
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
        // Ids are just positions, so they are not stable once setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row is inflated and its two views are cached in the tag. Recycled rows
        // reuse that tag, so both view ids must exist in the layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_account, parent, false);
            holder.accountView = convertView.findViewById(R.id.tv_account);
            holder.currentTag = convertView.findViewById(R.id.tv_default_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String account = accountOf(mList.get(position));
        holder.accountView.setText(account);
        //当前使用的账号
        boolean current = account.equals(EmailApplication.getConfig().getAccount());
        // Visibility is set in both directions on every bind, because a recycled row may still
        // show the tag from the account it displayed before. Matching uses equals, so case
        // differences count.
        holder.currentTag.setVisibility(current ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
