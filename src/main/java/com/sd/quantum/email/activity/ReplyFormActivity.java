/*
 * Shows the stored quick-reply messages in a list and lets the user add, edit and delete them.
 * initView sets the layout and finds the list, and onDeferredInit then attaches an adapter whose
 * callback routes delete (flag 2) to a confirm dialog and edit (flag 1) to a bottom sheet. The
 * bottom sheet is built once and reused for adding (null message) and editing. Every save or
 * delete writes through LitePal and then reloads the whole list through loadData.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.MsgFormManagerAdapter;
import com.sd.quantum.email.table.LocalQuickMsg;
import com.sd.quantum.email.utils.QuickMsgUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

import unnamed.AppVersionUtil;
import unnamed.ConfirmDialog2;
import unnamed.FolderUtils;
import unnamed.OperateCallback;
import unnamed.ToastUtil3;
import unnamed.UuidUtil;

/**
 * 回复表单
 *
 */

public class ReplyFormActivity extends BaseActivity {
    /**
     * Created in onDeferredInit and null before that, which is why the menu-manager click checks
     * it.
     */
    private  MsgFormManagerAdapter adapter;
    /**
     * Built lazily on the first showOperateDialog call and kept for later calls, together with the
     * views cached in the fields below.
     */
    private BottomSheetDialog operateDialog;
    public View dialogView;
    private ListView lvQuickMsg;
    private TextView tv_title;
    private TextView tv_dialog_detail;
     private View head;
    private TextView msgSave;
    private TextView msgCancel;
    private EditText msgContent;

    public ReplyFormActivity() {
    }

    /**
     * Runs only while operateDialog is null, so the layout is inflated and its views looked up a
     * single time.
     */
    private void initOperateDialog() {
        operateDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dialogView = LayoutInflater.from(this).inflate(R.layout.popupwindow_bottom_toolbar, null);
        msgSave = dialogView.findViewById(R.id.msg_save);
        msgCancel = dialogView.findViewById(R.id.msg_cancel);
        msgContent = dialogView.findViewById(R.id.msg_content);
        head = dialogView.findViewById(R.id.head);
        tv_title = dialogView.findViewById(R.id.tv_title);
        tv_dialog_detail=   dialogView.findViewById(R.id.tv_dialog_detail);


        operateDialog.setContentView(dialogView);

    }

