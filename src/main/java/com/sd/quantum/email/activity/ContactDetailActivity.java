/*
 * Shows one saved contact or a bare address, together with the stored messages exchanged with it,
 * and offers edit, add, delete and compose actions. onDeferredInit reads a contact UUID or an
 * address from the intent, fills the header and settles queryAddress, then loadAllMessage merges
 * received and sent messages for that address into the list adapter. queryAddress is the shared
 * state that the message queries, the compose page and the editor all read. EventBus handlers
 * refresh the header when the contact is saved and prepend newly sent messages. onDeferredInit
 * relies on the views bound in initView.
 */
package com.sd.quantum.email.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.ToFromMsgAdapter;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.event.ContactSaveEvent;
import com.sd.quantum.email.event.MsgSentEvent;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.MailConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import unnamed.AddressUtil;
import unnamed.DensityUtil;
import unnamed.FolderUtils;
import unnamed.MailHelper;
import unnamed.TipUtil;
import unnamed.ToastUtil3;

public class ContactDetailActivity extends BaseActivity {
    private final static String TAG = "ContactDetail";

    /**
     * Extras read in onDeferredInit; an empty intentUUID means the address is not a saved contact,
     * which switches the menu to add, blocks delete and disables the save-event refresh.
     */
    private String intentUUID = "";
    private String intentAddress = "";
    private String queryAddress = "";
    private TextView tvContactHead;
    private TextView tvContactWhole;
    private ImageView ivBack;
    private ImageView ivMore;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvWriteMessage;

    private LinearLayout llPhoneWrapper;
    private RelativeLayout rlEmpty;
    private ListView lvMessage;

    private LinearLayout ll_contact;

