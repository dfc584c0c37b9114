/*
 * Binds email `MsgItem` rows into a ListView whose swipe menu offers delete, read/unread and star
 * actions. The constructor loads the subject keywords, the type "1" sender list and the type "2"
 * sender list from LitePal once, and builds a main-thread Handler. `MessageOperator` calls receive
 * this Handler. Its `what` codes drive the UI: 1 animates a row closed and then removes it, 5
 * applies a pending star result, and 2, 4 and 6 show the message text as a toast. `getView` also
 * classifies each item into a mail type string that is forwarded to `WatchActivity`.
 */
package com.sd.quantum.email.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.sd.quantum.email.activity.WatchActivity;
import com.sd.quantum.email.event.MsgStarEvent;
import com.sd.quantum.email.kit.BatchMessageTask;
import com.sd.quantum.email.kit.MessageOperator;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.swipe.SwipeMenuLayout;
import com.sd.quantum.email.table.KeywordList;
import com.sd.quantum.email.table.LocalBlackAndWhiteList;
import com.sd.quantum.email.widget.AVLoadingIndicatorView;
import com.sd.quantum.email.widget.CheckBox;
import com.sd.quantum.email.widget.SignKeyWordTextView;
import com.sd.quantum.email.widget.Star;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import unnamed.AddressUtil;
import unnamed.AiSwitchConfig;
import unnamed.FolderUtils;
import unnamed.DateFormatUtil;
import unnamed.MailHelper;
import unnamed.ToastUtil3;

public class SimpleMsgAdapter extends BaseAdapter {

    /**
     * Opaque red painted behind a row while its collapse animation runs, then cleared back to 0
     * when it ends.
     */
    private final int deleteColor = 0xFFF76E6B;
    private List<MsgItem> mList = new ArrayList<>();
    private Handler handler;
    private Context mContext;
    private static String TAG = SimpleMsgAdapter.class.getSimpleName();
    private int mTextColor = 0xFF333333;
    private String keyword = "";
    private int type = 0;
    private List<KeywordList> keywordList;
    private List<LocalBlackAndWhiteList> blackList;
    private List<LocalBlackAndWhiteList> whiteList;
    /**
     * Holds items whose star toggle is in flight, keyed by row position. A `what == 5` reply looks
     * its item up by the event's position and removes the entry.
     */
    private final SparseArray<MsgItem> pendingStars = new SparseArray<>();

