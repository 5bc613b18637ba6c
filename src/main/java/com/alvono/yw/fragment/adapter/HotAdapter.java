/*
 * Shows ArticleEntity items in a RecyclerView as an optional head row followed by article rows.
 * The head layout is used only when the first item carries the head flag. getItemViewType picks
 * between the two, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * by holder class. Article rows show one image, title, read count, comment count and author, and
 * they report taps to a HotItemClickListener if one was set before binding.
 */
package com.alvono.yw.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.entity.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ArticleEntity> items = new ArrayList<>();
    private HotItemClickListener clickListener;

    public void setmOnItemClickListener(HotItemClickListener hotItemClickListener) {
        this.clickListener = hotItemClickListener;
    }

    public HotAdapter(Context context, List<ArticleEntity> articleEntities) {
        this.context = context;
        this.items = articleEntities;
    }

    /**
     * Swaps Context and list without notifying, so the caller has to call a notify method for the
     * RecyclerView to redraw.
     */
    public void updateData(Context context, List<ArticleEntity> articleEntities) {
        this.context = context;
        this.items = articleEntities;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Only position 0 can be a head. A head-flagged item at any other position is shown as a
     * normal article row of type 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (items.get(position).isHead() && position == 0) {
            type = 0;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any type other than 1, which in practice means 0, gets the head layout it shares with
        // CommomUseAdapter.
        if (viewType == 1) {
            View createLayoutViewTypeOne = LayoutInflater.from(context).inflate(R.layout.layout_hot_item, viewGroup, false);
            return new HotItemViewHolder(createLayoutViewTypeOne);
        } else {
            View createLayoutViewTypeZero = LayoutInflater.from(context).inflate(R.layout.layout_commom_use_head, viewGroup, false);
            return new HotHeadViewHolder(createLayoutViewTypeZero);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotItemViewHolder) {
            HotItemViewHolder itemHolder = (HotItemViewHolder) holder;
            // Loads the first image only when imgList is not empty; the text fields are set in
            // either case.
            if (items.get(position).getImgList().size() != 0) {
                Glide.with(context).load(items.get(position).getImgList().get(0)).into(itemHolder.imageView);
            }
            itemHolder.titleView.setText(items.get(position).getTitle());
            // Read and comment counts are converted to text with String.valueOf before setText.
            itemHolder.readCountView.setText(String.valueOf(items.get(position).getReadCount()));
            itemHolder.commentCountView.setText(String.valueOf(items.get(position).getCommentCount()));
            itemHolder.authorView.setText(items.get(position).getAuthor());
            if (clickListener != null) {
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the itemView and the position captured when this row was bound.
                        clickListener.onItemClick(itemHolder.itemView, position);
                    }
                });
            }
        } else if (holder instanceof HotHeadViewHolder) {
            HotHeadViewHolder viewHolderHead = (HotHeadViewHolder) holder;
            // The head row shows the item's update number and gets no click handler.
            viewHolderHead.updateNumberView.setText(items.get(position).getUpdateNumber());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class HotHeadViewHolder extends RecyclerView.ViewHolder {
        TextView updateNumberView;

        public HotHeadViewHolder(View itemView) {
            super(itemView);
            updateNumberView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Caches the image and four text views of layout_hot_item, looked up once per inflated row.
     */
    private class HotItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView readCountView;
        TextView commentCountView;
        TextView authorView;

        public HotItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            authorView = itemView.findViewById(R.id.author);
            readCountView = itemView.findViewById(R.id.read_count);
            commentCountView = itemView.findViewById(R.id.comment_count);
            imageView = itemView.findViewById(R.id.img1);
        }
    }

    //定义接口
    public interface HotItemClickListener {
        /**
         * Receives the tapped row's itemView and bound position.
         */
        public void onItemClick(View view, int pos);
    }
}
