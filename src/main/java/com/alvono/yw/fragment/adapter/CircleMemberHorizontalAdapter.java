/*
 * Feeds a horizontal RecyclerView of circle members from a caller-supplied list of
 * CircleHorizontaEntity, one inflated layout_circle_member_item per entry. Each bind sets the
 * avatar border colour and badge by row position, loads the avatar and VIP mark with Glide, and
 * sets the title. If a listener was registered before binding, a row tap reports the position
 * through OnItemClickListener.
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
import com.alvono.yw.entity.CircleHorizontaEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's own list object, and
     * getItemCount tracks whatever that list holds.
     */
    private List<CircleHorizontaEntity> items = new ArrayList<>();
    private OnItemClickListener clickListener;

    /**
     * Only rows bound after this call get a click handler, because onBindViewHolder checks the
     * field at bind time.
     */
    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public CircleMemberHorizontalAdapter(Context context, List<CircleHorizontaEntity> circleHorizontaEntities) {
        this.context = context;
        this.items = circleHorizontaEntities;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View createLayout = LayoutInflater.from(context).inflate(R.layout.layout_circle_member_item, viewGroup, false);
        return new MemberViewHolder(createLayout);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberViewHolder) {
            MemberViewHolder viewHolderDetails = (MemberViewHolder) holder;
            CircleHorizontaEntity circleHorizontaEntity = items.get(position);
            // Row 0 is styled apart from the rest: it gets the VIP border colour and the
            // my_vip_open badge, and every later row gets auth_color_8 and the hollow avatar
            // badge. Both branches set both values, so a recycled holder never keeps row 0's
            // styling.
            if (position == 0) {
                viewHolderDetails.avatarView.setBorderColor(context.getResources().getColor(R.color.vip_circle_avatar_color));
                Glide.with(context).load(R.drawable.my_vip_open).into(viewHolderDetails.badgeView);
            } else {
                viewHolderDetails.avatarView.setBorderColor(context.getResources().getColor(R.color.auth_color_8));
                Glide.with(context).load(R.drawable.person_avatar_hollow).into(viewHolderDetails.badgeView);
            }
            Glide.with(context).load(circleHorizontaEntity.getImage()).into(viewHolderDetails.avatarView);
            viewHolderDetails.titleView.setText(circleHorizontaEntity.getTitle());
            // vipView gets a Glide load in both branches, so a new request always replaces the one
            // a recycled holder made for an earlier row.
            if (circleHorizontaEntity.isVip()) {
                Glide.with(context).load(R.drawable.circle_vip).into(viewHolderDetails.vipView);
            } else {
                Glide.with(context).load("").into(viewHolderDetails.vipView);
            }
            if (clickListener != null) {
                viewHolderDetails.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type argument is always 0 here, and position is the value captured
                        // when the row was bound.
                        clickListener.onItemClick(0, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four child views once per inflated row so that binding does no findViewById
     * calls.
     */
    private class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView badgeView;
        ImageView vipView;
        RoundedImageView avatarView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            badgeView = itemView.findViewById(R.id.tag);
            vipView = itemView.findViewById(R.id.vip);
            avatarView = itemView.findViewById(R.id.img);

        }
    }

    //定义接口
    public interface OnItemClickListener {
        /**
         * Receives a type, always 0 from this adapter, and the bound row position.
         */
        public void onItemClick(int type, int pos);
    }
}
