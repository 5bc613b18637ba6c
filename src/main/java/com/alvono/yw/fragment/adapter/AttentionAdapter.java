/*
 * Builds a mixed RecyclerView feed of users from AttentionDao entries, choosing among four row
 * kinds. getItemViewType picks the kind from the entry's head flag, its position, and the login
 * and sync state read from UserPrefs. onCreateViewHolder maps that kind to a layout and holder
 * class, and onBindViewHolder fills the row according to the holder's class. Normal user rows, the
 * picture-grid row and the empty row forward taps to an optional AttentionItemClickListener with
 * the row view and position; the tip row takes no taps. The kind is computed per call, so a change
 * in login or sync state shows only when rows are recreated or rebound.
 */
package com.alvono.yw.fragment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.entity.AttentionDao;
import com.alvono.yw.tool.UserPrefs;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Held by reference from the constructor and never replaced in this class, so content changes
     * must be made to that same list.
     */
    private List<AttentionDao> attentions = new ArrayList<>();

    /**
     * Optional; while it is null, no row gets a click handler.
     */
    private AttentionItemClickListener itemClickListener;

    public interface AttentionItemClickListener {
        void onItemClick(View view, int pos);
    }

    public AttentionAdapter(Context context, List<AttentionDao> attentions) {
        this.context = context;
        this.attentions = attentions;
    }

    public void setmOnItemClickListener(AttentionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Delegates to the base implementation, which returns RecyclerView.NO_ID, so rows have no
     * stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Returns 0 for the picture grid, 1 for the tip heading, 2 for the empty placeholder and 3 for
     * a normal user row; onCreateViewHolder depends on these same numbers. Only head entries at
     * position 0 or 1 get a special kind, and any other entry, including a head entry further
     * down, becomes 3.
     */
    @Override
    public int getItemViewType(int position) {
        AttentionDao attention = attentions.get(position);
        // 未登录
        if (!UserPrefs.isLoggedIn()) {
            // 未登录，第一个位置为头部模块
            if (attention.isHead() && position == 0) {
                // Logged out, a head at 0 gives the grid and a head at 1 gives the tip, e.g. the
                // list [head, head, user] yields kinds 0, 1, 3.
                return 0;
                // 未登录，剩下的位置中，只有第二个位置需要添加“你可能感兴趣的人”
            } else if (attention.isHead() && position == 1) {
                return 1;
                // 默认添加普通模块
            } else {
                return 3;
            }
        } else {
            // Logged in but not synced: same as logged out, except that position 0 shows the empty
            // placeholder (2) instead of the grid.
            if (!UserPrefs.isSync()) {
                // 未同步关系，第一个位置为头部模块
                if (attention.isHead() && position == 0) {
                    return 2;
                    // 未同步关系，剩下的位置中，只有第二个位置需要添加“你可能感兴趣的人”
                } else if (attention.isHead() && position == 1) {
                    return 1;
                    // 默认添加普通模块
                } else {
                    return 3;
                }
            } else {
                // 已同步关系，只在第一个位置添加“你可能感兴趣的人”
                if (attention.isHead() && position == 0) {
                    // Synced: only position 0 can be special and it becomes the tip, so a head
                    // entry at position 1 is drawn as a normal row.
                    return 1;
                    // 已同步关系，剩下的位置中，全部为“普通模块”
                } else {
                    return 3;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Kind 3 is tested first; the final branch catches kind 2 and any other value, giving the
        // empty placeholder layout.
        if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_normal_item, viewGroup, false);
            return new AttentionNormalViewHolder(itemView);
        } else if (viewType == 0){
            View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_more_interested_people_item, viewGroup, false);
            return new AttentionMoreInterestedViewHolder(itemView);
        } else if (viewType == 1){
            View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_normal_tip_item, viewGroup, false);
            return new AttentionTipViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_normal_empty_item, viewGroup, false);
            return new AttentionEmptyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The entry is read before the holder type is checked, so the position must be inside the
        // list even for rows that show only static content.
        AttentionDao attention = attentions.get(position);
        if (viewHolder instanceof AttentionNormalViewHolder) {
            AttentionNormalViewHolder holder = (AttentionNormalViewHolder) viewHolder;
            // 渲染头像
            Glide.with(context).load(attention.getHeadPortrait()).into(holder.headPortraitImage);
            // 渲染VIP标记
            if (attention.isVIP()) {
                // Both outcomes set visibility explicitly, because a recycled holder otherwise
                // keeps the badge state of the row it last showed; GONE also frees the badge's
                // space.
                holder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadge.setVisibility(View.GONE);
            }
            // 渲染优秀作者标记
            if (attention.isGoodWriters()) {
                holder.goodWritersBadge.setVisibility(View.VISIBLE);
            } else {
                holder.goodWritersBadge.setVisibility(View.GONE);
            }
            // 渲染昵称
            holder.nicknameText.setText(attention.getNickname());
            // 渲染签名
            holder.signatureText.setText(attention.getSignature());
            // 渲染描述
            holder.profileText.setText(attention.getProfile());
            // 通过接口调用方法
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position passed to this bind, not a position looked up at
                        // click time.
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        } else if (viewHolder instanceof AttentionMoreInterestedViewHolder) {
            // Indexes 0 to 3 are read, so a picture-grid entry's image list needs at least four
            // entries or get throws IndexOutOfBoundsException.
            AttentionMoreInterestedViewHolder holder = (AttentionMoreInterestedViewHolder) viewHolder;
            // 渲染图片
            Glide.with(context).load(attention.getImageList().get(0)).into(holder.image1);
            Glide.with(context).load(attention.getImageList().get(1)).into(holder.image2);
            Glide.with(context).load(attention.getImageList().get(2)).into(holder.image3);
            Glide.with(context).load(attention.getImageList().get(3)).into(holder.image4);
            // 通过接口调用方法
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        } else if (viewHolder instanceof AttentionTipViewHolder) {
            AttentionTipViewHolder holder = (AttentionTipViewHolder) viewHolder;
            // 渲染提示
            holder.tipText.setText("你可能感兴趣的人");
            // Background, vertical-centre gravity, grey colour and size are set in code on every
            // bind; the one-argument setTextSize takes 14 as scaled pixels.
            holder.tipText.setBackground(context.getResources().getDrawable(R.color.bg));
            holder.tipText.setGravity(Gravity.CENTER_VERTICAL);
            holder.tipText.setTextColor(context.getResources().getColor(R.color.color_text_grey));
            holder.tipText.setTextSize(14);
        } else if (viewHolder instanceof AttentionEmptyViewHolder) {
            AttentionEmptyViewHolder holder = (AttentionEmptyViewHolder) viewHolder;
            // 通过接口调用方法
            if (itemClickListener != null) {
                // The empty placeholder reports taps like a user row, with its own position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return attentions.size();
    }

    // 空白模块容器
    private class AttentionEmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no child views; the row only shows its layout and carries the click handler.
         */
        public AttentionEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 提示模块容器
    private class AttentionTipViewHolder extends RecyclerView.ViewHolder {

        TextView tipText;

        public AttentionTipViewHolder(View itemView) {
            super(itemView);
            this.tipText = itemView.findViewById(R.id.tip);
        }
    }

    // 更多模块容器
    private class AttentionMoreInterestedViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image1;
        RoundedImageView image2;
        RoundedImageView image3;
        RoundedImageView image4;

        public AttentionMoreInterestedViewHolder(View itemView) {
            super(itemView);
            this.image1 = itemView.findViewById(R.id.article_image1);
            this.image2 = itemView.findViewById(R.id.article_image2);
            this.image3 = itemView.findViewById(R.id.article_image3);
            this.image4 = itemView.findViewById(R.id.article_image4);
        }
    }

    // 标准模块容器
    private class AttentionNormalViewHolder extends RecyclerView.ViewHolder {

        TextView nicknameText;
        ImageView vipBadge;
        TextView goodWritersBadge;
        TextView signatureText;
        TextView profileText;

        RoundedImageView headPortraitImage;

        /**
         * Caches the views that onBindViewHolder fills for each user row.
         */
        public AttentionNormalViewHolder(View itemView) {
            super(itemView);
            this.nicknameText = itemView.findViewById(R.id.nickname);
            this.goodWritersBadge = itemView.findViewById(R.id.good_writers);
            TextView addAttentionButton = itemView.findViewById(R.id.add_attention);
            TextView addAttentionButton2 = itemView.findViewById(R.id.add_attention);
            this.signatureText = itemView.findViewById(R.id.signature);
            this.profileText = itemView.findViewById(R.id.profile);
            this.vipBadge = itemView.findViewById(R.id.vip_badge);
            Button unAttentionButton = itemView.findViewById(R.id.un_attention);
            this.headPortraitImage = itemView.findViewById(R.id.article_head_image);
        }
    }
}
