/*
 * Binds a list of mail items to swipeable rows, each with sender, date, subject, summary and
 * status icons, and opens the matching reader activity when a row is tapped. The swipe menu's
 * delete, read and star buttons pass the row's folder, UID or UUID, position, row layout and the
 * adapter's main-thread handler to MessageOperator. Results come back as handler messages that
 * show toasts, change the star flag or animate a deleted row away before removing it from the
 * list. Before a delete starts, the row's item is stored in pendingDeletes under its position so
 * that the removal step can find it.
 */
package com.sd.quantum.email.adapter;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sd.quantum.email.R;
import com.sd.quantum.email.activity.ReadOnlyActivity;
import com.sd.quantum.email.activity.WatchActivity;
import com.sd.quantum.email.event.MsgStarEvent;
import com.sd.quantum.email.kit.MessageOperator;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.swipe.SwipeMenuLayout;
import com.sd.quantum.email.widget.SignKeyWordTextView;
import com.sd.quantum.email.widget.Star;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddressUtil;
import unnamed.AiSwitchConfig;
import unnamed.DateFormatUtil;
import unnamed.FolderUtils;
import unnamed.MailHelper;
import unnamed.ThemeColorUtil;
import unnamed.ToastUtil3;

public class ToFromMsgAdapter extends BaseAdapter {
    private static String TAG = "SimpleMsgAdapter";
    /**
     * Background color painted on a row while its delete collapse animation runs.
     */
    private final int deleteColor = 0xfff76e6b;
    private Context mContext;
    private List<MsgItem> mList = new ArrayList<>();
    /**
     * Text color applied to the summary on every bind.
     */
    private int mTextColor = 0xff333333;
    /**
     * Highlight term passed to the sender, subject and summary views; it starts empty.
     */
    private String keyword = "";
    /**
     * Starting value only; the constructor replaces it with the theme color for the given context,
     * and it tints the send icon of INBOX rows.
     */
    private int themeColor = 0xffd7211e;
    // Item shown at each position when its delete was requested.
    private final Map<Integer, MsgItem> pendingDeletes = new HashMap<>();

    /**
     * A null list becomes a new empty list; otherwise the caller's list object is kept, so later
     * changes the caller makes to it show up here.
     */
    public ToFromMsgAdapter(Context context, List<MsgItem> list) {
        this.mContext = context;
        this.themeColor = ThemeColorUtil.getThemeColor(context);
        if (list == null) {
            this.mList = new ArrayList();
        } else {
            this.mList = list;
        }
    }

    /**
     * Server-side delete for items outside the local sent folder; the position and row layout are
     * handed on so the handler can collapse and remove that row afterwards.
     */
    private void deleteMsg(final long uid, final int position, final SwipeMenuLayout swipeMenuLayout, String folderName) {
        MessageOperator.deleteMsg(folderName, uid, position, swipeMenuLayout, this.handler);
    }

