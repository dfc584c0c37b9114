/*
 * Binds a list of LocalContactSort entries to rows of the item_contact layout. getView inflates a
 * row once, caches its three views in a ViewHolder stored as the row's tag, and rebinds recycled
 * rows from that holder. setData swaps the backing list and asks the attached view to redraw. The
 * name and address views are also given the entry's searchKey so that matches are marked.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.widget.SignKeyWordTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：昵称、地址（高亮搜索词）、电话
 */
public class ContactAdapter extends BaseAdapter {

    private final Context mContext;
    private List<LocalContactSort> mList;

    public static class ViewHolder {
        public SignKeyWordTextView nameView;
        public SignKeyWordTextView addressView;
        public TextView phoneView;
    }

    //showAlpha：是否按首字母分组显示；本列表项不带分组标题，搜索页传 false
    public ContactAdapter(Context context, List<LocalContactSort> list, boolean showAlpha) {
        mContext = context;
        mList = list;
    }

    public void setData(List<LocalContactSort> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        mList = list == null ? new ArrayList<>() : list;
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
        // Row ids are just positions, so the same id can point to a different contact after
        // setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
            //昵称显示在原布局的 tv_corporation 中
            holder.nameView = convertView.findViewById(R.id.tv_corporation);
            holder.addressView = convertView.findViewById(R.id.tv_email);
            holder.phoneView = convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry their holder from the inflate branch, so no findViewById
            // calls repeat while scrolling.
            holder = (ViewHolder) convertView.getTag();
        }
        LocalContactSort contactSort = mList.get(position);
        holder.nameView.setText(contactSort.nickName);
        holder.addressView.setText(contactSort.address);
        //高亮搜索词
        holder.nameView.setSignText(contactSort.searchKey);
        holder.addressView.setSignText(contactSort.searchKey);
        String phone = contactSort.localContact.getPhone();
        holder.phoneView.setText(phone);
        // An empty or null phone hides the view with GONE so the row collapses. VISIBLE must be
        // set again in the other case, because a recycled row may have been hidden for an earlier
        // contact.
        holder.phoneView.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