    /**
     * Replaces the adapter's contents with the current stored list, so the screen matches storage
     * after each insert, update or delete.
     */
    private void loadData() {
        List<LocalQuickMsg> messages = QuickMsgUtil.getQuickMsgList();
        adapter.setMessages(messages);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // Starts with an empty list that loadData fills at the end of this method; lvQuickMsg must
        // already have been assigned by initView.
        adapter = new MsgFormManagerAdapter(this,new ArrayList<LocalQuickMsg>());
        lvQuickMsg.setAdapter(adapter);
        adapter.setCallback(new OperateCallback() {
            @Override
            public void onOperate(LocalQuickMsg msg, int flag) {
                // 2: 删除, 1: 编辑
                if (flag == 2) {
                    // The record is deleted only when the user confirms; cancelling just closes
                    // the dialog.
                    ConfirmDialog2 dialog = new ConfirmDialog2(ReplyFormActivity.this);
                    dialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                        @Override
                        public void SaveOnClick() {
                            dialog.dismiss();
                            msg.delete();
                            loadData();

                            ToastUtil3.show(ReplyFormActivity.this, getResources().getString(R.string.delete_success));
                        }
                    });
                    dialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setTitleText(FolderUtils.getResString(R.string.deleteTitle));
                    dialog.setContentText(FolderUtils.getResString(R.string.deleteContent));
                    dialog.setConfirmText(FolderUtils.getResString(R.string.delete2));
                    dialog.setCancelText(FolderUtils.getResString(R.string.quit2));
                } else if (flag == 1) {
                    // Editing reuses the same bottom sheet, prefilled from this message.
                    showOperateDialog(msg);
                }
            }
        });
        loadData();
    }

    @Override
    public void initView() {
        super.initView();

        // The layout must be set before the findViewById lookups below can find these views.
        setContentView(R.layout.activity_reply_form);
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.menuManager).setOnClickListener(clickListener);
        findViewById(R.id.add).setOnClickListener(clickListener);
        lvQuickMsg = findViewById(R.id.lv_quick_msg);
    }

    /**
     * A null msg means add: clear the text, show the detail line and use the add title. Otherwise
     * edit: hide the detail, and prefill with the English text when the type is "1" and the UI is
     * English, else with the main text.
     */
    public void showOperateDialog(LocalQuickMsg msg) {
        if (operateDialog == null) {
            initOperateDialog();
        }
        if (msg == null) {
            msgContent.setText("");
            tv_dialog_detail.setVisibility(View.VISIBLE);
            tv_title.setText(FolderUtils.getResString(R.string.addtittle));
        } else {
            tv_dialog_detail.setVisibility(View.GONE);
            tv_title.setText(FolderUtils.getResString(R.string.editContent));
            if ("1".equals(msg.getMsgType())&&AppVersionUtil.isEnglish(ReplyFormActivity.this)){
                msgContent.setText(msg.getMsgEn());
            }else {
                msgContent.setText(msg.getMsg());
            }

        }
            // The listeners are set again on every call so that the save handler captures the
            // current msg, not the one from a previous opening.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operateDialog.dismiss();
                }
            });


        msgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempContent = msgContent.getText().toString().trim();
                // Input is trimmed first, so whitespace-only text is rejected like empty text and
                // nothing is saved.
                if (TextUtils.isEmpty(tempContent)) {
                    showMessage(getResources().getString(R.string.please_input_content), false);
                    return;
                }

                if (msg == null) {

                    // 插入
                    int temp = 0;

                    // The new serial number is the highest stored serial_num plus one, or 0 when
                    // none exist; for example, a highest value of 4 gives the new record 5.
                    LocalQuickMsg tempMsg = LitePal.order("serial_num desc").findFirst(LocalQuickMsg.class);

                    if (tempMsg != null) {
                        temp = tempMsg.getSerial_num() + 1;
                    }

                    LocalQuickMsg msg = new LocalQuickMsg();
                    // User-added entries get type "2", the same text for both languages, a fresh
                    // UUID and the current time in milliseconds as a string.
                    msg.setMsg(tempContent).setMsgEn(tempContent).setMsgType("2").
                            setCreate_time(new Date().getTime() + "").setUuid(UuidUtil.newUuid()).setSerial_num(temp).save();
                } else {
                    // 更新
                    if ("1".equals(msg.getMsgType())){
                        if (AppVersionUtil.isEnglish(ReplyFormActivity.this)){
                            msg.setMsgEn(tempContent).save();
                        }else {
                            msg.setMsg(tempContent).save();
                        }


                    }else {
                        msg.setMsg(tempContent).setMsgEn(tempContent).save();
                    }
                }
                // The sheet is closed and the list reloaded only after a successful save path; the
                // empty-input return above leaves it open.
                operateDialog.dismiss();
                loadData();

            }
        });

        msgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateDialog.dismiss();

            }
        });
        operateDialog.show();
    }


    /**
     * Shared by the back, add and menu-manager views registered in initView.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.back: {
                    ReplyFormActivity.this.onBackPressed();
                    break;
                }

                case R.id.add:
                    showOperateDialog(null);
                    break;

                case R.id.menuManager: {
                    // Nothing happens before the adapter exists; afterwards each tap flips edit
                    // mode and relabels the tapped view to show "complete" while editing and the
                    // menu-manager text otherwise.
                    if (adapter != null) {
                        adapter.toggleEditMode();
                        if (adapter.isEditMode()) {
                            ((TextView) v).setText(getResources().getString(R.string.compelte));
                        } else {
                            ((TextView) v).setText(getResources().getString(R.string.menuManager));
                        }

                    }
                    break;
                }

            }
        }
    };


}
