/*
 * Lists LocalTo recipients in a RecyclerView using select_user_item rows, each with a checked or
 * unchecked icon, a display name, the address and a divider. The icon follows the entry's isSelect
 * flag, and tapping it passes the entry and position to OnAddresseeSelectListener. The adapter
 * changes no flag itself, so a new icon appears only after a rebind. The list is given only in the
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
import com.sd.quantum.email.table.LocalTo;

import java.util.List;

public class SelectAddresseeAdapter extends RecyclerView.Adapter<SelectAddresseeAdapter.RecyclerHolder> {

    public Context context;
    public List<LocalTo> addressees;
    public OnAddresseeSelectListener selectListener;

    public SelectAddresseeAdapter(Context context, List<LocalTo> addressees) {
        this.context = context;
        this.addressees = addressees;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.select_user_item, viewGroup, false);
        return new RecyclerHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return addressees == null ? 0 : addressees.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectAddresseeAdapter.RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        LocalTo addressee = addressees.get(position);
        // The background is set in both branches so a recycled row does not keep the previous
        // entry's checked icon.
        if (addressee.isSelect()) {
            holder.getSelectIcon().setBackground(context.getDrawable(R.drawable.ic_select_user_checked));
        } else {
            holder.getSelectIcon().setBackground(context.getDrawable(R.drawable.ic_select_user_normal));
        }
        // With a null or empty nickname, the address stands in as the name, so the row shows the
        // address on both lines.
        String nickname = addressee.getNickname();
        holder.getNicknameView().setText(TextUtils.isEmpty(nickname) ? addressee.getAddress() : nickname);
        holder.getAddressView().setText(addressee.getAddress());
        // Only the last row hides its divider. With 3 entries, position 2 equals getItemCount() -
        // 1 and gets GONE, while positions 0 and 1 stay VISIBLE.
        if (position == getItemCount() - 1) {
            holder.getBottomLineView().setVisibility(View.GONE);
        } else {
            holder.getBottomLineView().setVisibility(View.VISIBLE);
        }
        // Only the select icon reacts to taps, not the whole row; position is the value captured
        // at bind time.
        holder.getSelectIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectAddresseeAdapter.this.selectListener.onSelect(addressee, position);
            }
        });
    }

    public void setSelectUserCallback(OnAddresseeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Called with the tapped entry and its position, so the receiver can flip isSelect and refresh
     * that row.
     */
    public interface OnAddresseeSelectListener {
        void onSelect(LocalTo addressee, int position);
    }

    /**
     * Caches the icon, both texts and the divider, found once per inflated row.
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
