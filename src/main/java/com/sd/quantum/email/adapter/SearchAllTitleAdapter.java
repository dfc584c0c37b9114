/*
 * Shows SearchAllTitleBean titles in a RecyclerView and marks selected ones with larger bold text.
 * A tap on a title is passed with its position and bean to OnTitleClickListener. The adapter never
 * changes selection itself: a title's look comes only from its bean's isSelect flag, so a change
 * shows only after the rows are bound again, for example through setTitles.
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.bean.SearchAllTitleBean;

import java.util.List;

public class SearchAllTitleAdapter extends RecyclerView.Adapter<SearchAllTitleAdapter.RecyclerHolder> {

    public Context context;
    public List<SearchAllTitleBean> titles;
    public OnTitleClickListener titleClickListener;

    public interface OnTitleClickListener {
        void onTitleClick(int position, SearchAllTitleBean title);
    }

    public SearchAllTitleAdapter(Context context, List<SearchAllTitleBean> titles) {
        this.context = context;
        this.titles = titles;
    }

    /**
     * Replaces the list by reference and redraws all rows; null leaves the list empty on screen.
     */
    public void setTitles(List<SearchAllTitleBean> titles) {
        this.titles = titles;
        this.notifyDataSetChanged();
    }

    public void setTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.search_title_item, viewGroup, false);
        return new RecyclerHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        SearchAllTitleBean title = titles.get(position);
        String title_name = title.getTitle();
        holder.getTitleView().setText(title_name);
        // Both branches set size and typeface because rows are recycled. A selected title gets 18
        // and bold, any other 16 and normal, in the scaled-pixel unit that setTextSize(float)
        // uses.
        if (title.isSelect()) {
            holder.getTitleView().setTextSize(18);
            holder.getTitleView().setTypeface(null, Typeface.BOLD);
        } else {
            holder.getTitleView().setTextSize(16);
            holder.getTitleView().setTypeface(null, Typeface.NORMAL);
        }
        // The whole title text is the touch target, and the listener is reset on each bind so it
        // carries the current position and bean.
        holder.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchAllTitleAdapter.this.titleClickListener.onTitleClick(position, title);
            }
        });
    }

    /**
     * Holds the single title TextView, found once when the row is created.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_item_search_title);
        }

        public TextView getTitleView() {
            return this.tv_title;
        }
    }
}
