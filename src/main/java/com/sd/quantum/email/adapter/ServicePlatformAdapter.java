/*
 * Shows a list of service platforms as tappable text rows in a RecyclerView and reports which one
 * was tapped. `setPlatforms` swaps in a list and redraws. Each bound row shows the platform
 * address, with a highlighted background when the entry is the current address. A tap passes the
 * row position and address to the listener given through `setSelectItemCallback`. The listener is
 * not null-checked, so it must be set before any row can be tapped.
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.table.LocalServicePlatform;

import java.util.List;

public class ServicePlatformAdapter extends RecyclerView.Adapter<ServicePlatformAdapter.RecyclerHolder> {

    public Context context;
    public List<LocalServicePlatform> platforms;
    public OnItemSelectedListener selectItemCallback;

    public ServicePlatformAdapter(Context context){

        this.context = context;
    }

    public void setPlatforms(List<LocalServicePlatform> platforms){

        // The caller's list is kept by reference, and every row is rebound because there is no
        // diffing.
        this.platforms = platforms;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, @SuppressLint("RecyclerView") final int position) {

        LocalServicePlatform fromServicePlatform = platforms.get(position);

        final String address = fromServicePlatform.getPlatformAddress();

        // A null or empty address is shown as an empty string rather than the text "null".
        holder.tv_content.setText(TextUtils.isEmpty(address) ? "" : address);

        if(fromServicePlatform.isCurrentAddress()){

            // 选中的邮箱
            holder.tv_content.setBackgroundResource(R.drawable.shape_choose_selected);
        }else{

            holder.tv_content.setBackgroundResource(R.drawable.shape_select_from);
        }

        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Position and address are captured at bind time. This stays correct because each
                // `setPlatforms` call rebinds all rows.
                selectItemCallback.onItemSelected(position, address);
            }
        });
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_fromservicetype_item, parent, false);

        return new RecyclerHolder(view);
    }

    @Override
    public int getItemCount() {

        // Before `setPlatforms` is called the list is null, which gives zero rows, so
        // `onBindViewHolder` never reads a null list.
        return platforms == null ? 0 : platforms.size();
    }

    public void setSelectItemCallback(OnItemSelectedListener callback){

        this.selectItemCallback = callback;
    }

    public class RecyclerHolder extends RecyclerView.ViewHolder{

        private final View v_service_bottom_line;
        private final TextView tv_content;

        private RecyclerHolder(View itemView) {
            super(itemView);

            tv_content = itemView.findViewById(R.id.tv_content);
            v_service_bottom_line = itemView.findViewById(R.id.v_service_bottom_line);
        }
    }

    public interface OnItemSelectedListener{

        void onItemSelected(int index, String address);
    }
}
