/*
 * Lists circle members in a RecyclerView from Recommend entries. Head entries become a block
 * holding a nested horizontal list plus management and other-member counts, and other entries
 * become single member rows with an avatar and name. For each head block, onBindViewHolder builds
 * a horizontal LinearLayoutManager and a CircleMemberHorizontalAdapter over that entry's
 * getCircleHorizontaEntities list. That nested adapter's clicks, with their own type and position,
 * go on to this adapter's CircleMemberItemClickListener. Member rows report taps to the same
 * listener with type 1.
 */
package com.alvono.yw.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.entity.Recommend;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Recommend> members = new ArrayList<>();

    private CircleMemberItemClickListener itemClickListener;

    public interface CircleMemberItemClickListener {
        void onItemClick(int type, int pos);
    }

    public CircleMemberAdapter(Context context, List<Recommend> members) {
        this.context = context;
        // Held by reference; updateData swaps it, and the caller must notify the adapter for the
        // change to show.
        this.members = members;
    }

    public void setmOnItemClickListener(CircleMemberItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateData(Context context, List<Recommend> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base implementation, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any head entry becomes a head block wherever it sits, not only at position 0.
        if (members.get(position).isHead()) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Kind 1 gets the member row layout; kind 0 gets the head block layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_my_circle_member_item, viewGroup, false);
            return new CircleMemberViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_my_circle_member_head_item, viewGroup, false);
            return new CircleMemberHeadViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The entry is read before the holder type is checked, so both kinds share one lookup.
        Recommend member = members.get(position);
        if (viewHolder instanceof CircleMemberViewHolder) {
            // The avatar image source passed to Glide is getName(), and the shown name comes from
            // getTitle().
            CircleMemberViewHolder holder = (CircleMemberViewHolder) viewHolder;
            // 渲染成员头像
            Glide.with(context).load(member.getName()).into(holder.avatar);
            // 渲染成员名称
            holder.nameText.setText(member.getTitle());
            // 通过接口调用方法
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Member rows always report type 1 with the position passed to this bind.
                        itemClickListener.onItemClick( 1, position);
                    }
                });
            }
        } else if (viewHolder instanceof CircleMemberHeadViewHolder) {
            // A fresh layout manager and nested adapter are created on every bind, so a recycled
            // head block does not keep the nested list of the entry it showed before.
            CircleMemberHeadViewHolder holder = (CircleMemberHeadViewHolder) viewHolder;
            // 横向列表布局管理器
            LinearLayoutManager stepLayoutManager = new LinearLayoutManager( context);
            // 方向：水平
            stepLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.horizontalList.setLayoutManager(stepLayoutManager);
            // 创建横向列表适配器
            CircleMemberHorizontalAdapter circleHorizontalAdapter = new CircleMemberHorizontalAdapter(context, member.getCircleHorizontaEntities());
            // 添加适配器
            holder.horizontalList.setAdapter(circleHorizontalAdapter);
            // 渲染标题
            holder.managerTitleText.setText("管理层（" + member.getNow() + "/" + member.getAll() + "）");
            // The management title puts getNow()/getAll() in full-width brackets, e.g. 2 and 5
            // give 管理层（2/5）; this line puts getOther() in the same brackets.
            holder.othersTitleText.setText("其他成员（" + member.getOther() + "）");
            // itemClickListener is checked when a nested click happens, not at bind time, so a
            // listener set after this block was bound still receives nested clicks.
            circleHorizontalAdapter.setmOnItemClickListener(new CircleMemberHorizontalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int type, int pos) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(type, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    // 圈子成员容器
    private class CircleMemberViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        RoundedImageView avatar;

        public CircleMemberViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.title);
            ImageView vipBadge = itemView.findViewById(R.id.vip_badge);
            this.avatar = itemView.findViewById(R.id.article_head_image);
        }
    }

    // 圈子成员横向列表容器
    private class CircleMemberHeadViewHolder extends RecyclerView.ViewHolder {

        RecyclerView horizontalList;
        TextView managerTitleText;
        TextView othersTitleText;

        /**
         * Caches the nested list and both title views once per inflated head block.
         */
        public CircleMemberHeadViewHolder(View itemView) {
            super(itemView);
            this.horizontalList = itemView.findViewById(R.id.horizontal_list);
            this.managerTitleText = itemView.findViewById(R.id.circle_manager);
            this.othersTitleText = itemView.findViewById(R.id.circle_others);
        }
    }
}