    /**
     * Replaced by loadAllMessage when messages are found and prepended to by the sent-message
     * handler.
     */
    public List<MsgItem> messageItems = new ArrayList<>();
    private ToFromMsgAdapter toFromMsgAdapter;
    /**
     * Kept so showLogoutDialog can tell whether a confirmation is already on screen.
     */
    public AlertDialog deleteConfirmDialog;

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        Intent intent = getIntent();
        // With no intent, or with neither extra, there is nothing to show, so a tip appears and
        // the screen is left at once.
        if (intent == null) {
            TipUtil.show(ContactDetailActivity.this, tvContactHead, getResources().getString(R.string.toast_param_error), 2000);
            onBackPressed();
            return;
        }
        intentUUID = intent.getStringExtra("CONTACT_UUID_KEY");
        intentAddress = intent.getStringExtra("ADDRESS_KEY");
        if (TextUtils.isEmpty(intentUUID) && TextUtils.isEmpty(intentAddress)) {
            TipUtil.show(ContactDetailActivity.this, tvContactHead, getResources().getString(R.string.toast_param_error), 2000);
            onBackPressed();
            return;
        }
        // The adapter is attached before the contact lookup so that loadAllMessage can fill it.
        toFromMsgAdapter = new ToFromMsgAdapter(this, new ArrayList<MsgItem>());
        lvMessage.setAdapter(toFromMsgAdapter);
        if (!TextUtils.isEmpty(intentUUID)) {
            // A UUID that matches no stored contact is treated as a bad parameter and closes the
            // screen.
            LocalContact contact = LitePal.where("uuid=?", intentUUID).findFirst(LocalContact.class);
            if (contact == null) {
                TipUtil.show(ContactDetailActivity.this, tvContactHead, getResources().getString(R.string.toast_param_error), 2000);
                onBackPressed();
                return;
            }
            // 昵称
            String nickname = contact.getNickname();
            // An empty nickname falls back to a name derived from the stored address.
            if (TextUtils.isEmpty(nickname)) {
                nickname = AddressUtil.getNameFromAddress(contact.getAddress());
            }
            // 简称
            String sortName = AddressUtil.getShortName(nickname);

            tvContactHead.setText(sortName);
            tvContactWhole.setText(nickname);
            String phone = contact.getPhone();
            // An address passed alongside the UUID takes precedence over the contact's stored
            // address, both for display and for the message queries.
            if (TextUtils.isEmpty(intentAddress)) {
                queryAddress = contact.getAddress();
            } else {
                queryAddress = intentAddress;
            }
            tvAddress.setText(queryAddress);
            tvPhone.setText(phone);
            // The whole phone row is hidden when the contact has no phone.
            if (TextUtils.isEmpty(phone)) {
                llPhoneWrapper.setVisibility(View.GONE);
            } else {
                llPhoneWrapper.setVisibility(View.VISIBLE);
            }
        } else {
            // Address-only path: there is no contact row, so the address itself serves as the
            // name, and only the phone text view is hidden.
            queryAddress = intentAddress;
            tvPhone.setVisibility(View.GONE);
            String nickname = queryAddress;
            String sortName = AddressUtil.getShortName(nickname);
            tvContactHead.setText(sortName);
            tvContactWhole.setText(nickname);
            tvAddress.setText(queryAddress);
        }
        // Messages are loaded inline here using the queryAddress settled by the branches above.
        loadAllMessage(queryAddress);
    }

    /**
     * Received messages come first and sent ones follow. The merged list is then ordered by
     * LocalMsg's own comparison before conversion, so that comparison defines the display order.
     */
    private void loadAllMessage(String queryAddress) {
        List<LocalMsg> receiveList = loadReceiveMessage(queryAddress);
        List<LocalMsg> sendList = loadSendMessage(queryAddress);
        List<LocalMsg> messageList = new ArrayList<>();
        if (receiveList != null && receiveList.size() > 0) {
            messageList.addAll(receiveList);
        }
        if (sendList != null && sendList.size() > 0) {
            messageList.addAll(sendList);
        }
        // With no messages at all, the empty placeholder replaces the list and the adapter is left
        // as it was.
        if (messageList.size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
            lvMessage.setVisibility(View.GONE);
        } else {
            Collections.sort(messageList);
            rlEmpty.setVisibility(View.GONE);
            lvMessage.setVisibility(View.VISIBLE);
            List<MsgItem> list = MailConverter.localMsgsToMsgItems(messageList);
            messageItems = list;
            toFromMsgAdapter.setMsgList(messageItems);
        }
    }

    private List<LocalMsg> loadReceiveMessage(String queryAddress) {
        List<LocalMsg> receiveList;
        String account = EmailApplication.getConfig().getAccount();
        List<String> addresses = Arrays.asList(queryAddress.split("  "));
        // 地址以参数绑定，不直接拼接进查询语句
        String placeholders = TextUtils.join(",", Collections.nCopies(addresses.size(), "?"));
        String selectionArg = String.format("senderAddress in (%s)  and account =?", placeholders);
        // Two extra slots are needed: the clause at index 0 and the account at the end, matching
        // the final '?'.
        String[] conditions = new String[addresses.size() + 2];
        conditions[0] = selectionArg;
        for (int i = 0; i < addresses.size(); i++) {
            conditions[i + 1] = addresses.get(i);
        }
        conditions[conditions.length - 1] = account;
        receiveList = LitePal.where(conditions).find(LocalMsg.class);
        return receiveList;
    }

    /**
     * Collects sent-folder messages of the current account that involve any address in
     * queryAddress. Each message is tested in up to three steps and added at most once, because a
     * later step runs only when the earlier ones found no match.
     */
    private List<LocalMsg> loadSendMessage(String queryAddress) {
        List<LocalMsg> sendList = new ArrayList<>();
        // A null address yields an empty list without querying.
        if (queryAddress == null) {
            return sendList;
        }
        String account = EmailApplication.getConfig().getAccount();
        List<String> addressList = new ArrayList<>();
        addressList.add(account);
        // 从发件箱取出所有与我相关的信息
        List<LocalMsg> allSendMsgList = new ArrayList<>();
        // The true flag asks LitePal to load associated models eagerly, so the To and Cc rows are
        // available in the loop below.
        allSendMsgList.addAll(LitePal.where("folderName = ? and account = ?", FolderUtils.getSentFolderName(), account).find(LocalMsg.class, true));
        String[] splitAddresses = queryAddress.split("  ");
        if (allSendMsgList.size() == 0) {
            return sendList;
        }
        List<LocalTo> toList;
        List<LocalCc> ccList;
        for (int i = 0; i < allSendMsgList.size(); i++) {
            LocalMsg item = allSendMsgList.get(i);
            toList = item.getToList();
            ccList = item.getCcList();
            // 先查看个人发给单人地址
            boolean contained = false;
            // Step one: an exact match of the single recipient address against each
            // two-space-separated part.
            String addr = item.getRecipientAddress();
            if (!TextUtils.isEmpty(addr)) {
                for (int j = 0; j < splitAddresses.length; j++) {
                    if (addr.equals(splitAddresses[j])) {
                        contained = true;
                    }
                }
            }
            if (contained) {
                sendList.add(item);
            } else {
                // 再查看被搜索的地址是否包含收件人地址
                if (toList != null && toList.size() > 0) {
                    for (LocalTo to : toList) {
                        if (queryAddress.contains(to.getAddress())) {
                            contained = true;
                        }
                    }
                }
                if (contained) {
                    sendList.add(item);
                } else {
                    // 再查看被搜索的地址是否包含抄送人地址
                    if (ccList != null && ccList.size() > 0) {
                        for (LocalCc cc : ccList) {
                            if (queryAddress.contains(cc.getAddress())) {
                                contained = true;
                            }
                        }
                    }
                    if (contained) {
                        sendList.add(item);
                    }
                }
            }
        }
        return sendList;
    }

    private BottomSheetDialog operateDialog;
    private LinearLayout llContactEdit;
    private LinearLayout llContactAdd;
    private LinearLayout llContactAddToExsit;
    private LinearLayout llContactShare;
    private LinearLayout llContactDelete;
    private TextView tvContactOperateCancel;

    /**
     * Builds the operations sheet and routes every entry through operateClick; initView calls it
     * up front, and showOperateDialog builds it again only if it is missing.
     */
    private void initBottomSheetDialog() {
        operateDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_contact_operate, null);
        llContactEdit = contentView.findViewById(R.id.ll_contact_edit);
        llContactAdd = contentView.findViewById(R.id.ll_contact_add);
        llContactAddToExsit = contentView.findViewById(R.id.ll_contact_add_to_exsit);
        llContactShare = contentView.findViewById(R.id.ll_contact_share);
        llContactDelete = contentView.findViewById(R.id.ll_contact_delete);
        tvContactOperateCancel = contentView.findViewById(R.id.tv_contact_operate_cancel);
        llContactEdit.setOnClickListener(operateClick);
        llContactAdd.setOnClickListener(operateClick);
        llContactAddToExsit.setOnClickListener(operateClick);
        llContactShare.setOnClickListener(operateClick);
        llContactDelete.setOnClickListener(operateClick);
        tvContactOperateCancel.setOnClickListener(operateClick);
        operateDialog.setContentView(contentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 更新联系人
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ContactSaveEvent event) {
        if (TextUtils.isEmpty(intentUUID)) {
            return;
        }
        LocalContact contact = event.contact;
        if (contact == null) {
            return;
        }
        if (intentUUID.equals(contact.getUuid())) {
            intentUUID = contact.getUuid();
            // 昵称
            String nickname = contact.getNickname();
            // 简称
            String sortName = AddressUtil.getShortName(nickname);
            tvContactHead.setText(sortName);
            tvContactWhole.setText(nickname);
            String phone = contact.getPhone();
            // The saved address replaces queryAddress, so later compose and edit actions use it,
            // but the message list is not reloaded here.
            queryAddress = contact.getAddress();
            tvAddress.setText(queryAddress);
            tvPhone.setText(phone);
            if (TextUtils.isEmpty(phone)) {
                llPhoneWrapper.setVisibility(View.GONE);
            } else {
                llPhoneWrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MsgSentEvent event) {
        LocalMsg localMsg = event.localMsg;
        MsgItem item = MailConverter.localMsgToMsgItem(localMsg);
        messageItems.add(0, item);
        if (toFromMsgAdapter != null) {
            toFromMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The sheet offers edit for a saved contact and add for a bare address, chosen from intentUUID
     * each time it opens.
     */
    private void showOperateDialog() {
        if (operateDialog == null) {
            initBottomSheetDialog();
        }
        if (TextUtils.isEmpty(intentUUID)) {
            llContactEdit.setVisibility(View.GONE);
            llContactAdd.setVisibility(View.VISIBLE);
        } else {
            llContactEdit.setVisibility(View.VISIBLE);
            llContactAdd.setVisibility(View.GONE);
        }
        operateDialog.show();
    }

    private View.OnClickListener operateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sheet is closed before acting; share, add-to-existing and cancel have no case
            // below, so tapping them only closes it.
            if (operateDialog != null) {
                operateDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.ll_contact_edit:
                // Edit and add share one path, and toEdit picks the mode from intentUUID.
                case R.id.ll_contact_add:
                    toEdit();
                    break;
                case R.id.ll_contact_delete:
                    delete();
                    break;
            }
        }
    };

    /**
     * Opens the editor in update mode with the UUID for a saved contact, or in address mode with
     * queryAddress so that a new contact can be created from it.
     */
    private void toEdit() {
        Intent intent = new Intent(this, AddContactActivity.class);
        if (TextUtils.isEmpty(intentUUID)) {
            intent.putExtra("CONTACT_OPERATE_TYPE", "CONTACT_TYPE_ADDRESS");
            intent.putExtra("ADDRESS_KEY", queryAddress);
        } else {
            intent.putExtra("CONTACT_OPERATE_TYPE", "CONTACT_TYPE_UPDATE");
            intent.putExtra("CONTACT_UUID_KEY", intentUUID);
        }
        startActivity(intent);
    }

    private void delete() {
        // An address with no saved contact cannot be deleted, so a message is shown instead of the
        // confirmation dialog.
        if (TextUtils.isEmpty(intentUUID)) {
            showMessage(getResources().getString(R.string.toast_no_comments), false);
            return;
        }
        showLogoutDialog();
    }

    /**
     * Opens the compose page with queryAddress as recipients, no Cc, an empty subject, and a body
     * of blank lines followed by the sender footer.
     */
    private void toSendPage() {
        Set<String> toSet = new HashSet<>();
        Set<String> ccSet = new HashSet<>();
        // 多个地址拆分为收件人
        if (!TextUtils.isEmpty(queryAddress)) {
            if (queryAddress.trim().contains("  ")) {
                String[] split = queryAddress.split("  ");
                if (split.length > 1) {
                    for (int i = 0; i < split.length; i++) {
                        toSet.add(split[i]);
                    }
                }
            } else {
                toSet.add(queryAddress);
            }
        }
        String signature = "";
        // Seven line breaks leave room above the footer, which is built with an empty signature.
        String content = "<br><br><br><br><br><br><br>" + MailHelper.buildSenderFooterHtml(signature);
        Draft draft = new Draft()
                .setTo(toSet)
                .setCc(ccSet)
                .setSubject("")
                .setText(content);

        Intent intent = new Intent(this, SendActivity.class);
        intent.putExtra("draft", draft);
        startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_contact_detail);
        tvContactHead = findViewById(R.id.tv_contact_head);
        tvContactWhole = findViewById(R.id.tv_contact_whole);
        ivBack = findViewById(R.id.iv_back);
        ivMore = findViewById(R.id.iv_more);
        tvAddress = findViewById(R.id.tv_address);
        tvPhone = findViewById(R.id.tv_phone);
        tvWriteMessage = findViewById(R.id.tv_write_message);
        llPhoneWrapper = findViewById(R.id.ll_phone_wrapper);
        rlEmpty = findViewById(R.id.rl_empty);
        lvMessage = findViewById(R.id.lv_message);

        ll_contact = findViewById(R.id.ll_contact);
        ivBack.setOnClickListener(onClickListener);
        ivMore.setOnClickListener(onClickListener);
        tvWriteMessage.setOnClickListener(onClickListener);

        tvAddress.setOnClickListener(onClickListener);

        // Long-pressing the contact block copies the displayed address text. Returning false
        // leaves the long click unconsumed.
        ll_contact.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, tvAddress.getText().toString()));
                ToastUtil3.show(ContactDetailActivity.this, getResources().getString(R.string.toast_copy_finish));
                return false;
            }
        });

        initBottomSheetDialog();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 回退
                case R.id.iv_back:
                    onBackPressed();
                    break;
                // 更多
                case R.id.iv_more:
                    showOperateDialog();
                    break;
                // 编写邮件
                case R.id.tv_write_message:
                    toSendPage();
                    break;
                // Tapping the address also opens compose, like the write button.
                case R.id.tv_address:
                    toSendPage();
                    break;
            }
        }
    };

    /**
     * Builds and shows the delete confirmation unless one is already showing, so repeated taps do
     * not stack dialogs; otherwise each call creates a fresh dialog.
     */
    private void showLogoutDialog() {
        if (deleteConfirmDialog == null || !deleteConfirmDialog.isShowing()) {
            LinearLayout contentView = (LinearLayout) View.inflate(ContactDetailActivity.this, R.layout.layout_delete_account_confirm, null);
            deleteConfirmDialog = new AlertDialog.Builder(ContactDetailActivity.this).create();
            deleteConfirmDialog.setView(contentView);
            Window window = deleteConfirmDialog.getWindow();
            // A zero colour is fully transparent, so the inflated layout supplies the visible
            // background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
            deleteConfirmDialog.show();
            // Height and offset are set after show(). Integer division runs before the multiply,
            // e.g. a 1919-pixel screen gives 1919/4*3 = 1437 and y = 1919/9 = 213.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = DensityUtil.getScreenHeight(ContactDetailActivity.this) / 4 * 3;//dialog的高度
            attributes.y = DensityUtil.getScreenHeight(ContactDetailActivity.this) / 9;
            window.setAttributes(attributes);
            deleteConfirmDialog.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteConfirmDialog.dismiss();
                }
            });

            deleteConfirmDialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count above zero counts as deleted, and the screen then closes; on zero
                    // the failure message appears and the dialog stays open.
                    int delete = ContactUtil.delete(intentUUID);
                    if (delete > 0) {
                        showDeleteSuccessToast(ContactDetailActivity.this, getResources().getString(R.string.toast_delete_success), false);
                        onBackPressed();
                    } else {
                        showDeleteFailedToast(ContactDetailActivity.this, getResources().getString(R.string.toast_delete_fail), false);
                    }
                }
            });

        }
    }

    /**
     * Both static helpers only forward to showMessage; they differ just in the text callers pass.
     */
    public static void showDeleteSuccessToast(ContactDetailActivity contactDetailActivity, String e, boolean isLong) {
        contactDetailActivity.showMessage(e, isLong);
    }

    public static void showDeleteFailedToast(ContactDetailActivity contactDetailActivity, String e, boolean isLong) {
        contactDetailActivity.showMessage(e, isLong);
    }
}