    public SimpleMsgAdapter(Context context, List<MsgItem> mList) {
        // The lists are read once per adapter instance, so later database edits only show up in a
        // newly built adapter.
        keywordList = LitePal.findAll(KeywordList.class);
        blackList = LitePal.where("type = ?", "1").find(LocalBlackAndWhiteList.class);
        whiteList = LitePal.where("type = ?", "2").find(LocalBlackAndWhiteList.class);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // `obj` is the row's `SwipeMenuLayout` and `arg1` its list position. The item is
                // removed only after the animation ends, so the row visibly shrinks first.
                if (message.what == 1) {
                    SwipeMenuLayout swipeLayout = (SwipeMenuLayout) message.obj;
                    int position = message.arg1;

                    animateCollapse(swipeLayout, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            swipeLayout.setBackgroundColor(deleteColor);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            swipeLayout.setBackgroundColor(0);
                            // Removal is by index, so the position in the message must still match
                            // the current list.
                            SimpleMsgAdapter.this.mList.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                } else if (message.what == 4) {
                    ToastUtil3.show((String) message.obj);
                } else if (message.what == 2) {
                    ToastUtil3.show((String) message.obj);
                }
                else if (message.what == 5) {
                    MsgStarEvent starEvent = (MsgStarEvent) message.obj;
                    MsgItem starItem = pendingStars.get(starEvent.position);
                    pendingStars.remove(starEvent.position);
                    // A reply with no pending entry still triggers a redraw but changes no item.
                    if (starItem != null) {
                        starItem.setStared(starEvent.starred);
                    }
                    notifyDataSetChanged();
                } else if (message.what == 6) {
                    ToastUtil3.show((String) message.obj);
                }
            }
        };
        this.mContext = context;
        // A null list becomes an empty one so `getView` and `getItem` never dereference null.
        if (mList == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList = mList;
        }
    }


    /**
     * Passes the main-thread handler with the row's layout and position, the same `obj` and `arg1`
     * that the `what == 1` branch reads.
     */
    private void deleteMsg(long uid, int position, SwipeMenuLayout swipeLayout, String s) {
        MessageOperator.deleteMsg(s, uid, position, swipeLayout, handler);
    }

    /**
     * Shrinks the view's height linearly from its measured height to 0 over 300 ms. For example,
     * with a height of 200 and an interpolated time of 0.25, the height is 200 − 50 = 150. On the
     * final frame the full height is restored, so a recycled view is not left at zero height.
     */
    public static void animateCollapse(final View view, Animation.AnimationListener listener) {
        final int numOfHeight = view.getMeasuredHeight();
        Animation mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    view.getLayoutParams().height = numOfHeight;
                } else {
                    view.getLayoutParams().height = numOfHeight - (int) (numOfHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (listener != null) {
            mAnimation.setAnimationListener(listener);
        }

        mAnimation.setDuration(300);
        view.startAnimation(mAnimation);
    }

    /**
     * A null or empty list leaves an empty list. Otherwise the caller's list is kept by reference.
     * The keyword set by `setMessagesWithKeyword` is not cleared here.
     */
    public void setMessages(List<MsgItem> msgs, int type) {
        this.type = type;
        mList = new ArrayList<>();
        if (msgs == null || msgs.size() == 0) {
            notifyDataSetChanged();
        } else {
            mList = msgs;
        }
        notifyDataSetChanged();
    }

    /**
     * Same as `setMessages`, but also stores the keyword that `getView` highlights in sender,
     * subject and summary.
     */
    public void setMessagesWithKeyword(List<MsgItem> msgs, String keyWord, int type) {
        this.type = type;
        mList = new ArrayList<>();
        keyword = keyWord;
        if (msgs == null || msgs.size() == 0) {
            notifyDataSetChanged();
        } else {
            mList = msgs;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ItemHolder holder;
        MsgItem item = mList.get(pos);
        // 组装默认参数为4
        item.setMailType("4");

        String name = item.getSenderNickname();
        String time = item.getDate();
        // The subject is decoded, and an empty result falls back to a "no subject" placeholder.
        String subject = !TextUtils.isEmpty(PartUtil.decodeText(item.getSubject())) ? PartUtil.decodeText(item.getSubject()) : "（无主题）";
        String summary = item.getSummary();
        String groupKeyId = item.getGroupKeyId();
        String s = item.getFolderName();
        Boolean isSameServer = item.isSameMailServer();

        if (TextUtils.isEmpty(summary)) {
            summary = "(无)";
        }

        if (TextUtils.isEmpty(name)) {
            // With no nickname, the raw sender address is used as the name and then parsed for the
            // folder-line text.
            name = item.getSenderAddress();
        }
        String sender = AddressUtil.getNameFromAddress(name);

        boolean isRead = item.isRead();
        boolean loadingText = item.isSummaryLoading();
        boolean isStarred = item.isStared();


        // Holder pattern: the first inflation caches every child view in the tag, and recycled
        // views reuse it.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.email_item, null);

            holder.senderName = convertView.findViewById(R.id.sender);
            CheckBox chk = convertView.findViewById(R.id.checkbox);
            holder.time = convertView.findViewById(R.id.listview_text_time);
            holder.subject = convertView.findViewById(R.id.subject);
            holder.folder = convertView.findViewById(R.id.summary_folder);
            holder.summary = convertView.findViewById(R.id.summary);
            holder.contentLayout = convertView.findViewById(R.id.content);
            holder.deleteButton = convertView.findViewById(R.id.delete);
            holder.swipeLayout = convertView.findViewById(R.id.swipe);
            holder.readButton = convertView.findViewById(R.id.read);
            holder.loadingView = convertView.findViewById(R.id.summary_loading);
            holder.starButton = convertView.findViewById(R.id.star_button);
            holder.unreadDot = convertView.findViewById(R.id.unread_dot);
            holder.starIcon = convertView.findViewById(R.id.icon_star);
            holder.flagStar = convertView.findViewById(R.id.flag_star);
            holder.statusText = convertView.findViewById(R.id.status_read);
            holder.starText = convertView.findViewById(R.id.status_star);
            holder.readIcon = convertView.findViewById(R.id.read_button_icon);
            holder.forwardIcon = convertView.findViewById(R.id.forward_tag);
            holder.disabledForwardIcon = convertView.findViewById(R.id.disabled_forward_tag);
            holder.attachIcon = convertView.findViewById(R.id.attach_tag);
            holder.badgeView = convertView.findViewById(R.id.mailBadge);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        try {

            long sendDate = item.getSendDateMillis();

            // A positive send timestamp replaces the stored date string with a formatted one. Zero
            // or negative keeps the string.
            if (sendDate > 0) {

                time = DateFormatUtil.formatDate(sendDate);
            }

            holder.senderName.setText(name);
            holder.time.setText(time);
            holder.subject.setText(subject);
            holder.folder.setText(sender);
            // Both configured marker strings are stripped from the summary before display.
            summary = summary.replace(AiSwitchConfig.SUMMARY_REMOVE_FIRST, "");
            summary = summary.replace(AiSwitchConfig.SUMMARY_REMOVE_SECOND, "");
            holder.summary.setText(summary);

            holder.summary.setTextColor(mTextColor);

            if (isRead) {
                holder.readIcon.setImageDrawable(mContext.getDrawable(R.drawable.mark_read));
                holder.statusText.setText(FolderUtils.getResString(R.string.mark_unread));
                holder.unreadDot.setVisibility(View.GONE);
            } else {
                holder.readIcon.setImageDrawable(mContext.getDrawable(R.drawable.mark_unread));
                holder.statusText.setText(FolderUtils.getResString(R.string.mark_read));
                holder.unreadDot.setVisibility(View.VISIBLE);
            }

            if (item.isDisableForward()) {
                holder.disabledForwardIcon.setVisibility(View.VISIBLE);
                holder.forwardIcon.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(groupKeyId)) {
                    holder.disabledForwardIcon.setVisibility(View.GONE);
                    holder.forwardIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.disabledForwardIcon.setVisibility(View.GONE);
                    holder.forwardIcon.setVisibility(View.GONE);
                }
            }
            if (loadingText) {
                holder.summary.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.VISIBLE);
            } else {
                holder.summary.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
            }

            // Only an exact "0" hides the attachment icon. Any other value, including null, shows
            // it.
            if ("0".equals(item.getAttachmentCount())) {
                holder.attachIcon.setVisibility(View.GONE);
            } else {
                holder.attachIcon.setVisibility(View.VISIBLE);
            }


            holder.flagStar.setFlag(isStarred);

            if (isStarred) {
                holder.starText.setText(FolderUtils.getResString(R.string.mark_unstar));
                holder.starIcon.setVisibility(View.VISIBLE);
            } else {
                holder.starText.setText(FolderUtils.getResString(R.string.mark_star));
                holder.starIcon.setVisibility(View.GONE);
            }

            holder.senderName.setSignText(keyword);
            holder.subject.setSignText(keyword);
            holder.summary.setSignText(keyword);

            // 正常邮件
            if (isSameServer) {
                holder.badgeView.setVisibility(View.GONE);
            } else {
                // 第三方邮件
                holder.badgeView.setBackgroundResource(R.drawable.mail_badge_third);
                holder.badgeView.setVisibility(View.VISIBLE);
                item.setMailType("1");
            }

            // 标记邮件
            if (keywordList != null && keywordList.size() > 0) {
                int keywordCount = 0;
                for (int i = 0; i < keywordList.size(); i++) {
                    // Substring match: any stored keyword contained in the subject counts. Only
                    // count > 0 matters.
                    if (subject.contains(keywordList.get(i).getName())) {
                        keywordCount++;
                    }
                }

                if (keywordCount > 0) {
                    holder.badgeView.setBackgroundResource(R.drawable.mail_badge);
                    holder.badgeView.setVisibility(View.VISIBLE);
                    item.setMailType("2");
                }
            }

            String senderAddress = item.getSenderAddress();

            // 黑名单
            if (blackList != null && blackList.size() > 0) {

                int blackListNumber = 0;

                for (int i = 0; i < blackList.size(); i++) {

                    // Also a substring match. An entry that is part of the sender address matches
                    // that sender.
                    if (senderAddress.contains(blackList.get(i).getAddress())) {

                        blackListNumber++;
                    }
                }

                if (blackListNumber > 0) {

                    holder.badgeView.setBackgroundResource(R.drawable.mail_badge);
                    holder.badgeView.setVisibility(View.VISIBLE);
                    item.setMailType("3");
                }
            }

            // 白名单
            if (whiteList != null && whiteList.size() > 0) {

                int whiteNumber = 0;

                for (int i = 0; i < whiteList.size(); i++) {

                    if (senderAddress.contains(whiteList.get(i).getAddress())) {

                        whiteNumber++;
                    }
                }

                if (whiteNumber > 0) {

                    holder.badgeView.setVisibility(View.GONE);
                    item.setMailType("4");
                }
            }

            // Final copies let the anonymous click listeners capture the layout and folder name.
            final SwipeMenuLayout swipeLayout = holder.swipeLayout;
            final String finalS1 = s;
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long msgUID = item.getUID();
                    // Opening is blocked while the summary is still loading.
                    if (item.isSummaryLoading()) {
                        ToastUtil3.show("请等待加载完成");
                    } else {
                        String mGroupKeyId = item.getGroupKeyId();
                        // The size limit depends on whether the item has a group key id.
                        // `MailReadLimitUnEn` applies without one and `MailReadLimitEn` with one.
                        // At or above the limit, a toast is shown and nothing opens.
                        if (TextUtils.isEmpty(mGroupKeyId)) {
                            if (item.getText_length() >= BatchMessageTask.MailReadLimitUnEn) {
                                ToastUtil3.show(mContext, "邮件正文内容过大，请移至电脑端查看！");
                                return;
                            }

                        } else {
                            if (item.getText_length() >= BatchMessageTask.MailReadLimitEn) {
                                ToastUtil3.show(mContext, "邮件正文内容过大，请移至电脑端查看！");
                                return;
                            }
                        }
                        Intent intent = new Intent(mContext, WatchActivity.class)
                                .putExtra("folderName", finalS1)
                                .putExtra("uid", msgUID)
                                .putExtra("SHOW_MAIL_NEXT", false)
                                .putExtra("groupKeyId", mGroupKeyId)
                                .putExtra("mailType", item.getMailType());
                        mContext.startActivity(intent);
                    }
                }
            });


            final String finalS = s;
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.closeMenu();
                    // `pos` is the position from this bind. The handler later removes that index.
                    deleteMsg(item.getUID(), pos, swipeLayout, finalS);
                }
            });

            final boolean isRead1 = isRead;

            holder.readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state comes from the read flag captured at bind.
                    // `notifyDataSetChanged` rebinds right away, so the next tap sees the updated
                    // flag.
                    boolean flag = !isRead1;

                    swipeLayout.closeMenu();
                    // The local read state and the list are updated before `MessageOperator` is
                    // called, so the UI changes without waiting for its result.
                    MailHelper.setReadState(finalS, item.getUID(), flag);
                    item.setRead(flag);
                    notifyDataSetChanged();
                    MessageOperator.readMessage(finalS, item.getUID(), !isRead1, handler, swipeLayout, pos);
                }
            });

            holder.starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    swipeLayout.closeMenu();
                    // The item is registered before the request so the `what == 5` reply can find
                    // it. A second tap on the same position before the reply overwrites the entry.
                    pendingStars.put(pos, item);
                    MessageOperator.starMessage(finalS, item.getUID(), !isStarred, handler, swipeLayout, pos);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }


    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    public static class ItemHolder {
        public SignKeyWordTextView senderName, subject, summary;
        public TextView time;
        public TextView folder;
        public LinearLayout contentLayout;
        public RelativeLayout deleteButton;
        public SwipeMenuLayout swipeLayout;
        public RelativeLayout readButton;
        public RelativeLayout starButton;
        public AVLoadingIndicatorView loadingView;
        public ImageView unreadDot;
        public Star starIcon;
        public Star flagStar;
        public TextView statusText, starText;
        public ImageView readIcon;
        public ImageView forwardIcon;
        public ImageView disabledForwardIcon;
        public ImageView attachIcon;
        public ImageView badgeView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
