/*
 * Backs a mail list ListView by binding each MsgItem to a recycled row, showing its sender,
 * subject, summary, date, read, star and attachment state, and a warning label. The label comes
 * from the account's domain and from keyword, black and white lists, which are loaded through
 * LitePal at construction and can be reloaded. Swipe-menu buttons for delete, read and star call
 * MessageOperator with the main-thread handler, and the handler's replies update mList and refresh
 * the list. Long press and row taps drive a multi-select mode held in selectMode and idList,
 * reported through BatchModeEvent posts and the SelectionListener callback. The adapter registers
 * on EventBus in its constructor and takes sticky read-state, summary and content-mode events on
 * the main thread.
 */
package com.sd.quantum.email.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.activity.SendActivity;
import com.sd.quantum.email.activity.WatchActivity;
import com.sd.quantum.email.utils.CharacterParser;
import com.sd.quantum.email.event.BatchModeEvent;
import com.sd.quantum.email.event.ContentModeChangeEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.MsgReadEvent;
import com.sd.quantum.email.event.MsgStarEvent;
import com.sd.quantum.email.kit.BatchMessageTask;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.MessageOperator;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.swipe.SwipeMenuLayout;
import com.sd.quantum.email.table.KeywordList;
import com.sd.quantum.email.table.LocalBlackAndWhiteList;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.CheckBox;
import com.sd.quantum.email.widget.Star;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import unnamed.AddressUtil;
import unnamed.AiSwitchConfig;
import unnamed.DateFormatUtil;
import unnamed.FolderUtils;
import unnamed.MailHelper;
import unnamed.ThemeColorUtil;
import unnamed.ToastUtil3;

public class MsgAdapter extends BaseAdapter {

    private static String TAG = MsgAdapter.class.getSimpleName();

    /**
     * Rows currently shown; getCount, getItem and getView index into it, so every position handed
     * out by the list refers to whichever list is current at that moment.
     */
    private List<MsgItem> mList = new ArrayList<>();
    private Context mContext;

    private String folderName = "INBOX";
    private String contentMode = "item_content_mode_decode";
    /**
     * ARGB colour flashed on a row while it collapses, then replaced by 0 (fully transparent) when
     * the animation ends.
     */
    private final int deleteColor = 0xFFF76E6B;

    private int mHideColor = 0xFF4296FF;
    private int mTextColor = 0xFF333333;
    /**
     * The default here is replaced in the constructor by the theme colour, which is painted behind
     * selected rows in select mode.
     */
    private int mSelectedColor = 0x22FF0000;
    /**
     * Optional; every call site checks it for null before reporting the selection count.
     */
    private SelectionListener callBack;
    private ListView msgListView;
    /**
     * Uids whose rows are collapsed with a highlight each time they are bound; it may be the
     * caller's own list after setRemoveList.
     */
    private List<Long> removeList = new ArrayList<>();
    /**
     * When true, rows show check boxes and hide the swipe buttons, and a tap toggles the row's uid
     * in idList instead of opening the mail.
     */
    private boolean selectMode = false;
    /**
     * These three lists are read from the database once, when the adapter is built, and change
     * only through the reload methods below.
     */
    private List<KeywordList> keywordList = LitePal.findAll(KeywordList.class);//关键字列表
    private List<LocalBlackAndWhiteList> blackList = LitePal.where("type = ?", "1").find(LocalBlackAndWhiteList.class);//黑名单列表
    private List<LocalBlackAndWhiteList> whiteList = LitePal.where("type = ?", "2").find(LocalBlackAndWhiteList.class);//白名单列表

