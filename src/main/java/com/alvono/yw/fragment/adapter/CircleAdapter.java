/*
 * Shows a circle feed in a RecyclerView from CircleEntity entries. A head entry at position 0
 * becomes a heading row, and every other entry becomes a detail card with author, time, cover
 * image, title and counts. The int type from the constructor or updateData picks the heading
 * layout: 0 gives the plain update tip, and any other value gives the topic tip with clickable
 * text. Detail cards report taps through CircleItemClickListener with type 1 and the position. The
 * topic heading reports taps through CircleViewClickListener with the position alone.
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
import com.alvono.yw.entity.CircleEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<CircleEntity> circles = new ArrayList<>();

    /**
     * 0 selects the plain heading; any other value selects the topic heading.
     */
    private int type = 0;

    /**
     * Receives taps on detail cards only.
     */
    private CircleItemClickListener itemClickListener;
    /**
     * Receives taps on the topic heading's update text only.
     */
    private CircleViewClickListener viewClickListener;

    public interface CircleItemClickListener {
        void onItemClick2(int type, int pos);
    }

    public interface CircleViewClickListener {
        void onItemClick(int pos);
    }


    public CircleAdapter(Context context, List<CircleEntity> circles, int type) {
        this.context = context;
        this.circles = circles;
        this.type = type;
    }

    public void setmOnItemClickListener(CircleItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setmOnViewClickListener(CircleViewClickListener listener) {
        this.viewClickListener = listener;
    }

    /**
     * Replaces all three fields by reference; the list redraws, and a changed type reaches the
     * heading, only after the caller notifies the adapter so view types are recomputed.
     */
    public void updateData(Context context, List<CircleEntity> circles, int type) {
        this.context = context;
        this.circles = circles;
        this.type = type;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base implementation, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A head entry at position 0 gives 0 or 2 depending on type; everything else gives 1, so a
        // head entry further down is drawn as a card. For example, with type 3 the list [head,
        // card] yields 2 and 1.
        if (circles.get(position).isHead() && position == 0) {
            if (type == 0) {
                return 0;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Kind 1 gets the detail card; of the rest, 0 gets the tip layout and any other value, in
        // practice 2, gets the topic layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_my_circle_item, viewGroup, false);
            return new CircleDetailViewHolder(itemView);
        } else {
            if (viewType == 0) {
                View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_normal_tip_item, viewGroup, false);
                return new CircleHeadViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_topic_tip_item, viewGroup, false);
                return new CircleTopicHeadViewHolder(itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CircleDetailViewHolder) {
            CircleDetailViewHolder holder = (CircleDetailViewHolder) viewHolder;
            // 获取指定数据
            CircleEntity circle = circles.get(position);
            // The divider shows only on a card at position 0, which happens only when the first
            // entry is not a head entry.
            if (position == 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            // 渲染圈子头像和封面
            Glide.with(context).load(circle.getHeadPortrait()).into(holder.headPortrait);
            Glide.with(context).load(circle.getImage()).into(holder.coverImage);
            // 渲染圈子信息
            holder.nicknameText.setText(circle.getNickname());
            holder.timeText.setText(circle.getTime());
            // 渲染圈子内容
            holder.titleText.setText(circle.getTitle());
            holder.readCountText.setText(circle.getRead());
            holder.commentCountText.setText(circle.getComment());
            holder.likeCountText.setText(circle.getLike());
            // 通过接口调用方法
            if (itemClickListener != null) {
                // Every card reports type 1 with the position passed to this bind.
                holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick2( 1, position));
            }
        } else if (viewHolder instanceof CircleHeadViewHolder) {
            // The plain heading takes no click handler.
            CircleHeadViewHolder holder = (CircleHeadViewHolder) viewHolder;
            // 渲染提示
            holder.updateNumberText.setText(circles.get(position).getUpdateNumber());
        } else if (viewHolder instanceof CircleTopicHeadViewHolder) {
            CircleTopicHeadViewHolder holder = (CircleTopicHeadViewHolder) viewHolder;
            // 渲染提示
            holder.updateNumberText.setText(circles.get(position).getUpdateNumber());
            // 通过接口调用方法
            if (viewClickListener != null) {
                // The handler is set on the update text view rather than the whole row, so only
                // that text responds.
                holder.updateNumberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    // 我的圈子容器
    private class CircleDetailViewHolder extends RecyclerView.ViewHolder {

        View divider;

        TextView nicknameText;
        TextView timeText;
        TextView titleText;
        TextView readCountText;
        TextView commentCountText;
        TextView likeCountText;

        ImageView coverImage;

        RoundedImageView headPortrait;

        public CircleDetailViewHolder(View itemView) {
            super(itemView);
            // Caches the card's views once per inflated row.
            this.divider = itemView.findViewById(R.id.divider);
            this.nicknameText = itemView.findViewById(R.id.author);
            this.timeText = itemView.findViewById(R.id.time);
            this.titleText = itemView.findViewById(R.id.title);
            this.readCountText = itemView.findViewById(R.id.readCount);
            this.commentCountText = itemView.findViewById(R.id.commentCount);
            this.likeCountText = itemView.findViewById(R.id.likeCount);
            this.coverImage = itemView.findViewById(R.id.article_image1);
            this.headPortrait = itemView.findViewById(R.id.article_head_image);
        }
    }

    // 圈子模块提示容器
    private class CircleHeadViewHolder extends RecyclerView.ViewHolder {

        TextView updateNumberText;

        public CircleHeadViewHolder(View itemView) {
            super(itemView);
            this.updateNumberText = itemView.findViewById(R.id.tip);
        }
    }

    // 圈子话题模块提示容器
    private class CircleTopicHeadViewHolder extends RecyclerView.ViewHolder {

        TextView updateNumberText;

        public CircleTopicHeadViewHolder(View itemView) {
            super(itemView);
            this.updateNumberText = itemView.findViewById(R.id.update_number);
        }
    }
}
