/*
 * Lists ArticleEntity rows in a RecyclerView using three layouts: a head row, a single-image
 * article row and a three-image article row. getItemViewType picks the layout from the item's head
 * flag and image type, onCreateViewHolder maps that type to a layout and holder, and
 * onBindViewHolder fills the holder by its class. The list and Context are swapped through
 * updateData, and taps go to a CommomUseItemClickListener when one was set before binding.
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

public class CommomUseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the caller's list reference from the constructor or updateData, not a copy.
     */
    private List<ArticleEntity> items = new ArrayList<>();
    private CommomUseItemClickListener clickListener;

    public void setmOnItemClickListener(CommomUseItemClickListener listener) {
        this.clickListener = listener;
    }

    public CommomUseAdapter(Context context, List<ArticleEntity> articleEntities) {
        this.context = context;
        this.items = articleEntities;
    }

    /**
     * Only swaps the references and makes no notify call, so the RecyclerView shows the new list
     * after the caller calls one of the adapter's notify methods.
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
     * Type 0 needs both the head flag and position 0. A flagged item anywhere else falls through
     * to the image-type switch. imgType 3 gives type 3, and every other imgType, including 1,
     * keeps the default 1. Example: a head-flagged item at position 2 with imgType 3 gets type 3;
     * the same item with imgType 2 gets type 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (items.get(position).isHead() && position == 0) {
            type = 0;
        } else {
            switch (items.get(position).getImgType()) {
                case 3:
                    type = 3;
                    break;
                case 1:
                    type = 1;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Types 3 and 1 get the article layouts. Anything else gets the head layout, and only type
        // 0 can reach that branch.
        if (viewType == 3) {
            View createLayoutViewTypeThree = LayoutInflater.from(context).inflate(R.layout.layout_commom_use_item_three, viewGroup, false);
            return new CommomThreeImageViewHolder(createLayoutViewTypeThree);
        } else if (viewType == 1) {
            View createLayoutViewTypeOne = LayoutInflater.from(context).inflate(R.layout.layout_commom_use_item, viewGroup, false);
            return new CommomOneImageViewHolder(createLayoutViewTypeOne);
        } else {
            View createLayoutViewTypeZero = LayoutInflater.from(context).inflate(R.layout.layout_commom_use_head, viewGroup, false);
            return new CommomHeadViewHolder(createLayoutViewTypeZero);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommomThreeImageViewHolder) {
            CommomThreeImageViewHolder threeImageHolder = (CommomThreeImageViewHolder) holder;
            // Three-image rows read indices 0 to 2 with no size check, so items of imgType 3 need
            // at least three entries in imgList.
            Glide.with(context).load(items.get(position).getImgList().get(0)).into(threeImageHolder.imageView1);
            Glide.with(context).load(items.get(position).getImgList().get(1)).into(threeImageHolder.imageView2);
            Glide.with(context).load(items.get(position).getImgList().get(2)).into(threeImageHolder.imageView3);
            threeImageHolder.titleView.setText(items.get(position).getTitle());
            threeImageHolder.imgCountView.setText(String.valueOf(items.get(position).getImgCount()));
            threeImageHolder.authorView.setText(items.get(position).getAuthor());
            threeImageHolder.commentCountView.setText(String.valueOf(items.get(position).getCommentCount()));
            if (clickListener != null) {
                threeImageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the row's itemView and the position captured at bind time.
                        clickListener.onItemClick(threeImageHolder.itemView, position);
                    }
                });
            }
        } else if (holder instanceof CommomOneImageViewHolder) {
            CommomOneImageViewHolder oneImageHolder = (CommomOneImageViewHolder) holder;
            // Single-image rows load only when imgList has an entry, so articles without images
            // still bind their text fields.
            if (items.get(position).getImgList().size() != 0) {
                Glide.with(context).load(items.get(position).getImgList().get(0)).into(oneImageHolder.imageView);
            }
            oneImageHolder.titleView.setText(items.get(position).getTitle());
            oneImageHolder.imgCountView.setText(String.valueOf(items.get(position).getImgCount()));
            oneImageHolder.authorView.setText(items.get(position).getAuthor());
            oneImageHolder.commentCountView.setText(String.valueOf(items.get(position).getCommentCount()));
            if (clickListener != null) {
                oneImageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClick(oneImageHolder.itemView, position);
                    }
                });
            }
        } else if (holder instanceof CommomHeadViewHolder) {
            CommomHeadViewHolder viewHolderHead = (CommomHeadViewHolder) holder;
            // The head row shows only the update number and has no click handler.
            viewHolderHead.updateNumberView.setText(items.get(position).getUpdateNumber());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Head row holder; its only text is the view with id title.
     */
    private class CommomHeadViewHolder extends RecyclerView.ViewHolder {
        TextView updateNumberView;

        public CommomHeadViewHolder(View itemView) {
            super(itemView);
            updateNumberView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holds the three image slots and four text fields of layout_commom_use_item_three.
     */
    private class CommomThreeImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView titleView;
        TextView imgCountView;
        TextView authorView;
        TextView commentCountView;

        public CommomThreeImageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imgCountView = itemView.findViewById(R.id.picture_count);
            authorView = itemView.findViewById(R.id.author);
            commentCountView = itemView.findViewById(R.id.comment_count);
            imageView1 = itemView.findViewById(R.id.img1);
            imageView2 = itemView.findViewById(R.id.img2);
            imageView3 = itemView.findViewById(R.id.img3);
        }
    }


    /**
     * Uses the same text ids as the three-image holder but only the first image slot, img1.
     */
    private class CommomOneImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView imgCountView;
        TextView authorView;
        TextView commentCountView;

        public CommomOneImageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imgCountView = itemView.findViewById(R.id.picture_count);
            authorView = itemView.findViewById(R.id.author);
            commentCountView = itemView.findViewById(R.id.comment_count);
            imageView = itemView.findViewById(R.id.img1);
        }
    }

    //定义接口
    public interface CommomUseItemClickListener {
        /**
         * Receives the tapped row's itemView and its bound position.
         */
        public void onItemClick(View view, int pos);
    }
}
