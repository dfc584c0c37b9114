/*
 * A contact editor screen: initView builds the layout and listeners, then onDeferredInit reads the
 * launch intent to pick a mode and fills the name, the description and dynamic lists of address
 * and phone rows. addAddress and addPhone inflate one row each and call the refresh methods, so
 * only the last row shows its add button and every other row shows its remove button. saveContact
 * reads the rows back in order, validates and de-duplicates them, and joins each list with a
 * two-space separator. It hands the result to ContactUtil.checkAndSave and then closes the screen.
 * onDeferredInit uses views assigned in initView, so initView must have run first.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.table.LocalContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.litepal.LitePal;

import unnamed.AddressUtil;
import unnamed.DensityUtil;
import unnamed.FolderUtils;
import unnamed.TipUtil;
import unnamed.ToastUtil3;
import unnamed.UuidUtil;

/*
新建联系人
 */
public class AddContactActivity extends BaseActivity {
    private static final String TAG = "AddContactActivity";
    private ImageView ivBack;
    private TextView tvSave;
    private ImageView ivNameClear;
    private EditText etContactName;
    private EditText etContactDes;
    private LinearLayout llAddressContainer;
    private LinearLayout llPhoneContainer;
    private AppBarLayout appBarLayout;
    private TextView tv_contact_title;
    private LinearLayout llHead;
    private RelativeLayout toolBar;
    /**
     * Full header height in pixels, set in initView from 70dp. The scroll listener shrinks llHead
     * starting from this base value.
     */
    private int headHeight;

    //操作类型
    public String operateType = "";
    /**
     * Set only in update mode and empty otherwise. Whatever it holds is the uuid passed to
     * ContactUtil.checkAndSave.
     */
    public String contactUuid = "";
    /**
     * Prefilled address from ADDRESS_KEY in address mode. The update branch declares a local
     * variable of the same name that shadows this field.
     */
    public String address = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        Intent intent = getIntent();
        // May be null when the extra is missing. The equals calls are made on the constants, so a
        // null value falls through to the final else branch and its tip.
        operateType = intent.getStringExtra("CONTACT_OPERATE_TYPE");

