/*
 * Lists LocalCc copy recipients in a RecyclerView using select_user_item rows, each with a select
 * icon, display name, address and divider. The icon reflects the entry's isSelect flag, and a tap
 * on it goes with the entry and position to OnCcSelectListener. Nothing in the adapter changes the
 * flag, so a new state shows only after the row is rebound. The list comes only from the
 * constructor, and a null list shows no rows.
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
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
import com.sd.quantum.email.table.LocalCc;

import java.util.List;

public class SelectCCAdapter extends RecyclerView.Adapter<SelectCCAdapter.RecyclerHolder> {

    public Context context;
    public List<LocalCc> ccs;
    public OnCcSelectListener selectListener;

    public SelectCCAdapter(Context context, List<LocalCc> ccs) {
        this.context = context;
        this.ccs = ccs;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.select_user_item, viewGroup, false);
        return new RecyclerHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having no entries.
        return ccs == null ? 0 : ccs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCCAdapter.RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        LocalCc cc = ccs.get(position);
        // The background is set in both branches because a reused row keeps the icon of the entry
        // it showed before.
        if (cc.isSelect()) {
            holder.getSelectIcon().setBackground(context.getDrawable(R.drawable.ic_select_user_checked));
        } else {
            holder.getSelectIcon().setBackground(context.getDrawable(R.drawable.ic_select_user_normal));
        }
        // An empty or null nickname falls back to the address, which then fills both text views.
        String nickname = cc.getNickname();
        holder.getNicknameView().setText(TextUtils.isEmpty(nickname) ? cc.getAddress() : nickname);
        holder.getAddressView().setText(cc.getAddress());
        // The last row drops its divider. With 2 entries, position 1 is getItemCount() - 1 and
        // hides it, while position 0 shows it.
        if (position == getItemCount() - 1) {
            holder.getBottomLineView().setVisibility(View.GONE);
        } else {
            holder.getBottomLineView().setVisibility(View.VISIBLE);
        }
        // The tap target is the icon alone; the listener carries the position captured when this
        // row was bound.
        holder.getSelectIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCCAdapter.this.selectListener.onSelect(cc, position);
            }
        });
    }

    public void setSelectUserCallback(OnCcSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the tapped copy entry and its position so the caller can update selection and
     * rebind.
     */
    public interface OnCcSelectListener {
        void onSelect(LocalCc cc, int position);
    }

    /**
     * Finds the icon, both text views and the divider once per row.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_select_user;
        private final TextView tv_email_nickname;
        private final TextView tv_email_address;

        private final View v_bottom_line;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            iv_select_user = itemView.findViewById(R.id.iv_select_user);
            tv_email_nickname = itemView.findViewById(R.id.tv_email_nickname);
            tv_email_address = itemView.findViewById(R.id.tv_email_address);
            v_bottom_line = itemView.findViewById(R.id.v_bottom_line);
        }

        public ImageView getSelectIcon() {
            return this.iv_select_user;
        }

        public TextView getAddressView() {
            return this.tv_email_address;
        }

        public TextView getNicknameView() {
            return this.tv_email_nickname;
        }

        public View getBottomLineView() {
            return this.v_bottom_line;
        }
    }
}
