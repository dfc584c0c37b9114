/*
 * Lets the user view and edit one stored address list, a black list or a white list chosen by the
 * "type" intent extra, kept as LitePal rows of LocalBlackAndWhiteList. initList loads the rows
 * into dataList, which the adapter displays. The add and remove paths change dataList in place,
 * hand it back to the adapter, and write the same change to the database at once. Addresses come
 * in either typed into et_address or returned from ContactActivity, and removals come from
 * multi-select mode or from BlackWhiteListDetailActivity; both activity results pass through
 * resultLauncher. addButtonStyle switches the screen between a list view and an address-input
 * view, and onDestroy compares list sizes to store a filter-change flag in shared preferences.
 */
package com.sd.quantum.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.BlackOrWhiteListAdapter;
import com.sd.quantum.email.table.LocalBlackAndWhiteList;
import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

import unnamed.AddressUtil;
import unnamed.SimpleTextWatcher;
import unnamed.StartActivityForResultContract;
import unnamed.ToastUtil3;
import unnamed.UuidUtil;

public class AddBlackListActivity extends BaseActivity {
    private RecyclerView rv_address_list;
    private LinearLayout ll_black_list_head;
    private ImageView iv_black_white_back;
    private TextView tv_black_list_head;
    private LinearLayout ll_black_list_mode_select;
    private TextView tv_black_list_cancel;
    private TextView tv_black_list_select_count;
    private TextView tv_black_list_select_all;
    private LinearLayout ll_add_address;
    private RelativeLayout rl_go_contact;
    private EditText et_address;
    private ImageView iv_address_clear;
    private LinearLayout ll_add_black_list;
    private ImageView iv_list_type;
    //1表示显示列表，2表示显示地址输入框
    private int addButtonStyle = 1;
    private TextView tv_add_remove;
    private BlackOrWhiteListAdapter adapter;
    /**
     * Live list shown by the adapter; adds, removals and selection flags are applied to it
     * directly and then passed back to the adapter.
     */
    private List<LocalBlackAndWhiteList> dataList;
    /**
     * Second, separately queried copy of the same rows taken at load time; it is never changed
     * afterwards and only supplies the baseline count compared in onDestroy.
     */
    private List<LocalBlackAndWhiteList> oldDataList;
    //1 黑名单  2 白名单
    private int type;
    private TextView tv_bw_tip_title;
    private LinearLayout ll_remove_black_list;
    private TextView tv_remove_list_text;
    /**
     * True while the long-press multi-select mode is on; it makes item clicks toggle selection
     * instead of opening the detail screen.
     */
    private boolean selectMode = false;
    /**
     * Count of selected items shown in tv_black_list_select_count; it is adjusted by hand on each
     * toggle rather than recounted from dataList.
     */
    private int selectNum = 0;