    // Shrinks the view's height to zero over 300 ms.
    public static void collapseView(final View view, Animation.AnimationListener animationListener) {
        // The height is read once when the animation is built, so the view must already be
        // measured. On the final frame, when f is 1, the height is set back to this full value
        // rather than zero.
        final int measuredHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            public void applyTransformation(float f, Transformation transformation) {
                if (f == 1.0f) {
                    view.getLayoutParams().height = measuredHeight;
                } else {
                    view.getLayoutParams().height = measuredHeight - ((int) (((float) measuredHeight) * f));
                }
                view.requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        };
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * An empty or null list leaves a new empty list in place; a non-empty list is used as given,
     * not copied.
     */
    public void setMsgList(List<MsgItem> list) {
        this.mList = new ArrayList();
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Bound to the main looper so replies from MessageOperator can change the list and the views
     * whatever thread they are sent from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            // What 1 reports a finished delete, with the row layout in obj and the position in
            // arg1.
            if (message.what == 1) {
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) message.obj;
                final int i = message.arg1;
                // The item stored when delete was clicked is removed by object, which still finds
                // the right entry if the list changed in the meantime. For example, if A was
                // deleted at position 3 and an earlier row has since gone, remove(A) still takes
                // A, while remove(3) would take the row that moved into 3.
                final MsgItem target = ToFromMsgAdapter.this.pendingDeletes.remove(i);
                final SwipeMenuLayout swipeMenuLayout2 = swipeMenuLayout;
                ToFromMsgAdapter.collapseView(swipeMenuLayout2, new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        swipeMenuLayout2.setBackgroundColor(0);
                        if (target != null) {
                            ToFromMsgAdapter.this.mList.remove(target);
                        } else {
                            // Index fallback when no item was stored for this position; i is an
                            // int, so List.remove(int) removes by index.
                            ToFromMsgAdapter.this.mList.remove(i);
                        }
                        // The list changes only when the animation ends, so the row stays on
                        // screen while it collapses.
                        ToFromMsgAdapter.this.notifyDataSetChanged();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                        swipeMenuLayout2.setBackgroundColor(ToFromMsgAdapter.this.deleteColor);
                    }
                });
            } else if (message.what == 2) {
                // What 2, 4 and 6 each carry a message string in obj and just show it as a toast.
                ToastUtil3.show((String) message.obj);
            } else if (message.what == 4) {
                ToastUtil3.show((String) message.obj);
            } else if (message.what == 5) {
                // What 5 carries a MsgStarEvent. Its position indexes the current list, and the
                // flag set here is the only place the star state of an item changes.
                MsgStarEvent msgStarEvent = (MsgStarEvent) message.obj;
                MsgItem msgItem = (MsgItem) ToFromMsgAdapter.this.mList.get(msgStarEvent.position);
                msgItem.setStared(msgStarEvent.stared);
                ToFromMsgAdapter.this.notifyDataSetChanged();
            } else if (message.what == 6) {
                ToastUtil3.show((String) message.obj);
            }
        }
    };

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int i) {
        return this.mList.get(i);
    }

    public long getItemId(int i) {
        // The position serves as the ID, so an ID names a slot and not a message.
        return (long) i;
    }

    /**
     * Cached child views of one inflated row, kept in the row's tag so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public SignKeyWordTextView senderName;
        public TextView sendDate;
        public SignKeyWordTextView subject;
        public TextView fromText;
        public SignKeyWordTextView summary;
        public LinearLayout contentLayout;
        public RelativeLayout deleteButton;
        public SwipeMenuLayout swipeLayout;
        public RelativeLayout readButton;
        public RelativeLayout starButton;
        public ImageView unreadFlag;
        public Star staredIconBig;
        public Star staredIcon;
        public TextView readStatus;
        public TextView starStatus;
        public ImageView readStatusIcon;
        public ImageView groupKeyIcon;
        public ImageView noForwardIcon;
        public ImageView attachmentIcon;
        public ImageView sendIcon;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        ViewHolder viewHolder;
        final MsgItem msgItem = this.mList.get(i);
        String senderNickname = msgItem.getSenderNickname();
        String date = msgItem.getDate();
        final String subject = msgItem.getSubject();
        String summary = msgItem.getSummary();
        final String groupKeyId = msgItem.getGroupKeyId();
        final String folderName = msgItem.getFolderName();
        if (TextUtils.isEmpty(summary)) {
            // Fallback text shown when the item has no summary.
            summary = "(无)";
        }
        if (TextUtils.isEmpty(senderNickname)) {
            // Rows with no nickname show the sender address instead; the name passed to
            // AddressUtil comes from this same value.
            senderNickname = msgItem.getSenderAddress();
        }
        String formattedName = AddressUtil.getNameFromAddress(senderNickname);
        final boolean isRead = msgItem.isRead();
        boolean isSummaryLoading = msgItem.isSummaryLoading();
        final boolean isStared = msgItem.isStared();
        // A null convertView means a new row; otherwise the holder saved in its tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            itemView = LayoutInflater.from(this.mContext).inflate(R.layout.item_mail_list_view, null);
            viewHolder.senderName = (SignKeyWordTextView) itemView.findViewById(R.id.mail_sender_name);
            viewHolder.sendDate = (TextView) itemView.findViewById(R.id.mail_send_date);
            viewHolder.subject = (SignKeyWordTextView) itemView.findViewById(R.id.mail_subject);
            viewHolder.fromText = (TextView) itemView.findViewById(R.id.mail_from);
            viewHolder.summary = (SignKeyWordTextView) itemView.findViewById(R.id.gmessage_bodypart_attachment);
            viewHolder.contentLayout = (LinearLayout) itemView.findViewById(R.id.item_mail_linearlayout);
            viewHolder.deleteButton = (RelativeLayout) itemView.findViewById(R.id.item_mail_del_btn);
            viewHolder.swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_layout);
            viewHolder.readButton = (RelativeLayout) itemView.findViewById(R.id.item_mail_read_btn);
            viewHolder.starButton = (RelativeLayout) itemView.findViewById(R.id.item_mail_star_btn);
            viewHolder.unreadFlag = (ImageView) itemView.findViewById(R.id.mail_img_red_flag);
            viewHolder.staredIconBig = (Star) itemView.findViewById(R.id.stared_icon_big);
            viewHolder.staredIcon = (Star) itemView.findViewById(R.id.item_list_stared);
            viewHolder.readStatus = (TextView) itemView.findViewById(R.id.item_mail_read_status);
            viewHolder.starStatus = (TextView) itemView.findViewById(R.id.item_mail_star_status);
            viewHolder.readStatusIcon = (ImageView) itemView.findViewById(R.id.item_mail_read_status_icon);
            viewHolder.groupKeyIcon = (ImageView) itemView.findViewById(R.id.mail_attachment_icon);
            viewHolder.noForwardIcon = (ImageView) itemView.findViewById(R.id.mail_attachment_icon2);
            viewHolder.attachmentIcon = (ImageView) itemView.findViewById(R.id.mail_img_paperclip);
            viewHolder.sendIcon = (ImageView) itemView.findViewById(R.id.item_mail_list_send_icon);
            itemView.setTag(viewHolder);
        } else {
            ViewHolder cachedHolder = (ViewHolder) view.getTag();
            itemView = view;
            viewHolder = cachedHolder;
        }
        try {
            long dateTime = msgItem.getSendDateMillis();
            // A positive send time replaces the item's date string with a formatted date; zero or
            // a negative value keeps the string as it is.
            if (dateTime > 0) {
                date = DateFormatUtil.formatDate(dateTime);
            }
            viewHolder.senderName.setText(senderNickname);
            viewHolder.sendDate.setText(date);
            viewHolder.subject.setText(subject);
            viewHolder.fromText.setText(formattedName);
            // Both AiSwitchConfig markers are stripped from the summary before it is displayed.
            String replace = summary.replace(AiSwitchConfig.SUMMARY_REMOVE_FIRST, "").replace(AiSwitchConfig.SUMMARY_REMOVE_SECOND, "");
            viewHolder.summary.setText(replace);
            viewHolder.summary.setTextColor(this.mTextColor);
            // The read button offers the opposite of the current state, so a read item shows the
            // unread label and icon and hides the unread flag (8 is View.GONE, 0 is View.VISIBLE).
            if (isRead) {
                viewHolder.readStatusIcon.setImageDrawable(this.mContext.getDrawable(R.drawable.msg_list_item_read));
                viewHolder.readStatus.setText(FolderUtils.getResString(R.string.unread));
                viewHolder.unreadFlag.setVisibility(8);
            } else {
                viewHolder.readStatusIcon.setImageDrawable(this.mContext.getDrawable(R.drawable.msg_list_item_unread));
                viewHolder.readStatus.setText(FolderUtils.getResString(R.string.read));
                viewHolder.unreadFlag.setVisibility(0);
            }
            // At most one of the two icons is shown, and no-forward takes precedence over
            // group-key.
            if (msgItem.isDisableForward()) {
                viewHolder.noForwardIcon.setVisibility(0);
                viewHolder.groupKeyIcon.setVisibility(8);
            } else if (!TextUtils.isEmpty(groupKeyId)) {
                viewHolder.noForwardIcon.setVisibility(8);
                viewHolder.groupKeyIcon.setVisibility(0);
            } else {
                viewHolder.noForwardIcon.setVisibility(8);
                viewHolder.groupKeyIcon.setVisibility(8);
            }
            if (isSummaryLoading) {
                viewHolder.summary.setVisibility(8);
            } else {
                viewHolder.summary.setVisibility(0);
            }
            // Only the exact string "0" hides the paperclip; null or any other count shows it.
            if ("0".equals(msgItem.getAttachmentCount())) {
                viewHolder.attachmentIcon.setVisibility(8);
            } else {
                viewHolder.attachmentIcon.setVisibility(0);
            }
            viewHolder.staredIcon.setFlag(isStared);
            if (isStared) {
                viewHolder.starStatus.setText(FolderUtils.getResString(R.string.engine_running));
                viewHolder.staredIconBig.setVisibility(0);
            } else {
                viewHolder.starStatus.setText(FolderUtils.getResString(R.string.dynamic));
                viewHolder.staredIconBig.setVisibility(8);
            }
            // INBOX is matched case-insensitively; incoming rows get the theme color and a 180
            // degree turn, and all other folders get a fixed color with no rotation.
            if ("INBOX".equalsIgnoreCase(msgItem.getFolderName())) {
                viewHolder.sendIcon.setColorFilter(this.themeColor);
                viewHolder.sendIcon.setRotation(180.0f);
            } else {
                viewHolder.sendIcon.setColorFilter(-10066330);
                viewHolder.sendIcon.setRotation(0.0f);
            }
            viewHolder.senderName.setSignText(this.keyword);
            viewHolder.subject.setSignText(this.keyword);
            viewHolder.summary.setSignText(this.keyword);
            // Listeners are set again on every bind so a recycled row's buttons act on its current
            // item and position.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    long uid = msgItem.getUID();
                    // Opening is refused while the summary is loading.
                    if (msgItem.isSummaryLoading()) {
                        ToastUtil3.show("请等待加载完成");
                    } else if ("QuantumLocalSent".equals(folderName)) {
                        ToFromMsgAdapter.this.mContext.startActivity(new Intent(ToFromMsgAdapter.this.mContext, ReadOnlyActivity.class).putExtra("local_uuid", msgItem.getUuid()));
                    } else {
                        ToFromMsgAdapter.this.mContext.startActivity(new Intent(ToFromMsgAdapter.this.mContext, WatchActivity.class).putExtra("folderName", folderName).putExtra("uid", uid).putExtra("SHOW_MAIL_NEXT", false).putExtra("groupKeyId", msgItem.getGroupKeyId()));
                    }
                }
            });
            final SwipeMenuLayout swipeMenuLayout = viewHolder.swipeLayout;
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Stored before the async delete starts so the what-1 handler case can remove
                    // this exact item even if positions shift.
                    ToFromMsgAdapter.this.pendingDeletes.put(i, msgItem);
                    if ("QuantumLocalSent".equals(msgItem.getFolderName())) {
                        MessageOperator.deleteByUUID(msgItem.getUuid(), i, swipeMenuLayout, ToFromMsgAdapter.this.handler);
                    } else {
                        ToFromMsgAdapter.this.deleteMsg(msgItem.getUID(), i, swipeMenuLayout, folderName);
                    }
                    swipeMenuLayout.closeMenu();
                }
            });
            viewHolder.readButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // isRead and markRead hold the state captured at bind time. The UI and
                    // MailHelper are updated at once, and the same target state is then sent
                    // through MessageOperator.
                    boolean markRead = !isRead;
                    swipeMenuLayout.closeMenu();
                    MailHelper.setReadState(folderName, msgItem.getUID(), markRead);
                    msgItem.setRead(markRead);
                    ToFromMsgAdapter.this.notifyDataSetChanged();
                    MessageOperator.readMessage(folderName, msgItem.getUID(), !isRead, ToFromMsgAdapter.this.handler, swipeMenuLayout, i);
                }
            });
            viewHolder.starButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    swipeMenuLayout.closeMenu();
                    // The local star flag is not changed here; it only changes when the handler
                    // receives a what-5 MsgStarEvent.
                    MessageOperator.starMessage(folderName, msgItem.getUID(), !isStared, ToFromMsgAdapter.this.handler, swipeMenuLayout, i);
                }
            });
        } catch (Exception e) {
            // Any failure while binding is printed and shown as a short toast, and the row is
            // still returned with whatever fields were set before the failure.
            e.printStackTrace();
            Toast.makeText(this.mContext, e.toString(), 0).show();
        }
        return itemView;
    }

    /**
     * The handler and the read button call this after changing items, which makes the list view
     * rebind its visible rows through getView.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
