/*
 * Backs a ListView of mail accounts, each row listing that account's synced folders with edit and
 * delete buttons, plus a button for adding a folder. Taps open one of two lazily built
 * bottom-sheet dialogs that the adapter then reuses: the operate dialog collects a name for
 * creating or renaming and hands the save click to SaveFolderClickListener, while the delete
 * dialog runs the IMAP delete itself. Progress and results reach the host as FolderOperateEvent
 * objects on the FolderOperateCallback, and the static accessors expose callback, context, name
 * input and operate dialog to the save listener and the folder callbacks.
 */
package com.sd.quantum.email.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.FolderOperateEvent;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.model.FolderItem;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalFolder;
import com.sd.quantum.email.utils.MailConverter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import unnamed.FolderOperateCallback;
import unnamed.FolderUtils;

public class FolderManagerAdapter extends BaseAdapter {
    private static String TAG="FolderManagerAdapter";
    private Context mContext;
    /**
     * Never null after construction or updateList, both of which substitute an empty list for
     * null, so getCount can call size directly.
     */
    private List<LocalConfig> mList=new ArrayList<>();
    private FolderOperateCallback callback;
    /**
     * Each dialog is built on first use and kept for the adapter's lifetime; the show methods
     * reattach click listeners on every call so they capture the current account and folder.
     */
    private BottomSheetDialog operateDialog,deleteDialog;
    private EditText etFolderName;
    private TextView save,cancel,cMail,deleteCancel,deleteConfirm;
    public View operateView;
    private View deleteLayout;
    private RelativeLayout operateHead;

    public FolderManagerAdapter(Context context, List<LocalConfig> list, FolderOperateCallback callback){
        this.mContext = context;
        if (list==null){
            this.mList = new ArrayList<>();
        } else {
            this.mList = list;
        }
        this.callback=callback;
    }

    /**
     * Builds the delete confirmation sheet and caches its two buttons; showDeleteDialog calls it
     * only while deleteDialog is still null.
     */
    private void initDeleteDialog(){
        deleteDialog=new BottomSheetDialog(mContext,R.style.BottomSheetDialog);
        deleteLayout = LayoutInflater.from(mContext).inflate(R.layout.bottom_folder_delete_dialog,null);
        deleteCancel=deleteLayout.findViewById(R.id.tv_delete_cancel);
        deleteConfirm=deleteLayout.findViewById(R.id.tv_delete_confirm);
        deleteDialog.setContentView(deleteLayout);
    }