    /**
     * Handles the add button in two steps: from the list view it only switches to the input view,
     * and from the input view it validates the typed address and stores it. Validation needs
     * exactly one '@' as counted by AddressUtil, more than one character and no trailing '@'; for
     * example "a@b" passes, while "a@", "ab" and "a@b@c" each get the correct-email toast.
     */
    private void addBlackOrWhiteList() {
        if (addButtonStyle == 1) {
            addButtonStyle = 2;
            ll_add_address.setVisibility(View.VISIBLE);
            rv_address_list.setVisibility(View.GONE);
            tv_add_remove.setText(getResources().getString(R.string.add));
            ll_add_black_list.setVisibility(View.GONE);
        } else {
            String address = et_address.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                return;
            }
            int addressCount = AddressUtil.countOccurrences(address, "@");
            //判断是否是有效的地址
            if (address.length() <= 1 || addressCount != 1) {
                ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.please_enter_the_correct_email));
                return;
            }
            LocalBlackAndWhiteList blackAndWhiteList = new LocalBlackAndWhiteList();
            if (address.endsWith("@")) {
                ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.please_enter_the_correct_email));
                return;
            }
            String[] split = address.split("@");
            if (split.length == 2) {
                String userName = split[0];
                String addressLabel = split[1];
                if (TextUtils.isEmpty(addressLabel)) {
                    ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.please_enter_the_correct_email));
                    return;
                }
                // An address may sit in only one of the two lists, so it is first looked up under
                // the opposite type (type 1 checks "2", any other type checks "1") and refused
                // with a toast if found there.
                LocalBlackAndWhiteList black = LitePal.where("address = ? and type = ?", address, type == 1 ? "2" : "1").findFirst(LocalBlackAndWhiteList.class);
                if (black != null) {
                    if (type == 1) {
                        ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.this_email_in_white_list));
                    } else {
                        ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.this_email_in_black_list));
                    }
                    return;
                } else {
                    // With nothing before the '@', as in "@b", the entry gets dataType "2" and the
                    // whole address as its nickname; clicking an entry with dataType "2" shows a
                    // no-detail toast instead of opening the detail screen.
                    if (TextUtils.isEmpty(userName)) {
                        blackAndWhiteList.setNickName(address);
                        blackAndWhiteList.setDataType("2");
                        String uuid = UuidUtil.newUuid();
                        blackAndWhiteList.setUuid(uuid);

                    } else {
                        blackAndWhiteList.setDataType("1");
                        blackAndWhiteList.setNickName(userName);
                        // Reuses the uuid of a stored contact with the same address, or makes a
                        // new one. Removals delete rows by uuid and type, so the uuid chosen here
                        // is what a later removal matches.
                        LocalContact localContact = LitePal.where("address = ?", address).findFirst(LocalContact.class);
                        String uuid;
                        if (localContact == null) {
                            uuid = UuidUtil.newUuid();
                        } else {
                            uuid = localContact.getUuid();
                        }
                        blackAndWhiteList.setUuid(uuid);
                    }
                    blackAndWhiteList.setType(type + "");
                    blackAndWhiteList.setAddress(address);
                    // Saves and appends only when dataList does not already hold this address; a
                    // duplicate is dropped without a message, and the view below still returns to
                    // the list.
                    removeDuplicate(blackAndWhiteList);
                    if (adapter != null) {
                        adapter.setData(dataList);
                    }
                    // addButtonStyle is reset before the text is cleared. The text watcher hides
                    // the add button on empty text only while the style is 2, so this order keeps
                    // the button visible.
                    addButtonStyle = 1;
                    tv_add_remove.setText(getResources().getString(R.string.save));
                    et_address.setText("");
                    ll_add_address.setVisibility(View.GONE);
                    ll_add_black_list.setVisibility(View.VISIBLE);
                    rv_address_list.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.please_enter_the_correct_email));
            }
        }
    }

    /**
     * Back from the input view returns to the list when the list has entries; with an empty list
     * the input view is the only content, so back closes the screen. The style is reset before the
     * text is cleared for the same text-watcher reason as when an address is added.
     */
    private void backEvent() {
        if (addButtonStyle == 2 && dataList != null && dataList.size() > 0) {
            addButtonStyle = 1;
            ll_add_address.setVisibility(View.GONE);
            rv_address_list.setVisibility(View.VISIBLE);
            tv_add_remove.setText(getResources().getString(R.string.save));
            et_address.setText("");
            ll_add_black_list.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Clearing the text fires the text watcher, which in input mode then hides the clear icon and
     * the add button.
     */
    private void cleanAddress() {
        if (et_address != null) {
            et_address.setText("");
        }
    }

    /**
     * Loads the rows for the current type, so type must already be set; onDeferredInit sets it
     * just before calling this. With rows present the list view is shown; otherwise the input view
     * is shown, and typing then switches addButtonStyle to 2 through the text watcher.
     */
    private void initList() {
        rv_address_list.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
        dataList = LitePal.where("type = ?", type + "").find(LocalBlackAndWhiteList.class);
        oldDataList = LitePal.where("type = ?", type + "").find(LocalBlackAndWhiteList.class);
        if (dataList != null && dataList.size() > 0) {
            addButtonStyle = 1;
            ll_add_address.setVisibility(View.GONE);
            rv_address_list.setVisibility(View.VISIBLE);
            ll_add_black_list.setVisibility(View.VISIBLE);
        } else {
            ll_add_address.setVisibility(View.VISIBLE);
            rv_address_list.setVisibility(View.GONE);
        }
        adapter = new BlackOrWhiteListAdapter(this, dataList);
        rv_address_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BlackOrWhiteListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, LocalBlackAndWhiteList blackAndWhiteList) {
                // In select mode a click flips the item's flag and moves selectNum up or down,
                // never below zero; the position check skips clicks whose index lies outside the
                // current dataList.
                if (selectMode) {
                    if (position < dataList.size()) {
                        if (blackAndWhiteList.isSelect()) {
                            dataList.get(position).setSelect(false);
                            if (selectNum >= 1) {
                                selectNum = selectNum - 1;
                            } else {
                                selectNum = 0;
                            }
                        } else {
                            dataList.get(position).setSelect(true);
                            selectNum = selectNum + 1;
                        }
                        // The label joins the "selected" string, the count and the "people"
                        // string, so a count of 2 sits between the two resource texts.
                        tv_black_list_select_count.setText(getResources().getString(R.string.selected) + selectNum + getResources().getString(R.string.people));
                        adapter.setDataAndNotifyItem(dataList, position);
                    }
                } else {
                    // Outside select mode, entries with dataType "2" have no detail screen. Others
                    // open BlackWhiteListDetailActivity, and a result carrying SEND_TYPE 1002 and
                    // a "uuid" extra is handled in onCreate by removing that uuid.
                    if ("2".equals(blackAndWhiteList.getDataType())) {
                        ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.this_contact_no_detail));
                        return;
                    }
                    Intent intent = new Intent(AddBlackListActivity.this, BlackWhiteListDetailActivity.class);
                    intent.putExtra("CONTACT_UUID_KEY", blackAndWhiteList.getUuid());
                    intent.putExtra("ADDRESS_KEY", blackAndWhiteList.getAddress());
                    intent.putExtra("NICK_NAME", blackAndWhiteList.getNickName());
                    intent.putExtra("ACTIVITY_TYPE", type);
                    intent.putExtra("SEND_TYPE", 1002);
                    resultLauncher.launch(intent);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BlackOrWhiteListAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, LocalBlackAndWhiteList blackAndWhiteList) {
                // Each long press toggles select mode. Entering marks the pressed item and starts
                // the count at 1, swapping the header for the selection bar and the add button for
                // the remove button; leaving clears every flag and restores the normal header.
                selectMode = !selectMode;
                if (selectMode) {
                    selectNum = 1;
                    ll_black_list_head.setVisibility(View.GONE);
                    ll_black_list_mode_select.setVisibility(View.VISIBLE);
                    ll_remove_black_list.setVisibility(View.VISIBLE);
                    ll_add_black_list.setVisibility(View.GONE);
                    if (position < dataList.size()) {
                        dataList.get(position).setSelect(true);
                        // Only the pressed index is flagged here, which matches selectNum starting
                        // at 1.
                        adapter.setDataWithSelectMode(dataList, selectMode);
                    }
                } else {
                    selectNum = 0;
                    ll_black_list_head.setVisibility(View.VISIBLE);
                    ll_black_list_mode_select.setVisibility(View.GONE);
                    ll_remove_black_list.setVisibility(View.GONE);
                    ll_add_black_list.setVisibility(View.VISIBLE);
                    if (position < dataList.size()) {
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setSelect(false);
                        }
                        adapter.setDataWithSelectMode(dataList, selectMode);
                    }
                }
                tv_black_list_select_count.setText(getResources().getString(R.string.selected) + selectNum + getResources().getString(R.string.people));
            }
        });
    }

    /**
     * Removes every selected item from both dataList and the database, walking from the end so
     * that removing index i does not shift items not yet visited. For example, with items 0 to 3
     * and items 1 and 3 selected, 3 is removed first, then 1. Afterwards select mode is left even
     * if nothing was selected.
     */
    private void removeDataList() {
        if (dataList != null && dataList.size() >= 1) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                LocalBlackAndWhiteList blackAndWhiteList = dataList.get(i);
                if (blackAndWhiteList.isSelect()) {
                    // Deletes every stored row of this list type that has this uuid.
                    LitePal.deleteAll(LocalBlackAndWhiteList.class, "uuid = ? and type = ?", blackAndWhiteList.getUuid(), type + "");
                    dataList.remove(i);
                }
            }
            selectMode = false;
            selectNum = 0;
            ll_black_list_head.setVisibility(View.VISIBLE);
            ll_black_list_mode_select.setVisibility(View.GONE);
            ll_remove_black_list.setVisibility(View.GONE);
            ll_add_black_list.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setDataWithSelectMode(dataList, selectMode);
            }
        } else {
            ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.please_select_the_email));
        }
    }

    /**
     * Removes entries by uuid, as reported back from the detail screen. The iterator's own remove
     * lets dataList shrink during the scan, and each uuid is also deleted from the database for
     * this type, with the adapter refreshed after each one.
     */
    private void removeDataList(List<String> collectList) {
        if (dataList != null && dataList.size() >= 1 && collectList != null && collectList.size() > 0) {
            for (int i = 0; i < collectList.size(); i++) {
                String collectUuid = collectList.get(i);
                Iterator<LocalBlackAndWhiteList> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    LocalBlackAndWhiteList localCollect = iterator.next();
                    String uuid = localCollect.getUuid();
                    if (uuid.equals(collectUuid)) {
                        iterator.remove();
                    }
                }
                LitePal.deleteAll(LocalBlackAndWhiteList.class, "uuid = ? and type = ?", collectUuid, type + "");
                if (adapter != null) {
                    adapter.setData(dataList);
                }
            }
        }
    }

    /**
     * Adds the entry to dataList and saves it unless dataList already holds the same address. The
     * comparison is exact String equality, so "A@b" and "a@b" count as different. A null list is
     * replaced with a new one so the entry still has a place.
     */
    private void removeDuplicate(LocalBlackAndWhiteList blackAndWhiteList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
            dataList.add(blackAndWhiteList);
            blackAndWhiteList.save();
        } else {
            int size = dataList.size();
            if (size == 0) {
                dataList.add(blackAndWhiteList);
                blackAndWhiteList.save();
            } else {
                for (int i = 0; i < size; i++) {
                    LocalBlackAndWhiteList list = dataList.get(i);
                    String address = list.getAddress();
                    if (address.equals(blackAndWhiteList.getAddress())) {
                        return;
                    }
                }     //说明集合中无重复
                dataList.add(blackAndWhiteList);
                blackAndWhiteList.save();
            }
        }
    }

    /**
     * One listener shared by every clickable view registered in initView, dispatching on view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_black_white_back:
                    backEvent();
                    break;
                case R.id.ll_add_black_list:
                    addBlackOrWhiteList();
                    break;
                case R.id.iv_address_clear:
                    cleanAddress();
                    break;
                case R.id.rl_go_contact:
                    // Opens the contact picker; a result carrying SEND_TYPE 1001 and a
                    // "contactData" extra is handled in onCreate.
                    Intent intent = new Intent(AddBlackListActivity.this, ContactActivity.class);
                    intent.putExtra("activityType", 1);
                    intent.putExtra("SEND_TYPE", 1001);
                    resultLauncher.launch(intent);
                    break;
                case R.id.tv_black_list_cancel:
                    // Leaves select mode and clears every selection flag, like the exit path of a
                    // long press.
                    selectMode = false;
                    selectNum = 0;
                    ll_black_list_head.setVisibility(View.VISIBLE);
                    ll_black_list_mode_select.setVisibility(View.GONE);
                    ll_remove_black_list.setVisibility(View.GONE);
                    ll_add_black_list.setVisibility(View.VISIBLE);
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setSelect(false);
                        }
                    }
                    adapter.setDataWithSelectMode(dataList, selectMode);
                    break;
                case R.id.tv_black_list_select_all:
                    // Marks every item selected and sets the count to the list size; an empty list
                    // gives a count of 0.
                    ll_black_list_head.setVisibility(View.GONE);
                    ll_black_list_mode_select.setVisibility(View.VISIBLE);
                    if (dataList != null && dataList.size() > 0) {
                        selectNum = dataList.size();
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setSelect(true);
                        }
                    } else {
                        selectNum = 0;
                    }
                    tv_black_list_select_count.setText(getResources().getString(R.string.selected) + selectNum + getResources().getString(R.string.people));
                    adapter.setData(dataList);
                    break;
                case R.id.ll_remove_black_list:
                    removeDataList();
                    break;
            }
        }
    };

    /**
     * One launcher serves both the contact picker and the detail screen. Results are told apart by
     * the SEND_TYPE extra in the returned data, not by which screen was opened.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        // registerForActivityResult must be called before the activity reaches the started state,
        // so the launcher is created here in onCreate. Only RESULT_OK with non-null data is
        // handled.
        resultLauncher = registerForActivityResult(new StartActivityForResultContract(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                int sendType = data.getIntExtra("SEND_TYPE", 0);
                if (sendType == 1001) {
                    // A picked contact is checked against the opposite list the same way as a
                    // typed address. It is then stored with the contact's own uuid and nickname
                    // and dataType "1", so if added it opens the detail screen on click.
                    LocalContact contactData = data.getParcelableExtra("contactData");
                    if (contactData != null) {
                        String address = contactData.getAddress();
                        LocalBlackAndWhiteList black = LitePal.where("address = ? and type = ?", address, type == 1 ? "2" : "1").findFirst(LocalBlackAndWhiteList.class);
                        if (black != null) {
                            if (type == 1) {
                                ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.this_contact_in_white_list));
                            } else {
                                ToastUtil3.show(AddBlackListActivity.this, getResources().getString(R.string.this_contact_in_black_list));
                            }
                            return;
                        }
                        LocalBlackAndWhiteList blackAndWhiteList = new LocalBlackAndWhiteList();
                        blackAndWhiteList.setAddress(address);
                        blackAndWhiteList.setNickName(contactData.getNickname());
                        blackAndWhiteList.setUuid(contactData.getUuid());
                        blackAndWhiteList.setType(type + "");
                        blackAndWhiteList.setDataType("1");
                        removeDuplicate(blackAndWhiteList);
                        addButtonStyle = 1;
                        ll_add_address.setVisibility(View.GONE);
                        rv_address_list.setVisibility(View.VISIBLE);
                        ll_add_black_list.setVisibility(View.VISIBLE);
                        tv_add_remove.setText(getResources().getString(R.string.save));
                        if (adapter != null) {
                            adapter.setData(dataList);
                        }
                    }
                } else if (sendType == 1002) {
                    // The detail screen reports one uuid to drop; it is wrapped in a one-element
                    // list for removeDataList.
                    String contactUuid = data.getStringExtra("uuid");
                    List<String> list = new ArrayList<>();
                    list.add(contactUuid);
                    removeDataList(list);
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        rv_address_list = findViewById(R.id.rv_address_list);
        ll_black_list_head = findViewById(R.id.ll_black_list_head);
        iv_black_white_back = findViewById(R.id.iv_black_white_back);
        tv_black_list_head = findViewById(R.id.tv_black_list_head);
        ll_black_list_mode_select = findViewById(R.id.ll_black_list_mode_select);
        tv_black_list_cancel = findViewById(R.id.tv_black_list_cancel);
        tv_black_list_select_count = findViewById(R.id.tv_black_list_select_count);
        tv_black_list_select_all = findViewById(R.id.tv_black_list_select_all);
        ll_add_address = findViewById(R.id.ll_add_address);
        rl_go_contact = findViewById(R.id.rl_go_contact);
        et_address = findViewById(R.id.et_address);
        iv_address_clear = findViewById(R.id.iv_address_clear);
        ll_add_black_list = findViewById(R.id.ll_add_black_list);
        iv_list_type = findViewById(R.id.iv_list_type);
        tv_add_remove = findViewById(R.id.tv_add_remove);
        tv_bw_tip_title = findViewById(R.id.tv_bw_tip_title);
        ll_remove_black_list = findViewById(R.id.ll_remove_black_list);
        tv_remove_list_text = findViewById(R.id.tv_remove_list_text);
        iv_black_white_back.setOnClickListener(clickListener);
        ll_add_black_list.setOnClickListener(clickListener);
        iv_address_clear.setOnClickListener(clickListener);
        rl_go_contact.setOnClickListener(clickListener);
        ll_remove_black_list.setOnClickListener(clickListener);
        tv_black_list_cancel.setOnClickListener(clickListener);
        tv_black_list_select_all.setOnClickListener(clickListener);
        // 禁止输入中文
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (codePoint >= 0x4E00 && codePoint <= 0x9FA5) {
                        return "";
                    }
                }
                return null;
            }
        };
        et_address.setFilters(new InputFilter[]{inputFilter});
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.enter_email));
        // The true flag makes 16 a dip value. The span is applied only to the hint, so typed text
        // keeps the view's own size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_address.setHint(spannableString);
        // Typing any non-blank text switches to input mode (style 2) and shows the Add button.
        // Clearing the text in input mode hides that button and the clear icon, so an empty
        // address cannot be submitted. In list mode empty text changes nothing, which the reset
        // order on add and on back relies on.
        et_address.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String address = s.toString().trim();
                if (TextUtils.isEmpty(address)) {
                    if (addButtonStyle == 2) {
                        iv_address_clear.setVisibility(View.GONE);
                        ll_add_black_list.setVisibility(View.GONE);
                    }
                } else {
                    addButtonStyle = 2;
                    tv_add_remove.setText(getResources().getString(R.string.add));
                    ll_add_black_list.setVisibility(View.VISIBLE);
                    iv_address_clear.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // type comes from the "type" extra and defaults to 0; any value other than 1 gets the
        // white-list texts below. initList runs last because its queries filter rows by type.
        type = getIntent().getIntExtra("type", 0);
        String headStr;
        String footStr;
        if (type == 1) {
            headStr = getResources().getString(R.string.black_list);
            footStr = getResources().getString(R.string.remove_from_blacklist);
            tv_bw_tip_title.setText(getResources().getString(R.string.black_tip_title));
        } else {
            headStr = getResources().getString(R.string.white_list);
            footStr = getResources().getString(R.string.remove_from_white_list);
            tv_bw_tip_title.setText(getResources().getString(R.string.white_tip_title));
        }
        if (!TextUtils.isEmpty(headStr)) {
            tv_black_list_head.setText(headStr);
            tv_remove_list_text.setText(footStr);
        }
        initList();
    }

    @Override
    public void onDestroy() {
        // Only the sizes of the live list and the load-time snapshot are compared. A changed count
        // writes "2" for the black list or "3" otherwise, and an equal count writes "". For
        // example, loading 3 entries and adding 1 gives 4 against 3, which writes the flag.
        if (dataList != null && oldDataList != null) {
            if (dataList.size() != oldDataList.size()) {
                if (type == 1) {
                    SharePreferenceUtil.setFilterConditionChange(AddBlackListActivity.this, "2");
                } else {
                    SharePreferenceUtil.setFilterConditionChange(AddBlackListActivity.this, "3");
                }
            } else {
                SharePreferenceUtil.setFilterConditionChange(AddBlackListActivity.this, "");
            }
        }
        super.onDestroy();
    }
}
