/*
 * Backs a multi-select contact list that shows each contact's name, address, avatar initial and
 * alphabetic section letter. Selections live in keySet as strings. The key is a contact's uuid
 * when it has one address, or uuid-index for one address of a contact whose address field holds
 * several addresses separated by two spaces. On construction and on each updateList,
 * markAndKickInListItem pre-selects addresses found in the caller's existing list and removes them
 * from that list. getSelectedContacts later turns keySet back into ContactItem objects. Taps on
 * single-address rows, or on the sub-rows of multi-address contacts, toggle keys and refresh the
 * whole list.
 */
package com.sd.quantum.email.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.model.ContactItem;
import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.widget.CheckBox;
import com.sd.quantum.email.widget.SignKeyWordTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AddressUtil;

public class ContactSelectForSendAdapter extends BaseAdapter {
    private static String TAG = "MsgAdapter";
    private Context mContext;
    private List<LocalContactSort> mList = new ArrayList<>();
    private static String currentLetter;
    private boolean showHeadAlpha = true;
    /**
     * Holds the current selection. For example, "abc-1" stands for the second address of contact
     * abc. The set is kept across updateList, so selections carry over to new list data.
     */
    private Set<String> keySet = new HashSet<>();
    /**
     * The caller's list of already chosen addresses. Matched entries are removed from this very
     * list, so the caller sees it shrink.
     */
    private List<ContactItem> existList;
    private final String levelSplit = "-";

    public static class ViewHolder {
        public SignKeyWordTextView addressText;
        public SignKeyWordTextView nicknameText;
        public TextView initialText;//姓名头像首字母头像
        public TextView sortLetterView;//联系人首字母分类展示
        public TextView countView;
        public LinearLayout multiAddressLayout;
        public LinearLayout rowLayout;
        public CheckBox checkBox;
    }
    //showAlpha决定控件LetterLayout是否显示，比如搜索时需隐藏LetterLayout
    public ContactSelectForSendAdapter(Context context, List<LocalContactSort> list, boolean showAlpha, List<ContactItem> existAddresses) {
        mContext = context;
        showHeadAlpha = showAlpha;
        existList = existAddresses;
        if(list == null){
            mList = new ArrayList<>();
        }else{
            mList = list;
        }
        markAndKickInListItem();
    }
    //遍历列表数据进行地址拆分然后标记出默认选中的地址
    private void markAndKickInListItem(){
        List<ContactItem> itemsToRemove = new ArrayList<>();

        for(int i = 0; i < mList.size(); i++){
            LocalContactSort lcs = mList.get(i);
            String listItemAddress = lcs.address == null ? "" : lcs.address.trim();
            if(!TextUtils.isEmpty(listItemAddress)){
                for(int j = 0; j < existList.size(); j++){
                    ContactItem contactItem = existList.get(j);
                    if(listItemAddress.contains("  ")){
                        String[] split = listItemAddress.split("  ");
                        for(int k = 0; k < split.length; k++){
                            if(split[k].equals(contactItem.address)){
                                itemsToRemove.add(contactItem);
                                String key = lcs.uuid + levelSplit + k;
                                if(!keySet.contains(key)){
                                    keySet.add(key);
                                }
                            }
                        }
                    }else if(listItemAddress.equals(contactItem.address)){
                        itemsToRemove.add(contactItem);
                        if(!keySet.contains(lcs.uuid)){
                            keySet.add(lcs.uuid);
                        }
                    }
                }
            }
        }

        existList.removeAll(itemsToRemove);
    }