    private void initOperateDialog(){
        operateDialog=new BottomSheetDialog(mContext,R.style.BottomSheetDialog);
        operateView= LayoutInflater.from(mContext).inflate(R.layout.bottom_folder_manage_dialog,null);
        save=operateView.findViewById(R.id.tv_save);
        cancel=operateView.findViewById(R.id.tv_cancel);
        cMail=operateView.findViewById(R.id.tv_mail);
        etFolderName=operateView.findViewById(R.id.et_folder_name);
        operateHead = operateView.findViewById(R.id.rl_operate_head);

        operateDialog.setContentView(operateView);

        // Clearing on dismiss keeps a rename's prefilled name from reappearing when the dialog is
        // next opened for creating, since showOperateDialog only writes the field when
        // selectFolder is non-empty.
        operateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (etFolderName!=null){
                    etFolderName.setText("");
                }
            }
        });
    }

    /**
     * Confirm loads the account's LocalConfig, converts it to an EmailKit.Config, sends a progress
     * event and asks the IMAP service to delete selectFolder; a failure forwards the service
     * message, a success removes the matching LocalFolder rows and sends a success event.
     */
    private void showDeleteDialog(final String account,final String selectFolder){
        if (deleteDialog==null){
            initDeleteDialog();
        }
        // Listeners are replaced on every call, so only the most recently shown account and folder
        // are acted on.
        deleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The configuration is read when the user confirms, not when the dialog opened.
                LocalConfig localConfig = LitePal
                        .where("account = ?",account)
                        .findFirst(LocalConfig.class);
                EmailKit.Config config = MailConverter.localConfigToConfig(localConfig);

                // 显示加载对话框
                FolderOperateEvent event=new FolderOperateEvent(false,true,false,mContext.getResources().getString(R.string.setting_folder_manage_tip_seven));
                callback.onEvent(event);

                EmailKit.useIMAPService(config).deleteFolder(config, selectFolder, new EmailKit.DeleteFolderCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        // 关闭加载动画
                        callback.onEvent(new FolderOperateEvent(false,false,false,msg));
                    }

                    // Local rows are matched on the folder name the service reports, paired with
                    // the account captured when the dialog was shown.
                    @Override
                    public void onSuccess(String folderName) {
                        // 删除表中相关配置
                        LitePal.deleteAll(LocalFolder.class, "account = ? and folderName = ?", account, folderName);
                        callback.onEvent(new FolderOperateEvent(false,false,true,mContext.getResources().getString(R.string.common_successfully_deleted)));
                    }
                });
            }
        });

        deleteDialog.show();
    }


    /**
     * Opens the create/rename sheet for account; an empty selectFolder leaves the field blank for
     * a new folder, a non-empty one prefills it for renaming, and SaveFolderClickListener later
     * picks create or rename from that same folder name.
     */
    public void showOperateDialog(final String account,final String selectFolder){
        if (operateDialog==null){
            initOperateDialog();
        }
        operateHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateDialog.dismiss();
            }
        });

        // Example: "Work" fills the field and places the cursor at index 4, after its last
        // character.
        if (!TextUtils.isEmpty(selectFolder)){
            etFolderName.setText(selectFolder);
            etFolderName.setSelection(selectFolder.length());
        }
        cMail.setText(account);

        // The config is resolved now and captured in the save listener, so a save uses the account
        // settings as they were when the dialog opened.
        LocalConfig localConfig = LitePal
                .where("account = ?",account)
                .findFirst(LocalConfig.class);
        EmailKit.Config config = MailConverter.localConfigToConfig(localConfig);

        save.setOnClickListener(new SaveFolderClickListener(this, account, selectFolder, config));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field before dismissing; the dismiss listener clears it as well.
                etFolderName.setText("");
                operateDialog.dismiss();
            }
        });
        operateDialog.show();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Row view cache stored in the row view's tag so recycled rows skip findViewById.
     */
    static public class ItemHolder{
        public TextView nameText;
        public LinearLayout leftContainer;
        public LinearLayout rightContainer;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String account=mList.get(position).getAccount();
        ItemHolder holder;
        View view;
        if (convertView==null){
            holder=new ItemHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.item_account_for_folder,null);
            holder.nameText=view.findViewById(R.id.tv_email_title);
            holder.leftContainer=view.findViewById(R.id.ll_container_email);
            holder.rightContainer=view.findViewById(R.id.ll_container_add_folder);
            view.setTag(holder);
        }else {
            holder=(ItemHolder) convertView.getTag();
            view=convertView;
        }

        holder.nameText.setText(account);
        // Folder rows are rebuilt on every bind, so a recycled row must first drop the previous
        // account's folders.
        holder.leftContainer.removeAllViews();

        holder.rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty folder name opens the dialog in create mode.
                showOperateDialog(account,"");
            }
        });

        // 将同步文件夹显示到账号列表
        List<FolderItem> folderList = FolderUtils.getSyncFoldersOf(account);
        // A null or empty result leaves the container empty, so the row shows only the account
        // name and the add button.
        if(folderList!=null && folderList.size()>0){
            for(final FolderItem folder : folderList){
                View subView=LayoutInflater.from(mContext).inflate(R.layout.item_manage_folder,null);

                TextView subNameText= subView.findViewById(R.id.tv_folder_name);
                ImageView editImg=subView.findViewById(R.id.iv_item_edit);
                ImageView deleteImg=subView.findViewById(R.id.iv_item_delete);

                editImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit and delete act on enName, while the row displays chName.
                        showOperateDialog(account,folder.enName);
                    }
                });
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除按钮
                        showDeleteDialog(account,folder.enName);
                    }
                });

                subNameText.setText(folder.chName);
                holder.leftContainer.addView(subView);
            }
        }

        return view;
    }

    /**
     * Same null handling as the constructor, then redraws all rows.
     */
    public void updateList(List<LocalConfig> list){
        if (list==null){
            this.mList = new ArrayList<>();
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    // Accessors used by the save listener and the folder callbacks
    public static FolderOperateCallback callbackOf(FolderManagerAdapter adapter){
        return adapter.callback;
    }

    /**
     * Returns null until showOperateDialog has built the operate dialog for the first time.
     */
    public static EditText folderNameInputOf(FolderManagerAdapter adapter){
        return adapter.etFolderName;
    }

    public static Context contextOf(FolderManagerAdapter adapter){
        return adapter.mContext;
    }

    /**
     * Also null before the first showOperateDialog call, because initOperateDialog is the only
     * place it is assigned.
     */
    public static BottomSheetDialog operateDialogOf(FolderManagerAdapter adapter){
        return adapter.operateDialog;
    }
}