    /**
     * Tied to the main looper so that results from message operations can touch views and mList;
     * what 1 carries a SwipeMenuLayout in obj and a position in arg1, what 5 carries a
     * MsgStarEvent, and what 2, 4 and 6 each carry a String shown as a toast.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 删除消息
                    SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) msg.obj;
                    int position = msg.arg1;
                    // The item is read from the tag set in deleteMsg rather than looked up by
                    // arg1, so removal is by object and still hits the right item if positions
                    // shifted after the tap.
                    MsgItem target = (MsgItem) swipeMenuLayout.getTag(R.id.view_msg_item_swipe_layout);
                    collapseView(swipeMenuLayout, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            swipeMenuLayout.setBackgroundColor(deleteColor);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            swipeMenuLayout.setBackgroundColor(0);
                            // The item leaves mList only after the 300 ms collapse has finished,
                            // and the refresh then rebinds the rows that remain.
                            mList.remove(target);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
                case 2:
                    String message = (String) msg.obj;
                    ToastUtil3.show(message);
                    break;
                case 4:
                    message = (String) msg.obj;
                    ToastUtil3.show(message);
                    break;
                case 5:
                    // 星标消息
                    MsgStarEvent starEvent = (MsgStarEvent) msg.obj;
                    // Removing the entry clears the request that the star button registered for
                    // this position; with no entry, the list is refreshed but no item changes.
                    MsgItem starTarget = starTargets.remove(starEvent.position);
                    if (starTarget != null) {
                        starTarget.setStared(starEvent.stared);
                    }
                    notifyDataSetChanged();
                    break;
                case 6:
                    message = (String) msg.obj;
                    ToastUtil3.show(message);
                    break;
            }
        }
    };
    /**
     * Uids of the selected rows, compared by value; it is cleared whenever select mode ends.
     */
    private List<Long> idList = new ArrayList<>();
    /**
     * Items waiting for a star result, keyed by list position; a second tap at the same position
     * before the reply replaces the earlier entry.
     */
    private Map<Integer, MsgItem> starTargets = new HashMap<>();

    public MsgAdapter(Context context, List<MsgItem> list) {
        mContext = context;

        // Overrides the field default, so the selection highlight follows the app theme.
        mSelectedColor = ThemeColorUtil.getThemeColor(context);
        // Initial mode from preferences; a sticky ContentModeChangeEvent delivered at registration
        // below can replace it at once.
        contentMode = SharePreferenceUtil.getItemContentShowMode(context);

        if (list == null) {
            mList = new ArrayList<>();
        } else {
            // Keeps the caller's list itself, not a copy, so changes made here through mList are
            // seen by the caller until updateMessages swaps in a new list.
            mList = list;
        }
        // Sticky subscribers receive the latest sticky event of each subscribed type as soon as
        // they register, so the three onMessageEvent methods may run right here.
        EventBus.getDefault().register(this);
    }

    private void deleteMsg(MsgItem item, int position, SwipeMenuLayout swipeMenuLayout) {
        // Stores the item on the layout so that handler case 1, which gets this same layout back
        // in msg.obj, knows which MsgItem to drop.
        swipeMenuLayout.setTag(R.id.view_msg_item_swipe_layout, item);
        MessageOperator.deleteMsg(folderName, item.getUID(), position, swipeMenuLayout, handler);
    }

    public static void collapseView(final View view, Animation.AnimationListener listener) {
        // The height is captured once before animating; each frame sets the height to i minus i
        // times progress, so i = 120 px at progress 0.25 gives 120 - 30 = 90, and at exactly 1 the
        // original height is put back so a recycled row is not left at zero.
        int i = view.getMeasuredHeight();
        Animation an = new Animation() {
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.getLayoutParams().height = i;
                } else {
                    view.getLayoutParams().height = i - (int) ((float) i * interpolatedTime);
                }
                view.requestLayout();
            }