    /**
     * Matches by substring, so a contact counts as selected when either its bare uuid or any of
     * its uuid-index keys is in the set. getView uses this to tick the contact's head checkbox.
     */
    private boolean setContainsUUID(String uuid){
        Iterator<String> iterator = keySet.iterator();
        while(iterator.hasNext()){
            String next = iterator.next();
            if(next.contains(uuid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh list from keySet on each call, in HashSet iteration order rather than list
     * order. An indexed key takes the address at that index and gives the nickname a 1-based
     * suffix; for example, "abc-0" on nickname N yields (first address, "N-1"). A bare uuid yields
     * the contact's full address and plain nickname. Keys whose contact is no longer in mList
     * produce nothing.
     */
    public List<ContactItem> getSelectedContacts(){
        List<ContactItem> newExist = new ArrayList<>();

        Iterator<String> iterator = keySet.iterator();
        //遍历所有被选中的列表项，
        //格式：uuid-levelIndex
        //从mList中找出对应的ContactItem并且添加到返回列表
        while(iterator.hasNext()){
            String next = iterator.next();
            if(next.contains(levelSplit)){
                String[] split = next.split(levelSplit);
                String uuid = split[0];
                int level = Integer.parseInt(split[1]);

                for(LocalContactSort sort: mList){
                    if(uuid.equals(sort.uuid)){
                        String nickName = sort.nickName;
                        String[] single = sort.address.split("  ");
                        String a = single[level];
                        newExist.add(new ContactItem(a, nickName+"-"+(level+1)));
                    }
                }
            }else{
                for(LocalContactSort sort: mList){
                    if(next.equals(sort.uuid)){
                        newExist.add(new ContactItem(sort.address, sort.nickName));
                    }
                }
            }
        }

        return newExist;
    }

    /**
     * A null list becomes empty. Matching runs again, so existing items matched now are also
     * removed from existList.
     */
    public void updateList(List<LocalContactSort> list){
        if(list == null){
            mList = new ArrayList<>();
        }else{
            mList = list;
        }
        markAndKickInListItem();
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
        return position;
    }

    /**
     * The holder is tagged on a fresh inflate and read back from a recycled view. Checkbox state,
     * visibility and text are set on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LocalContactSort contactSort = (LocalContactSort) mList.get(position);
        LocalContact localContact = contactSort.localContact;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.swipe_contact_select_list_item_layout, null);
            holder.addressText = convertView.findViewById(R.id.contact_address_text);
            holder.nicknameText = convertView.findViewById(R.id.contact_name_text);
            holder.initialText = (TextView) convertView.findViewById(R.id.contact_name_head_icon_text);
            holder.sortLetterView = (TextView) convertView.findViewById(R.id.contact_alpha_text);
            holder.countView = (TextView) convertView.findViewById(R.id.contact_item_address_count);
            holder.multiAddressLayout = convertView.findViewById(R.id.contact_item_multi_address_layout);
            holder.rowLayout = convertView.findViewById(R.id.item_contact_row_layout);
            holder.checkBox = convertView.findViewById(R.id.item_contact_filter_left_check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hides the avatar initial and shows a checked box once any of this contact's addresses is
        // chosen.
        if(setContainsUUID(contactSort.uuid)){
            holder.initialText.setVisibility(View.GONE);
            holder.checkBox.setChecked(true);

        }else {
            holder.initialText.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
        }

        String address = localContact.getAddress();
        String[] addressList = null;
        int countInt = 1;

        // Two spaces separate multiple addresses in one field. countInt stays 1 for a single
        // address or a null one.
        if(address != null && address.contains("  ")){
            addressList = address.split("  ");
            countInt = addressList.length;
        }

        String contactAddress = address;
        //如果联系人列表项的地址是多个的，判断当前列表项的搜索关键字是否包含在其中某个地址中，有则显示该项，无则默认显示第一个
        if(addressList != null){
            if(TextUtils.isEmpty(contactSort.searchKey)){
                contactAddress = addressList.length != 0 ? addressList[0] : contactAddress;
            }else{
                if(addressList.length != 0){
                    contactAddress = "";
                    for(int i = 0; i < addressList.length; i++){
                        String s = addressList[i];
                        if(s != null && s.contains(contactSort.searchKey)){
                            contactAddress = s;
                            break;
                        }
                    }
                    contactAddress = TextUtils.isEmpty(contactAddress) ? addressList[0] : contactAddress;
                }
            }
        }
        // Falls back to the raw field when the chosen address is empty, such as when the first
        // split entry is empty.
        if(TextUtils.isEmpty(contactAddress)){
            contactAddress = address;
        }

        //地址相关控件布局
        holder.multiAddressLayout.removeAllViews();
        // The sub-row container was just cleared and is rebuilt on each bind, because a recycled
        // row may still hold another contact's sub-rows. Only multi-address contacts get sub-rows,
        // one per address.
        if(countInt > 1){
            holder.countView.setText(countInt+"");
            holder.countView.setVisibility(View.VISIBLE);

            for(int i = 0; i < addressList.length; i++){
                View multiAddressLayoutItem = LayoutInflater.from(mContext).inflate(R.layout.multi_address_layout_item, null);
                CheckBox checkBox = multiAddressLayoutItem.findViewById(R.id.contact_mail_add_filter_left_check_box);
                TextView addressText = multiAddressLayoutItem.findViewById(R.id.text_multi_address);
                addressText.setText(addressList[i]);

                holder.multiAddressLayout.addView(multiAddressLayoutItem);

                String key = contactSort.uuid + levelSplit + i;
                if(keySet.contains(key)){
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }


                // Captures this sub-row's key. A tap toggles the key and refreshes the list, so
                // both this checkbox and the contact's head checkbox update.
                multiAddressLayoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(keySet.contains(key)){
                            keySet.remove(key);
                        }else {
                            keySet.add(key);
                        }
                        notifyDataSetChanged();
                    }
                });

            }

            holder.multiAddressLayout.setVisibility(View.VISIBLE);
            holder.addressText.setVisibility(View.GONE);
        }else{
            holder.addressText.setVisibility(View.VISIBLE);
            holder.multiAddressLayout.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
        }

        String nickName = localContact.getNickname();

        // Without a nickname, the name is derived from the displayed address.
        if (TextUtils.isEmpty(nickName))
            nickName = AddressUtil.getNameFromAddress(contactAddress);

        holder.addressText.setText(contactAddress);

        holder.nicknameText.setText(nickName);

        holder.initialText.setText(AddressUtil.getShortName(nickName));

        // 根据position获取首字母作为目录catalog
        holder.sortLetterView.setText(contactSort.sortLetter);

        //高亮关键字
        if(!TextUtils.isEmpty(contactSort.searchKey)){
            holder.addressText.setSignText(contactSort.searchKey);
            holder.nicknameText.setSignText(contactSort.searchKey);
        }

        // The section letter appears only on rows flagged showLetter, never for the "#" group, and
        // never when the adapter was built with showAlpha false.
        if (contactSort.showLetter && !"#".equals(contactSort.sortLetter) && showHeadAlpha) {
            holder.sortLetterView.setVisibility(View.VISIBLE);
        } else {
            holder.sortLetterView.setVisibility(View.GONE);
        }

        // Copied into an effectively final local so the click listener can read it.
        int count = countInt;
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-address contacts are selected only through their sub-rows, so the main row
                // ignores taps for them.
                if(count > 1){
                    return;
                }

                if(keySet.contains(contactSort.uuid)){
                    keySet.remove(contactSort.uuid);
                }else {
                    keySet.add(contactSort.uuid);
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
