/*
 * Shows a list of FindFriendEntity rows, each entity choosing its own row kind. A header row holds
 * three entries that report 0, 1 or 2. A placeholder row is shown when the entity is empty. Friend
 * rows show an avatar loaded by Glide, a VIP icon and three texts. The click callbacks are
 * attached during binding, and only when their listener is already set, so both setters must be
 * called before rows are bound. A row bound earlier gets its listener only on a later rebind.
 */
package com.alvono.yw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.entity.FindFriendEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FindFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this with the caller's list itself, so later changes to that list
     * need a notify call on this adapter.
     */
    private List<FindFriendEntity> friendEntities = new ArrayList<>();
    //点击回调
    //条目点击
    private FindFriendAdapter.OnItemClickListener itemClickListener;

    //头部条目点击
    public interface OnViewClickListener {
        void onHeaderClick(int position);
    }

    /**
     * Receives the header entry clicked: 0 for the first entry, 1 for the second, 2 for the third.
     */
    private OnViewClickListener viewClickListener;

    /**
     *
     * @param context 上下文
     * @param findFriendEntities FindFriendEntity列表
     */
    public FindFriendAdapter(Context context, List<FindFriendEntity> findFriendEntities) {
        this.context = context;
        this.friendEntities = findFriendEntities;
    }

    //回调函数接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setmOnItemClickListener(FindFriendAdapter.OnItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    //设置按钮点击回调函数
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.viewClickListener = onViewClickListener;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * isHead is checked first, so an entity marked as both head and null shows as a header. Type 1
     * is the empty placeholder and 2 is a normal friend row.
     */
    @Override
    public int getItemViewType(int position) {
        FindFriendEntity findFriendEntity = friendEntities.get(position);
        if (findFriendEntity.isHead()) {
            return 0;
        } else if (findFriendEntity.isNull()) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view;
        // Any type other than 2 or 0 falls through to the empty layout.
        if (type == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.find_friend_row, viewGroup, false);
            return new FindFriendAdapter.FriendHolder(view);
        } else if (type == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.find_friend_header, viewGroup, false);
            return new FindFriendAdapter.HeaderHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.find_friend_empty, viewGroup, false);
            return new FindFriendAdapter.EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        // The entity is read for every row, even headers and placeholders, whose branches use only
        // the holder.
        FindFriendEntity findFriendEntity = friendEntities.get(position);

        if (viewHolder instanceof FriendHolder) {
            FindFriendAdapter.FriendHolder friendHolder = (FindFriendAdapter.FriendHolder) viewHolder;

            //处理头像
            Glide.with(context).load(findFriendEntity.getHeadPortrait()).into(friendHolder.avatarImage);

            //处理VIP
            if (findFriendEntity.isVIP()) {
                //若用户是VIP,显示VIP图标
                friendHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                //若不是VIP
                friendHolder.vipIcon.setVisibility(View.GONE);
            }

            //设置昵称
            friendHolder.nicknameText.setText(findFriendEntity.getNickname());

            //设置描述
            friendHolder.describeText.setText(findFriendEntity.getDescribe());

            //设置个人描述
            friendHolder.profileText.setText(findFriendEntity.getProfile());

            //条目点击
            if (itemClickListener != null) {
                friendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind time, so if rows shift without a
                        // rebind the callback reports the old position.
                        itemClickListener.onItemClick(friendHolder.itemView, position);
                    }
                });
            }
        } else if (viewHolder instanceof FindFriendAdapter.HeaderHolder) {
            FindFriendAdapter.HeaderHolder viewHolderHead = (FindFriendAdapter.HeaderHolder) viewHolder;

            //头部条目点击
            if (viewClickListener != null) {
                // Each entry reports a fixed index rather than an adapter position, so the
                // header's three actions keep the same numbers wherever the header sits.
                viewHolderHead.firstEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onHeaderClick(0);
                    }
                });

                viewHolderHead.secondEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onHeaderClick(1);
                    }
                });

                viewHolderHead.thirdEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onHeaderClick(2);
                    }
                });
            }
        } else if (viewHolder instanceof FindFriendAdapter.EmptyHolder) {
            FindFriendAdapter.EmptyHolder viewHolderEmpty = (FindFriendAdapter.EmptyHolder) viewHolder;
        }
    }

    @Override
    public int getItemCount() {
        return friendEntities.size();
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        RelativeLayout firstEntry;
        RelativeLayout secondEntry;
        RelativeLayout thirdEntry;

        public HeaderHolder(View itemView) {
            super(itemView);

            //用于设置可"点击"条目
            firstEntry = itemView.findViewById(R.id.findhuodong_entry);
            secondEntry = itemView.findViewById(R.id.findpeople_entry);
            thirdEntry = itemView.findViewById(R.id.findhead_entry);

        }
    }

    /**
     * Only the views filled in onBindViewHolder are kept as fields. The other lookups in the
     * constructor go into locals.
     */
    private class FriendHolder extends RecyclerView.ViewHolder {

        TextView nicknameText;
        TextView describeText;
        TextView profileText;
        ImageView vipIcon;
        RoundedImageView avatarImage;

        public FriendHolder(View itemView) {
            super(itemView);
            nicknameText = itemView.findViewById(R.id.nickname_text);
            TextView nearlyText = itemView.findViewById(R.id.nearly_text);
            TextView coordinateText = itemView.findViewById(R.id.coordinate_text);
            describeText = itemView.findViewById(R.id.describe_text);
            profileText = itemView.findViewById(R.id.profile_text);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            Button followButton = itemView.findViewById(R.id.follow_button);
            avatarImage = itemView.findViewById(R.id.avatar_image);
        }
    }
}