        if ("CONTACT_TYPE_EMPTY".equals(operateType)) {
            tv_contact_title.setText(FolderUtils.getResString(R.string.edit_contact));
            addAddress("", true);
            addPhone("");
        } else {
            tv_contact_title.setText(FolderUtils.getResString(R.string.contact_info));
            if ("CONTACT_TYPE_UPDATE".equals(operateType)) {
                contactUuid = getIntent().getStringExtra("CONTACT_UUID_KEY");
                // Without a uuid nothing can be looked up, so the method returns after the tip and
                // leaves both row containers empty.
                if (TextUtils.isEmpty(contactUuid)){
                    TipUtil.show(this, etContactName, getResources().getString(R.string.uuid_bug), 2000);
                    return;
                }
                LocalContact contact = LitePal.where("uuid=?", contactUuid).findFirst(LocalContact.class);

                // An unknown uuid still gets one blank row of each kind. contactUuid keeps its
                // value, so a later save passes that uuid on.
                if (contact == null) {
                    addAddress("", true);
                    addPhone("");
                    return;
                }

                String address = contact.getAddress();
                String nickname = contact.getNickname();
                String description = contact.getDescription();

                etContactName.setText(nickname);
                etContactDes.setText(description);
                if (TextUtils.isEmpty(address)) {
                    addAddress("", true);

                } else {
                    String[] split = address.split("  ");
                    // split drops trailing empty strings. A value made only of separators, such as
                    // "  ", therefore yields an empty array and needs this blank-row fallback.
                    if (split.length == 0) {
                        addAddress("", true);
                    } else {
                        for (int i = 0; i < split.length; i++) {
                            addAddress(split[i], true);
                        }
                    }
                }

                String phone = contact.getPhone();
                if (TextUtils.isEmpty(phone)) {
                    addPhone("");
                } else {
                    // Phones use the same two-space format and the same empty-array fallback as
                    // addresses.
                    String[] split = phone.split("  ");
                    if (split.length == 0) {
                        addPhone("");
                    } else {
                        for (int i = 0; i < split.length; i++) {
                            addPhone(split[i]);
                        }
                    }
                }

            } else if ("CONTACT_TYPE_ADDRESS".equals(operateType)) {
                address = intent.getStringExtra("ADDRESS_KEY");
                // isEdit false locks the field only when the passed address is non-empty. A
                // missing or empty address leaves the field editable.
                addAddress(address, false);
                addPhone("");
            } else {
                TipUtil.show(this, etContactDes, getResources().getString(R.string.uuid_bug), 2000);
            }
        }
    }

    /**
     * Inflates one address row, wires its buttons and appends it as the container's last child.
     * refreshAddressList then moves the add button onto this new row.
     */
    private void addAddress(String address, boolean isEdit) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.contact_address_et, null);
        View btAdd = itemView.findViewById(R.id.bt_add_container);
        View btRemove = itemView.findViewById(R.id.bt_remove_container);
        EditText etAddress = itemView.findViewById(R.id.et_address);
        etAddress.setText(address);
        if (!isEdit && !TextUtils.isEmpty(address)) {
            etAddress.setEnabled(false);
        }

        etAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the red marking that saveContact applies to an invalid entry once the
                // user clicks the field again.
                etAddress.setTextColor(Color.BLACK);
            }
        });

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress("", true);
            }
        });

        btRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-last rows show this button, so the last row can never be removed here.
                // At least one row therefore stays once any row was added.
                llAddressContainer.removeView(itemView);
                refreshAddressList();
            }
        });

        llAddressContainer.addView(itemView);
        refreshAddressList();
    }

    /**
     * Same pattern as addAddress, but for a phone row and without the locked-field option.
     */
    private void addPhone(String phone) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.contact_phone_et, null);
        View btAdd = itemView.findViewById(R.id.iv_contact_add_phone);
        View btRemove = itemView.findViewById(R.id.iv_contact_delete_phone);
        EditText etPhone = itemView.findViewById(R.id.et_phone);
        etPhone.setText(phone);

        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhone.setTextColor(Color.BLACK);
            }
        });

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhone("");
            }
        });

        btRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPhoneContainer.removeView(itemView);
                refreshPhoneList();
            }
        });

        llPhoneContainer.addView(itemView);
        refreshPhoneList();
    }

    /**
     * 初始化滑动
     */
    private void initScrollListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // verticalOffset is zero when the bar is fully expanded and turns negative as it
                // collapses, hence the absolute value.
                float alphaY = Math.abs(verticalOffset);
                float matchY = layout.getTotalScrollRange();
                // Gives the fraction of the scroll range still left, floored at 0.6. With a 200px
                // range, an offset of -50 gives 0.75, and -200 gives 0, which is raised to 0.6.
                float scale = Math.max((matchY - alphaY) / matchY, 0.6f);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) llHead.getLayoutParams();
                // Adding 0.5 rounds to the nearest pixel before the int cast. A 210px head at
                // scale 0.75 gives 157.5 + 0.5, stored as 158.
                layoutParams1.height = (int) (headHeight * scale + 0.5f);
                toolBar.setScaleY(scale);
                toolBar.setScaleX(scale);
                llHead.setLayoutParams(layoutParams1);

            }
        });

        etContactDes.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the sequence handed to beforeTextChanged. afterTextChanged tests its
                // length against the limit of 40.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = etContactDes.getSelectionStart();   //获取光标位置
                selectionEnd = etContactDes.getSelectionEnd();
                if (temp.length() > 40) {
                    ToastUtil3.show(AddContactActivity.this, getResources().getString(R.string.address_des_bug));
                    // Over the limit, this removes from one place before the cursor up to the
                    // selection end, which is the character just typed when nothing is selected.
                    // It then rewrites the text and puts the cursor at index 40.
                    s.delete(selectionStart - 1, selectionEnd);
                    etContactDes.setText(s);
                    etContactDes.setSelection(40);
                }
            }
        });
    }

    /**
     * Runs after every add or remove, so the add button appears only on the last address row and
     * the remove button only on the others. With a single row, that row shows add only.
     */
    private void refreshAddressList() {
        int childCount = llAddressContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = llAddressContainer.getChildAt(i);

            View btAdd = view.findViewById(R.id.bt_add_container);
            View btRemove = view.findViewById(R.id.bt_remove_container);
            if (i == childCount - 1) {
                btAdd.setVisibility(View.VISIBLE);
                btRemove.setVisibility(View.GONE);
            } else {
                btAdd.setVisibility(View.GONE);
                btRemove.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Phone counterpart of refreshAddressList, following the same last-row rule.
     */
    private void refreshPhoneList() {
        int childCount = llPhoneContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = llPhoneContainer.getChildAt(i);

            View btAdd = view.findViewById(R.id.iv_contact_add_phone);
            View btRemove = view.findViewById(R.id.iv_contact_delete_phone);
            if (i == childCount - 1) {
                btAdd.setVisibility(View.VISIBLE);
                btRemove.setVisibility(View.GONE);
            } else {
                btAdd.setVisibility(View.GONE);
                btRemove.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_add_contact);

        ivBack = findViewById(R.id.iv_contact_back);
        tvSave = findViewById(R.id.tv_contact_save);
        ivNameClear = findViewById(R.id.iv_contact_name_clear);
        etContactName = findViewById(R.id.et_contact_name);
        etContactDes = findViewById(R.id.et_contact_des);
        llAddressContainer = findViewById(R.id.ll_address_container);
        llPhoneContainer = findViewById(R.id.ll_phone_container);
        appBarLayout = findViewById(R.id.appbar);
        tv_contact_title = findViewById(R.id.tv_contact_title);
        llHead = findViewById(R.id.ll_head);
        toolBar = findViewById(R.id.toolbar);

        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivNameClear.setOnClickListener(this);
        headHeight = DensityUtil.dip2px(this, 70);

        // The listeners use appBarLayout, llHead, toolBar and etContactDes, so this call comes
        // after those lookups.
        initScrollListener();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the three views registered in initView, each with this activity as
        // its listener.
        switch (v.getId()) {

            case R.id.iv_contact_back:
                onBackPressed();
                break;

            case R.id.tv_contact_save:
                saveContact();
                break;

            case R.id.iv_contact_name_clear:
                if (etContactName != null) {
                    etContactName.setText("");
                }
                break;
        }
    }

    /**
     * 保存联系人
     */
    private void saveContact() {

        // Checks run in a fixed order, and the first failure shows a tip and returns without
        // saving. The order is name, row count, each address, at least one address, duplicate
        // addresses, each phone, then duplicate phones.
        String nickName = etContactName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            TipUtil.show(this, llAddressContainer, getResources().getString(R.string.name_empty), 2000);
            return;
        }

        List<String> addressList = new ArrayList<>();
        int childCount = llAddressContainer.getChildCount();
        if (childCount == 0) {
            TipUtil.show(this, llAddressContainer, getResources().getString(R.string.add_empty), 2000);
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = llAddressContainer.getChildAt(i);
            EditText etAddress = view.findViewById(R.id.et_address);
            String address = etAddress.getText().toString().trim();

            // Blank rows are skipped rather than rejected. The first non-empty invalid address is
            // turned red and focused, and later rows are not checked.
            if (!TextUtils.isEmpty(address)) {
                if (AddressUtil.isEmail(address)) {
                    etAddress.setTextColor(Color.BLACK);
                    addressList.add(address);
                } else {
                    etAddress.setTextColor(Color.RED);
                    etAddress.requestFocus();
                    TipUtil.show(this, llAddressContainer, getResources().getString(R.string.add_bug), 2000);
                    return;
                }
            }
        }
        // Catches the case where rows exist but every one of them was blank.
        if (addressList.size() == 0) {
            TipUtil.show(this, llAddressContainer, getResources().getString(R.string.add_items_is_empty), 2000);
            return;
        }

        boolean b = false;
        if (addressList.size() > 1) {
            // A set smaller than the list means an entry repeats, e.g. [a, b, a] gives a set of 2
            // against a list of 3. Matching is exact after trim, so letter case counts.
            b = new HashSet<String>(addressList).size() < addressList.size();
        }
        if (b) {
            TipUtil.show(this, llAddressContainer, getResources().getString(R.string.add_repeat), 2000);
            return;
        }

        // Packed into one string with a two-space separator, the same separator onDeferredInit
        // splits on when the contact is reopened.
        String address = UuidUtil.join(addressList, "  ");


        String des = etContactDes.getText().toString().trim();
        // Phones are optional: unlike addresses, there is no row-count or at-least-one check, so
        // an empty phone list is passed on.
        List<String> phoneList = new ArrayList<>();
        int phoneChildCount = llPhoneContainer.getChildCount();
        for (int i = 0; i < phoneChildCount; i++) {
            View view = llPhoneContainer.getChildAt(i);
            EditText etPhone = view.findViewById(R.id.et_phone);
            String phone = etPhone.getText().toString().trim();

            if (!TextUtils.isEmpty(phone)) {
                if (AddressUtil.isPhoneNumber(phone)) {
                    etPhone.setTextColor(Color.BLACK);
                    phoneList.add(phone);
                } else {
                    etPhone.setTextColor(Color.RED);
                    etPhone.requestFocus();
                    TipUtil.show(this, llPhoneContainer, getResources().getString(R.string.phone_bug), 2000);
                    return;
                }
            }
        }

        // Reuses the flag for the phone duplicate check, which follows the same set-size rule as
        // the addresses.
        b = false;
        if (phoneList.size() > 1) {
            b = new HashSet<String>(phoneList).size() < phoneList.size();
        }
        if (b) {
            TipUtil.show(this, llPhoneContainer, getResources().getString(R.string.phone_repeat), 2000);
            return;
        }
        String phone = UuidUtil.join(phoneList, "  ");

        // contactUuid is empty unless the screen was opened in update mode with a uuid.
        ContactUtil.checkAndSave(address, nickName, phone, des, contactUuid);

        // Leaves the screen once the contact has been handed to checkAndSave.
        onBackPressed();
    }


}
