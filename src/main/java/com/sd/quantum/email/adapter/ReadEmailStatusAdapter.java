package com.sd.quantum.email.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.table.LocalTo;

import java.util.List;

/**
 * Lists the recipients of a message with their read status, address and read time.
 */
public class ReadEmailStatusAdapter extends RecyclerView.Adapter<ReadEmailStatusAdapter.RecyclerHolder> {

    public Context context;
    public List<LocalTo> recipients;

    public interface SelectUserCallback {

    }

    /**
     * recipients stays null until setRecipients is called, and the list shows empty until then.
     */
    public ReadEmailStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list without copying it, then rebinds every row. Null is allowed and counts
     * as empty.
     */
    public void setRecipients(List<LocalTo> recipients) {
        this.recipients = recipients;
        this.notifyDataSetChanged();
    }

    public void setSelectUserCallback(SelectUserCallback selectUserCallback) {
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_read_email_status, viewGroup, false);
        return new RecyclerHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return recipients != null ? recipients.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ReadEmailStatusAdapter.RecyclerHolder holder, int position) {
        LocalTo recipient = recipients.get(position);
        String nickname = recipient.getNickname();
        // A recipient with a null or empty nickname shows its address in both the name and address
        // fields.
        holder.getNicknameView().setText(TextUtils.isEmpty(nickname) ? recipient.getAddress() : nickname);
        holder.getAddressView().setText(recipient.getAddress());
        String read_time = recipient.getReadTime();
        // A null or empty read time shows as "---".
        holder.getDateView().setText(TextUtils.isEmpty(read_time) ? "---" : read_time);
        // Only the last row hides its divider; with 3 recipients that is position 2. It is set in
        // both branches because rows are recycled.
        if (position == recipients.size() - 1) {
            holder.getBottomLineView().setVisibility(View.GONE);
        } else {
            holder.getBottomLineView().setVisibility(View.VISIBLE);
        }
        // Only status 1 counts as seen. Any other value, including 0, shows the unseen icon, text
        // and color.
        if (recipient.getReadStatus() == 1) {
            holder.getStatusIcon().setBackground(context.getResources().getDrawable(R.drawable.ic_read_status_seen, null));
            holder.getStatusView().setText(context.getResources().getString(R.string.watch_recipient_seen));
            holder.getStatusView().setTextColor(context.getResources().getColor(R.color.read_status_seen, null));
        } else {
            holder.getStatusIcon().setBackground(context.getResources().getDrawable(R.drawable.ic_read_status_unseen, null));
            holder.getStatusView().setText(context.getResources().getString(R.string.watch_recipient_no_seen));
            holder.getStatusView().setTextColor(context.getResources().getColor(R.color.read_status_unseen, null));
        }
    }

    public class RecyclerHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_read_email_status;
        private final TextView tv_read_email_nickname;
        private final TextView tv_read_email_status;
        private final TextView tv_read_email_address;
        private final TextView tv_read_email_date;
        private final View v_read_email_bottom_line;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            iv_read_email_status = itemView.findViewById(R.id.iv_read_email_status);
            tv_read_email_nickname = itemView.findViewById(R.id.tv_read_email_nickname);
            tv_read_email_status = itemView.findViewById(R.id.tv_read_email_status);
            tv_read_email_address = itemView.findViewById(R.id.tv_read_email_address);
            tv_read_email_date = itemView.findViewById(R.id.tv_read_email_date);
            v_read_email_bottom_line = itemView.findViewById(R.id.v_read_email_bottom_line);
        }

        public ImageView getStatusIcon() {
            return this.iv_read_email_status;
        }

        public TextView getAddressView() {
            return this.tv_read_email_address;
        }

        public TextView getDateView() {
            return this.tv_read_email_date;
        }

        public TextView getNicknameView() {
            return this.tv_read_email_nickname;
        }

        public TextView getStatusView() {
            return this.tv_read_email_status;
        }

        public View getBottomLineView() {
            return this.v_read_email_bottom_line;
        }
    }
}