            // Returning true tells the animation framework that this animation changes the view's
            // layout bounds, not only how it is drawn.
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (null != listener){
            an.setAnimationListener(listener);
        }
        an.setDuration(300);
        view.startAnimation(an);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so an id names a slot in the list, not a message, and moves when
        // items are inserted or removed.
        return (long) position;
    }

    /**
     * Caches each row's child views so that reused rows skip findViewById; the holder is stored as
     * the row's tag and read back when convertView is not null.
     */
    public static class ViewHolder {
        public TextView avatarView;
        public RelativeLayout deleteLayout;
        public ImageView forwardIcon;
        public LinearLayout itemLayout;
        private ImageView labelImage;
        private ImageView secondLabelImage;
        public TextView dateView;
        public ImageView replyIcon;
        public ImageView readStatusIcon;

        public TextView readStatusText;

        public RelativeLayout readLayout;
        public RelativeLayout starLayout;

        public ImageView unreadImage;
        public Star starIcon;
        public Star starToggle;
        public TextView senderView;
        public TextView starStatusText;
        public TextView subjectView;
        public TextView summaryView;
        public SwipeMenuLayout swipeLayout;
        public ImageView attachmentIcon;
        public CheckBox checkBox;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        final MsgItem item = (MsgItem) mList.get(position);
        // Reset on every bind and then reassigned by the domain, keyword, black and white list
        // checks below; the click listener reads it later, so WatchActivity gets the value from
        // the last bind.
        item.setMailType("0");
        String summary = item.getSummary();
        String date = item.getDate();
        // The subject is decoded first, and an empty result falls back to the no-subject string,
        // so the keyword check below always has a non-empty subject to scan.
        String subject = PartUtil.decodeText(item.getSubject());
        if (TextUtils.isEmpty(subject)) {
            subject = FolderUtils.getResString(R.string.mail_no_subject);
        } else {
            subject = PartUtil.decodeText(item.getSubject());
        }
        final String groupKeyId = item.getGroupKeyId();
        if (TextUtils.isEmpty(summary)) {
            summary = FolderUtils.getResString(R.string.mail_empty_content);
        }
        final String senderNickname = item.getSenderNickname();
        String senderAddr;
        // The display name prefers the decoded nickname and falls back to the raw sender address
        // when there is no nickname or it decodes to empty.
        if (TextUtils.isEmpty(senderNickname)) {
            senderAddr = item.getSenderAddress();
        } else {
            senderAddr = PartUtil.decodeNickName(senderNickname);
            if (TextUtils.isEmpty(senderAddr)) {
                senderAddr = item.getSenderAddress();
            }
        }

        // Avatar text comes from the chosen display name, and the letter-empty string is used when
        // no name can be taken from it.
        String senderAddress = AddressUtil.getNameFromAddress(senderAddr);
        final boolean isRead = item.isRead();
        final boolean isStared = item.isStared();
        View view;
        // A new row is inflated only when nothing can be reused; a recycled row keeps its holder,
        // so every visibility, colour and text set below must be set on both branches.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.view_msg_item, null);
            viewHolder.senderView = (TextView) view.findViewById(R.id.view_msg_item_sender);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.view_msg_item_check_box);
            viewHolder.dateView = (TextView) view.findViewById(R.id.view_msg_item_date);
            viewHolder.subjectView = (TextView) view.findViewById(R.id.view_msg_item_subject);
            viewHolder.avatarView = (TextView) view.findViewById(R.id.view_msg_item_avatar);
            viewHolder.summaryView = (TextView) view.findViewById(R.id.view_msg_item_summary);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.view_msg_item_layout);
            viewHolder.deleteLayout = (RelativeLayout) view.findViewById(R.id.view_msg_item_delete);
            viewHolder.swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.view_msg_item_swipe_layout);
            viewHolder.readLayout = (RelativeLayout) view.findViewById(R.id.view_msg_item_read);
            viewHolder.starLayout = (RelativeLayout) view.findViewById(R.id.view_msg_item_star);
            viewHolder.unreadImage = (ImageView) view.findViewById(R.id.view_msg_item_unread);
            viewHolder.starIcon = (Star) view.findViewById(R.id.view_msg_item_star_icon);
            viewHolder.starToggle = (Star) view.findViewById(R.id.view_msg_item_star_toggle);
            viewHolder.readStatusText = (TextView) view.findViewById(R.id.view_msg_item_read_text);
            viewHolder.starStatusText = (TextView) view.findViewById(R.id.view_msg_item_star_text);
            viewHolder.readStatusIcon = (ImageView) view.findViewById(R.id.view_msg_item_read_icon);
            viewHolder.replyIcon = (ImageView) view.findViewById(R.id.view_msg_item_reply_icon);
            viewHolder.forwardIcon = (ImageView) view.findViewById(R.id.view_msg_item_forward_icon);
            viewHolder.attachmentIcon = (ImageView) view.findViewById(R.id.view_msg_item_attachment_icon);

            viewHolder.labelImage = (ImageView) view.findViewById(R.id.view_msg_item_label);
            viewHolder.secondLabelImage = (ImageView) view.findViewById(R.id.view_msg_item_second_label);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        if (selectMode) {
            // 正在处于多选模式
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setScaleX(0.8f);
            viewHolder.avatarView.setScaleY(0.8f);
            // contains boxes the long uid to Long, so the match is by value against the selected
            // uids.
            boolean isSelected = idList.contains(item.getUID());
            if (isSelected){
                viewHolder.itemLayout.setBackgroundColor(mSelectedColor);
            } else {
                viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
            }
            viewHolder.checkBox.setChecked(isSelected);
            viewHolder.starLayout.setVisibility(View.GONE);
            viewHolder.deleteLayout.setVisibility(View.GONE);
            viewHolder.readLayout.setVisibility(View.GONE);
        } else {
            viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.avatarView.setScaleX(1.0f);
            viewHolder.avatarView.setScaleY(1.0f);
            viewHolder.starLayout.setVisibility(View.VISIBLE);
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            viewHolder.readLayout.setVisibility(View.VISIBLE);
        }

        // This check runs after the select-mode block, so its result decides the read button's
        // visibility in the end; drafts never show it.
        if (FolderUtils.isDraftsFolder(folderName)) {
            viewHolder.readLayout.setVisibility(View.GONE);
        } else {
            viewHolder.readLayout.setVisibility(View.VISIBLE);
        }



        // The avatar background is chosen by the sort letter of the display name; when no drawable
        // comes back, the recycled row keeps its old background.
        String firstLetter = CharacterParser.getSortLetter(senderAddr);
        Drawable drawable = AddressUtil.getAvatarDrawable(mContext, firstLetter);
        if (drawable != null){
            viewHolder.avatarView.setBackground(drawable);
        }

        // An exception anywhere in the binding below shows its text in a toast and returns the row
        // as far as it got bound.
        try {
            // A positive send time is formatted; zero or less keeps the raw date string from the
            // item, and a null date shows as empty.
            long millis = item.getSendDateMillis();
            if (millis > 0) {
                date = DateFormatUtil.formatDate(millis);
            }

            viewHolder.dateView.setText(TextUtils.isEmpty(date) ? "" : date);

            viewHolder.subjectView.setText(subject);
            viewHolder.avatarView.setText(TextUtils.isEmpty(senderAddress) ? FolderUtils.getResString(R.string.letter_empty) : senderAddress);
            // In decode mode the summary is shown with two configured markers removed; in the
            // other mode a mail with a group key shows the encoded placeholder instead of its
            // summary.
            if ("item_content_mode_decode".equals(contentMode)) {
                String withoutHtmlSummary = summary.replace(AiSwitchConfig.SUMMARY_REMOVE_FIRST, "").replace(AiSwitchConfig.SUMMARY_REMOVE_SECOND, "");
                viewHolder.summaryView.setText(withoutHtmlSummary);
            } else {
                if (TextUtils.isEmpty(groupKeyId)) {
                    viewHolder.summaryView.setText(summary);
                } else {
                    viewHolder.summaryView.setText(mContext.getResources().getString(R.string.mail_text_encoded));
                }
            }

            // Drafts are always drawn as read, whatever their read flag.
            if (FolderUtils.isDraftsFolder(folderName)) {
                viewHolder.senderView.setTypeface(Typeface.DEFAULT);
                viewHolder.readStatusIcon.setImageDrawable(mContext.getDrawable(R.drawable.cshop_readed_icon));
                viewHolder.readStatusText.setText(FolderUtils.getResString(R.string.mail_item_read));
                viewHolder.unreadImage.setVisibility(View.GONE);
            } else {
                if (isRead) {
                    viewHolder.senderView.setTypeface(Typeface.DEFAULT);
                    viewHolder.readStatusIcon.setImageDrawable(mContext.getDrawable(R.drawable.cshop_readed_icon));
                    viewHolder.readStatusText.setText(FolderUtils.getResString(R.string.mail_item_read));
                    viewHolder.unreadImage.setVisibility(View.GONE);
                } else {
                    viewHolder.senderView.setTypeface(Typeface.DEFAULT_BOLD);
                    viewHolder.readStatusIcon.setImageDrawable(mContext.getDrawable(R.drawable.cshop_unread_icon));
                    viewHolder.readStatusText.setText(FolderUtils.getResString(R.string.mail_item_unread));
                    viewHolder.unreadImage.setVisibility(View.VISIBLE);
                }
            }

            // 根据是否禁止转发、是否有加密邮件的key及邮件类型，来确定显示哪个icon
            if (item.isDisableForward()) {
                viewHolder.forwardIcon.setVisibility(View.VISIBLE);
                viewHolder.replyIcon.setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(groupKeyId) || item.getEmailType() == 2) {
                    viewHolder.forwardIcon.setVisibility(View.GONE);
                    viewHolder.replyIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.forwardIcon.setVisibility(View.GONE);
                    viewHolder.replyIcon.setVisibility(View.GONE);
                }
            }

            // Only the exact string "0" hides the attachment icon; null or any other count shows
            // it.
            String AttachCount = item.getAttachmentCount();
            if("0".equals(AttachCount)) {
                viewHolder.attachmentIcon.setVisibility(View.GONE);
            } else {
                viewHolder.attachmentIcon.setVisibility(View.VISIBLE);
            }

            viewHolder.starToggle.setFlag(!isStared);
            if (isStared) {
                viewHolder.starStatusText.setText(FolderUtils.getResString(R.string.mail_item_unstar));
                viewHolder.starIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.starStatusText.setText(FolderUtils.getResString(R.string.mail_item_star));
                viewHolder.starIcon.setVisibility(View.GONE);
            }

            // Each bind attaches new listeners that capture this bind's item, position and flags,
            // so a recycled row never acts on the previous item.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    long uid = item.getUID();
                    String uuid = item.getUuid();
                    if (selectMode) {
                        // 处于多选状态
                        if (idList.contains(uid)) {
                            // 取消选中
                            idList.remove(uid);
                            // remove(uid) above receives a primitive long, which boxes to Long and
                            // calls remove(Object), so it removes by value rather than by index;
                            // when the last selected row is cleared, toggleSelectMode leaves
                            // select mode and does the refresh and callback itself, so the return
                            // skips doing them twice.
                            if (idList.isEmpty()) {
                                toggleSelectMode(item.getUID());
                                return;
                            }
                        } else {
                            // 选中当前
                            idList.add(uid);
                        }
                        // Rebinds every row so the check box and highlight follow idList, then
                        // reports the new count.
                        notifyDataSetChanged();
                        if (callBack != null) {
                            callBack.onSelectionChanged(idList.size());
                        }

                    } else {

                        /**
                         * 判断文件夹是否为草稿箱
                         * 1. 草稿则直接跳转到写信页面
                         * 2. 其他则跳转到阅读页面
                         */
                        if (FolderUtils.isDraftsFolder(folderName)) {
                            // A draft is loaded from local storage and opened in the compose
                            // screen; the other folders open the reader.
                            LocalMsg msg = MailHelper.findMessage(folderName, uid);
                            Intent intent = new Intent(mContext, SendActivity.class).putExtra("DRAFT_NEED_SAVE", false).putExtra("draft", MailConverter.localMsgToDraft(msg)).putExtra("folderName", folderName).putExtra("uid", uid);
                            mContext.startActivity(intent);
                        } else {
                            String groupKeyId = item.getGroupKeyId();
                            long textCount = item.getText_length();
                            // Mails whose text length reaches the limit are not opened; a toast is
                            // shown instead.
                            if (textCount >=  BatchMessageTask.MailReadLimitEn) {
                                ToastUtil3.show(mContext, FolderUtils.getResString(R.string.mail_detail_is_too_large));
                            } else {
                                Intent intent = new Intent(mContext, WatchActivity.class).putExtra("folderName", folderName).putExtra("uid", uid).putExtra("groupKeyId", groupKeyId).putExtra("mailType", item.getMailType());
                                mContext.startActivity(intent);
                            }
                        }

                    }
                }
            });

            // Captured once per bind for the three button listeners below, which each close the
            // menu before they act.
            SwipeMenuLayout swipeMenuLayout = viewHolder.swipeLayout;
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    swipeMenuLayout.closeMenu();
                    // The item is removed from the list only when the handler gets the delete
                    // result, not here.
                    deleteMsg(item, position, swipeMenuLayout);
                }
            });

            viewHolder.readLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    swipeMenuLayout.closeMenu();
                    // Flipped from the read state captured at bind time, which the refresh below
                    // brings up to date for the next tap.
                    boolean newRead = !isRead;

                    // 先更新本地状态并刷新列表，再更新服务器
                    MailHelper.setReadState(folderName,item.getUID(),newRead);
                    item.setRead(newRead); // 只更新本地
                    notifyDataSetChanged(); // 刷新adapter
                    EventDispatcher.post(new MsgReadEvent(item.getUID(),newRead)); // 发送已读消息同步事件，同步其他集合
                    MessageOperator.readMessage(folderName, item.getUID(), (!isRead), handler, swipeMenuLayout, position); // 最后更新服务器
                }
            });

            viewHolder.starLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    swipeMenuLayout.closeMenu();
                    // Registered before the request so that handler case 5 can match the reply by
                    // position; the star flag on the item changes only when that reply arrives.
                    starTargets.put(position, item);
                    MessageOperator.starMessage(folderName, item.getUID(), !isStared, handler, swipeMenuLayout, position);
                }
            });

            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // Long press enters select mode with this row as the first selection, or
                    // leaves it if it is already on.
                    toggleSelectMode(item.getUID());
                    return true;
                }
            });

            // Rows whose uid is in removeList are collapsed with the highlight on every bind; the
            // item stays in mList and its height is restored when the animation ends.
            for (Long removeL : removeList){
                if (removeL == item.getUID()){
                    collapseItemWithHighlight(swipeMenuLayout);
                    break;
                }
            }

            // The drafts case is decided by the folder name saved in preferences compared with the
            // draft-box string, not by folderName.
            String mailCategory = SharePreferenceUtil.getCurrentMailFolderName(EmailApplication.getContext());
            String mailAddress = item.getSenderAddress();
            if (mContext.getResources().getString(R.string.draft_box).equals(mailCategory)) {
                viewHolder.labelImage.setVisibility(View.INVISIBLE);
                List<LocalTo> localToList = item.getAllRecipientsList();
                if (localToList != null && localToList.size() > 0) {
                    // Recipient names are joined with a trailing comma; for a nickname "Ann" and a
                    // second recipient with no nickname and address "b@x" it builds "Ann,b@x,",
                    // and the substring below trims this to "Ann,b@x".
                    String receiptName = "";
                    for (int i = 0; i < localToList.size(); i++) {
                        LocalTo localTo = localToList.get(i);
                        String nickName = localTo.getNickname();
                        if (TextUtils.isEmpty(receiptName)) {
                            receiptName = receiptName + (TextUtils.isEmpty(nickName) ? localTo.getAddress() : nickName) + ",";
                        } else {
                            receiptName = receiptName + (TextUtils.isEmpty(nickName) ? localTo.getAddress() : nickName) + ",";
                        }
                    }

                    if (TextUtils.isEmpty(receiptName)) {
                        viewHolder.senderView.setText(senderAddr);
                    } else {
                        viewHolder.senderView.setText(receiptName.substring(0, receiptName.length() - 1));
                    }
                }

                // Draft rows return here, so the domain, keyword, black and white list labels
                // never apply to them.
                return view;
            } else {
                viewHolder.senderView.setText(senderAddr);
            }

            EmailKit.Config mConfig = EmailApplication.getConfig();
            if (mConfig != null) {
                String account = mConfig.getAccount();
                String[] accounts = account.split("@");
                if (accounts.length == 2){
                    String domain = accounts[1]; // 获取域名
                    if (!TextUtils.isEmpty(mailAddress)) {
                        if (!mailAddress.contains(domain)) {
                            viewHolder.labelImage.setBackgroundResource(R.drawable.raw_email);
                            viewHolder.labelImage.setVisibility(View.VISIBLE);
                            item.setMailType("1");
                        }else{
                            viewHolder.labelImage.setVisibility(View.INVISIBLE);
                            item.setMailType("0");
                        }
                    }
                }
            }

            // Any keyword that appears as a substring of the decoded subject sets the suspect
            // label and type "2", which replaces the domain result.
            if (keywordList != null && keywordList.size() > 0) {
                int count = 0;
                for (int i = 0; i < keywordList.size(); i++) {
                    if (subject.contains(keywordList.get(i).getName())) {
                        count = count +1;
                    }
                }

                if (count > 0) {
                    viewHolder.labelImage.setBackgroundResource(R.drawable.suspect_email);
                    viewHolder.labelImage.setVisibility(View.VISIBLE);
                    item.setMailType("2");
                }
            }

            // Runs after the keyword check, so a black-list hit sets type "3" over "2";
            // mailAddress has no null check here, so with a non-empty list a null sender address
            // raises an exception handled by the catch below.
            if (blackList != null && blackList.size() > 0){
                int count = 0;
                for (int i = 0; i < blackList.size(); i++) {
                    if (mailAddress.contains(blackList.get(i).getAddress())) {
                        count = count +1;
                    }
                }

                if (count > 0) {
                    viewHolder.labelImage.setBackgroundResource(R.drawable.suspect_email);
                    viewHolder.labelImage.setVisibility(View.VISIBLE);
                    item.setMailType("3");
                }
            }

            // Checked last and returns at once, so a white-list hit hides any label set above and
            // leaves type "4" as the final value.
            if (whiteList != null && whiteList.size() > 0){
                int count = 0;
                for (int i = 0; i < whiteList.size(); i++) {
                    if (mailAddress.contains(whiteList.get(i).getAddress())) {
                        count = count +1;
                    }
                }

                if (count > 0) {
                    viewHolder.labelImage.setVisibility(View.INVISIBLE);
                    item.setMailType("4");
                    return view;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Shows the exception text to the user, so a binding error is visible at once instead
            // of only in the log.
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * 设置过滤后的邮件列表
     */
    public void updateMessages(List<MsgItem> list){
        // Swaps in a new list rather than changing the old one, so the caller's list stays as it
        // was; only items whose folder name equals folderName are kept, so setFolderName must come
        // first when the folder changes.
        mList = new ArrayList<>();
        if (list == null || list.size() == 0){
            notifyDataSetChanged();
        }else {
            for (MsgItem item : list) {
                if (folderName.equals(item.getFolderName())){
                    mList.add(item);
                }
            }
        }

        // 退出选中模式
        selectMode = false;
        idList.clear();
        // Unlike addMessages, this also empties removeList; after setRemoveList, that is the
        // caller's list, which is emptied as well.
        removeList.clear();
        EventDispatcher.post(new BatchModeEvent(false));
        notifyDataSetChanged();
    }

    /**
     * 添加新的邮件列表
     */
    public void addMessages(List<MsgItem> list){
        // 将新加载的添加到现有列表
        mList.addAll(list);
        // 退出选中模式
        selectMode = false;
        // The list must not be null, since addAll throws on null; new items are appended without
        // the folder filter used by updateMessages, and removeList is kept.
        idList.clear();
        EventDispatcher.post(new BatchModeEvent(false));
        notifyDataSetChanged();
    }

    /**
     * 清除选中
     */
    public void clearSelection(){
        // Leaves select mode from outside the adapter; the callback gets 0, since idList was
        // emptied first.
        idList.clear();
        selectMode = false;
        EventDispatcher.post(new BatchModeEvent(false));
        notifyDataSetChanged();
        if (callBack != null){
            callBack.onSelectionChanged(idList.size());
        }
    }

    /**
     * 切换列表多选删除模式
     */
    public void toggleSelectMode(long uuid){
        // Entering select mode seeds idList with the given uid, so the callback reports 1; leaving
        // it clears idList, ignores the argument and reports 0.
        selectMode = !selectMode;
        if (!selectMode){
            // 退出选中模式
            idList.clear();
        }else {
            // 添加当前选中项
            idList.add(uuid);
        }

        // 回调方法
        EventDispatcher.post(new BatchModeEvent(selectMode));
        notifyDataSetChanged();
        if (callBack != null){
            callBack.onSelectionChanged(idList.size());
        }
    }

    /**
     * 折叠和highlight
     * view: 折叠的view
     */
    public void collapseItemWithHighlight(final View view){
        // Uses the same height math as collapseView, but with a fixed highlight listener that only
        // resets the colour; the item stays in mList.
        int i = view.getMeasuredHeight();
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setBackgroundColor(deleteColor);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setBackgroundColor(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        Animation an = new Animation() {
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.getLayoutParams().height = i;
                } else {
                    view.getLayoutParams().height = i - (int) ((float) i * interpolatedTime);
                }
                view.requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        };

        an.setAnimationListener(listener);
        an.setDuration(300);
        view.startAnimation(an);
    }

    /**
     * 获取已选中的邮件id列表
     */
    public List<Long> getSelectedIds(){
       // Returns the adapter's own list, not a copy, so callers that change it change the
       // selection.
       return idList;
    }

    /**
     * 全选
     */
    public void selectAll(){
        // Does not turn on selectMode; the check boxes and highlight show only while select mode
        // is on.
        idList.clear();
        for (MsgItem item : this.mList){
            idList.add(item.getUID());
        }

        notifyDataSetChanged();
        if (callBack!= null){
            callBack.onSelectionChanged(idList.size());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference and rebinds at once, so matching rows collapse on their
     * next bind.
     */
    public void setRemoveList(List<Long> removeList) {
        this.removeList = removeList;
        notifyDataSetChanged();
    }

    /**
     * Gets the number of selected uids after each change in the selection.
     */
    public interface SelectionListener{
        void onSelectionChanged(int selectedCount);
    }

    // 同步已读状态
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgReadEvent msgReadEvent) {
        // Delivered on the main thread, and also at registration if such a sticky event was posted
        // earlier; only the first item with a matching uid is updated, both in the local database
        // and in memory.
        try {
            for (MsgItem item : mList) {
                if (item.getUID() == msgReadEvent.uid) {
                    // 只更新本地数据库
                    MailHelper.setReadState(folderName,msgReadEvent.uid,msgReadEvent.read);
                    item.setRead(msgReadEvent.read);
                    notifyDataSetChanged();
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

   // 黑名单变化
    public void reloadBlackList(){
        // Reloads black-list entries (type "1") and rebinds, so the labels reflect the change at
        // once.
        blackList = LitePal.where("type = ?", "1").find(LocalBlackAndWhiteList.class);
        notifyDataSetChanged();
    }

    // 白名单变化
    public void reloadWhiteList(){
        // Same as reloadBlackList, for white-list entries (type "2").
        whiteList = LitePal.where("type = ?", "2").find(LocalBlackAndWhiteList.class);
        notifyDataSetChanged();
    }

    public void setCallBack(SelectionListener callBack) {
        this.callBack = callBack;
    }

    /**
     * No refresh here; the new name applies to the next updateMessages filter, to the draft and
     * read checks on rebind, and to later message operations.
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    // 刷新关键字
    public void reloadKeywordList(){
        // Reloads the keywords and rebinds so the subject checks use the new set.
        keywordList = LitePal.findAll(KeywordList.class);//关键字列表
        notifyDataSetChanged();
    }

    public void setMsgListView(ListView msgListView) {
        this.msgListView = msgListView;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalMsg localMsg){
        // Fills in the summary and encoded text of the matching item once they are loaded, then
        // clears its loading flag; only the first match is updated.
        try {
            for (MsgItem item : mList) {
                if (item.getUID() == localMsg.getUID()) {
                    item.setSummary(localMsg.getSummary());
                    item.setEncodeText(localMsg.getEncodeText());
                    item.setSummaryLoading(false);
                    notifyDataSetChanged();
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentModeChangeEvent event){
        // An event with the current mode is ignored, so repeated or sticky events with that mode
        // cause no extra refresh.
        if (event.mode.equals(contentMode)){
            return;
        }

        contentMode = event.mode;
        notifyDataSetChanged();
    }
}
