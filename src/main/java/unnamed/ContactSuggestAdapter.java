/*
 * Supplies contact suggestions for the compose screen's recipient fields. updateSuggestions
 * replaces the list and records which field the results belong to (1, 2 or 3), so getType reports
 * the field for the rows currently shown. getView binds name and address into
 * item_contact_auto_complete rows through a cached ViewHolder and passes searchKey to both views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sd.quantum.email.R;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.widget.SignKeyWordTextView;

import java.util.List;

/**
 * 写邮件时收件人/抄送/密送输入的联系人联想列表，高亮输入的关键字
 */
public class ContactSuggestAdapter extends BaseAdapter {

    private final Context mContext;
    private List<LocalContactSort> mList;
    //联想结果所属的输入框：1 收件人，2 抄送，3 密送
    private int type;

    public static class ViewHolder {
        public SignKeyWordTextView nameView;
        public SignKeyWordTextView addressView;
    }

    public ContactSuggestAdapter(Context context, List<LocalContactSort> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The list reference is stored as given, and type is updated in the same call, so getType
     * always matches the rows being displayed.
     */
    public void updateSuggestions(List<LocalContactSort> list, int type) {
        mList = list;
        this.type = type;
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    @Override
    public int getCount() {
        // getCount reads the list directly, so both the constructor and updateSuggestions must be
        // given a non-null list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_auto_complete, parent, false);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.addressView = convertView.findViewById(R.id.tv_email);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder saved as its tag, so the views are looked up only
            // once per inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        LocalContactSort contactSort = mList.get(position);
        holder.nameView.setText(contactSort.nickName);
        holder.addressView.setText(contactSort.address);
        holder.nameView.setSignText(contactSort.searchKey);
        holder.addressView.setSignText(contactSort.searchKey);
        return convertView;
    }
}
