/*
 * Feeds one RecyclerView whose layout depends on listType. When listType is 0 or 1 it shows
 * history-style headers and rows; otherwise it shows a friends strip header followed by article
 * cards. getItemViewType maps each entity's head flag plus listType to one of four view types.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it from
 * the entity at that position. Taps are reported through OnItemClickListener with their position
 * and listType, and history deletions through OnHistoryDeleteListener, while context, the entity
 * list and listType are shared by all these methods and can be swapped through setData.
 */
package com.alvono.yw.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvono.yw.R;
import com.alvono.yw.entity.FindFriendSearchEntity;
import com.alvono.yw.entity.SearchUseAndArticlesEntity;
import com.alvono.yw.homepage.FindFriendActivity;
import com.alvono.yw.homepage.PersonalDetailsActivity;
import com.alvono.yw.tool.TextHighlighter;
import com.alvono.yw.widget.RoundedCornersTransformation;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 - 好友/资讯 适配器
 */

public class SearchUserAndArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, load images through Glide, read colors and start activities;
     * setData can replace it.
     */
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnHistoryDeleteListener historyDeleteListener;

    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same items;
     * getItemCount reports its size.
     */
    private List<SearchUseAndArticlesEntity> entities = new ArrayList<>(); // 列表数据源
    /**
     * 0 selects recent-search history, 1 keyword search rows, and any other value the friends
     * strip with article cards; it changes both the view types and how headers and rows are bound.
     */
    private int listType = 0;

    /**
     * One Glide option set with rounded corners of 20, shared by every article cover load; avatars
     * are loaded without it.
     */
    private RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(20));

    public SearchUserAndArticlesAdapter(Context context, List<SearchUseAndArticlesEntity> entities, int listType) {
        this.context = context;
        this.entities = entities;
        this.listType = listType;
    }

    /**
     * item的监听器
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * 最近搜索删除监听
     */
    public void setOnViewClickListener(OnHistoryDeleteListener onHistoryDeleteListener) {
        this.historyDeleteListener = onHistoryDeleteListener;
    }

    /**
     * Swaps all three fields without telling the RecyclerView, so the visible rows change only
     * after one of the adapter's notify methods is called.
     */
    public void setData(Context context, List<SearchUseAndArticlesEntity> entities, int listType) {
        this.context = context;
        this.entities = entities;
        this.listType = listType;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Head entities become type 0 and other entities type 1 when listType is 0 or 1; for any other
     * listType heads become 3 and others 2. For example, listType 2 with entities [head, item,
     * item] yields types 3, 2, 2: one friends strip followed by two article cards.
     */
    @Override
    public int getItemViewType(int position) {
        SearchUseAndArticlesEntity entity = entities.get(position);
        if (entity.isHead()) { // 头部
            if (listType == 0 || listType == 1) {
                return 0;
            }
            return 3;
        }
        if (listType == 0 || listType == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Type 2 inflates the article card, 0 the history header, 1 the history row, and every other
     * value, in practice 3, the friends strip, so the holder classes line up with the numbers from
     * getItemViewType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == 2) {

            View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_article, viewGroup, false);
            return new ArticleViewHolder(convertView);
        } else if (type == 0) {

            View convertView = LayoutInflater.from(context).inflate(R.layout.search_history_head, viewGroup, false);
            return new HistoryHeadViewHolder(convertView);
        } else if (type == 1) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.search_history_row, viewGroup, false);
            return new HistoryViewHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.search_friends_strip, viewGroup, false);
            return new FriendsViewHolder(convertView);
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type, so each branch touches only
     * views its holder owns.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Every branch reads the same entity; which of its fields are used depends on the holder
        // type.
        final SearchUseAndArticlesEntity entity = entities.get(position);

        if (viewHolder instanceof ArticleViewHolder) {
            final ArticleViewHolder viewHolderNormal = (ArticleViewHolder) viewHolder;

            // The avatar is loaded plain while the cover goes through the shared rounded-corner
            // options.
            Glide.with(context).load(entity.getHeadImg()).into(viewHolderNormal.headImage);
            Glide.with(context).load(entity.getPhotoCover()).apply(requestOptions).into(viewHolderNormal.coverImage);
            viewHolderNormal.nicknameText.setText(entity.getNickname());
            viewHolderNormal.timeText.setText(entity.getTimeCreate());
            viewHolderNormal.summaryText.setText(TextHighlighter.highlightContent(entity.getContent(), entity.getKeyword(), context));

            // 根据标题是否超过一行决定摘要显示的行数
            // The title width is only known after layout, since getWidth() is still 0 when a fresh
            // view is first bound. The line-count decision therefore runs in a global-layout
            // callback, not directly in onBindViewHolder.
            viewHolderNormal.titleText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the callback runs once for this bind instead of on every
                    // later layout pass.
                    viewHolderNormal.titleText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TextPaint textPaint = viewHolderNormal.titleText.getPaint();
                    textPaint.setTextSize(viewHolderNormal.titleText.getTextSize());
                    // Spaces are stripped both for measuring and for the displayed title, so the
                    // width compared matches the text shown. For example, a title measuring 420
                    // pixels in a 300-pixel-wide TextView gets a one-line summary, while one
                    // measuring 250 pixels leaves room for two.
                    int titleWidth = (int) textPaint.measureText(entity.getTitle().replace(" ", ""));
                    viewHolderNormal.titleText.setText(TextHighlighter.highlightTitle(context, entity.getTitle().replace(" ", ""), entity.getKeyword()));
                    if (titleWidth > viewHolderNormal.titleText.getWidth()) { // 标题超过一行
                        viewHolderNormal.summaryText.setMaxLines(1);
                    } else {
                        viewHolderNormal.summaryText.setMaxLines(2);
                    }
                }
            });

            viewHolderNormal.readCountText.setText(String.valueOf(entity.getReadCount()));

            // Only attached when a listener is set; the lambda captures the position at bind time
            // and passes listType so the receiver can tell which list was tapped.
            if (itemClickListener != null) {
                viewHolderNormal.itemView.setOnClickListener(view -> itemClickListener.onItemClick(viewHolderNormal.itemView, position, listType));
            }
        } else if (viewHolder instanceof HistoryHeadViewHolder) {
            HistoryHeadViewHolder viewHolderHistoryHead = (HistoryHeadViewHolder) viewHolder;
            // The listType 0 header reads "recent searches" in gray with the keyword hidden; the
            // listType 1 header reads "search content" in the accent color and shows the entity's
            // keyword.
            if (listType == 0) {
                viewHolderHistoryHead.titleText.setText("最近搜索");
                viewHolderHistoryHead.titleText.setTextColor(context.getResources().getColor(R.color.text_gray_fixed));
                viewHolderHistoryHead.keywordText.setVisibility(View.GONE);
            } else {
                viewHolderHistoryHead.titleText.setText("搜索内容");
                viewHolderHistoryHead.titleText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                viewHolderHistoryHead.keywordText.setVisibility(View.VISIBLE);
                viewHolderHistoryHead.keywordText.setText(entity.getKeyword());
            }
        } else if (viewHolder instanceof HistoryViewHolder) {
            HistoryViewHolder viewHolderHistoryNormal = (HistoryViewHolder) viewHolder;
            // History rows show the history icon, a visible delete icon and the raw content
            // without highlighting.
            if (listType == 0) { // 历史记录
                Glide.with(context).load(R.mipmap.search_history).into(viewHolderHistoryNormal.icon);

                viewHolderHistoryNormal.deleteIcon.setVisibility(View.VISIBLE);
                viewHolderHistoryNormal.titleText.setText(entity.getContent());

                // The delete icon reports the bound position only; the listener decides what to
                // remove and how the list is refreshed.
                if (historyDeleteListener != null) {
                    viewHolderHistoryNormal.deleteIcon.setOnClickListener(view -> historyDeleteListener.onHistoryDelete(position));
                }
            } else {
                // For listType 1 the delete icon is hidden and the content is highlighted against
                // the keyword, so these rows never trigger a delete callback.
                Glide.with(context).load(R.mipmap.circle_seach).into(viewHolderHistoryNormal.icon);

                viewHolderHistoryNormal.deleteIcon.setVisibility(View.GONE);
                viewHolderHistoryNormal.titleText.setText(TextHighlighter.highlightContent(entity.getContent(),entity.getKeyword(),context));
            }

            // Both history and search rows share this click path, told apart by the listType
            // passed along.
            if (itemClickListener != null) {
                viewHolderHistoryNormal.itemView.setOnClickListener(view -> itemClickListener.onItemClick(viewHolderHistoryNormal.itemView, position, listType));
            }
        } else if (viewHolder instanceof FriendsViewHolder) {
            FriendsViewHolder viewHolderNormalHead = (FriendsViewHolder) viewHolder;
            // The strip holds at most four users; a null list hides the whole container, while an
            // empty list keeps it visible with every slot cleared.
            List<FindFriendSearchEntity> friends = entity.getFindFriendSearchEntities();
            if (friends == null) {
                viewHolderNormalHead.friendsContainer.setVisibility(View.GONE);
            } else {
                viewHolderNormalHead.friendsContainer.setVisibility(View.VISIBLE);
                // Slots past the list's end are emptied, so a recycled holder keeps no user of an
                // earlier search.
                View[] slots = {viewHolderNormalHead.friendLayout0, viewHolderNormalHead.friendLayout1, viewHolderNormalHead.friendLayout2, viewHolderNormalHead.friendLayout3};
                ImageView[] avatars = {viewHolderNormalHead.avatar0, viewHolderNormalHead.avatar1, viewHolderNormalHead.avatar2, viewHolderNormalHead.avatar3};
                TextView[] names = {viewHolderNormalHead.nameText0, viewHolderNormalHead.nameText1, viewHolderNormalHead.nameText2, viewHolderNormalHead.nameText3};
                // Starts at the list size, so for two friends it clears slots 2 and 3, and for
                // four or more it does nothing.
                for (int i = friends.size(); i < slots.length; i++) {
                    slots[i].setOnClickListener(null);
                    Glide.with(context).clear(avatars[i]);
                    names[i].setText("");
                }
                // Indexes above 3 match no case, so only the first four users appear.
                for (int i = 0; i < friends.size(); i++) {
                    FindFriendSearchEntity findFriendSearchEntity = friends.get(i);
                    // Each case wires its own slot to open PersonalDetailsActivity with the user's
                    // name and avatar as "UserName" and "HeadImg" extras, then loads the avatar
                    // and sets the name.
                    switch (i) {
                        case 0:
                            viewHolderNormalHead.friendLayout0.setOnClickListener(view -> context.startActivity(new Intent(context, PersonalDetailsActivity.class)
                                    .putExtra("UserName", findFriendSearchEntity.getUserName()).putExtra("HeadImg", findFriendSearchEntity.getHeadImg())));
                            Glide.with(context).load(findFriendSearchEntity.getHeadImg()).into(viewHolderNormalHead.avatar0);
                            viewHolderNormalHead.nameText0.setText(findFriendSearchEntity.getUserName());
                            break;
                        case 1:
                            viewHolderNormalHead.friendLayout1.setOnClickListener(view -> context.startActivity(new Intent(context, PersonalDetailsActivity.class)
                                    .putExtra("UserName", findFriendSearchEntity.getUserName()).putExtra("HeadImg", findFriendSearchEntity.getHeadImg())));
                            Glide.with(context).load(findFriendSearchEntity.getHeadImg()).into(viewHolderNormalHead.avatar1);
                            viewHolderNormalHead.nameText1.setText(findFriendSearchEntity.getUserName());
                            break;
                        case 2:
                            viewHolderNormalHead.friendLayout2.setOnClickListener(view -> context.startActivity(new Intent(context, PersonalDetailsActivity.class)
                                    .putExtra("UserName", findFriendSearchEntity.getUserName()).putExtra("HeadImg", findFriendSearchEntity.getHeadImg())));
                            Glide.with(context).load(findFriendSearchEntity.getHeadImg()).into(viewHolderNormalHead.avatar2);
                            viewHolderNormalHead.nameText2.setText(findFriendSearchEntity.getUserName());
                            break;
                        case 3:
                            viewHolderNormalHead.friendLayout3.setOnClickListener(view -> context.startActivity(new Intent(context, PersonalDetailsActivity.class)
                                    .putExtra("UserName", findFriendSearchEntity.getUserName()).putExtra("HeadImg", findFriendSearchEntity.getHeadImg())));
                            Glide.with(context).load(findFriendSearchEntity.getHeadImg()).into(viewHolderNormalHead.avatar3);
                            viewHolderNormalHead.nameText3.setText(findFriendSearchEntity.getUserName());
                            break;
                    }
                }
            }

            // Set on every bind, even when the friends container is hidden, and opens
            // FindFriendActivity with no extras.
            viewHolderNormalHead.moreText.setOnClickListener(view -> context.startActivity(new Intent(context, FindFriendActivity.class)));
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Used by both listType 0 and 1 headers; keywordText is shown only for listType 1.
     */
    private class HistoryHeadViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, keywordText;

        public HistoryHeadViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.search_head_title);
            keywordText = itemView.findViewById(R.id.search_text);
        }
    }

    /**
     * Serves both history and search-result rows; the icon image and deleteIcon visibility are set
     * again on each bind.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        ImageView icon, deleteIcon;
        TextView titleText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.search_text);
            deleteIcon = itemView.findViewById(R.id.history_delete_icon);
            icon = itemView.findViewById(R.id.history_icon);
        }
    }

    /**
     * Looks up the article card views once, at creation, so binding only fills them.
     */
    private class ArticleViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView headImage;
        TextView nicknameText; // 用户昵称
        TextView titleText; // 标题
        ImageView coverImage; // 封面
        TextView summaryText; // 摘要
        TextView readCountText, timeText; // 浏览量&&发布时间

        public ArticleViewHolder(View itemView) {
            super(itemView);

            nicknameText = itemView.findViewById(R.id.nickname);
            timeText = itemView.findViewById(R.id.time);
            titleText = itemView.findViewById(R.id.title);
            summaryText = itemView.findViewById(R.id.content);
            readCountText = itemView.findViewById(R.id.read_count_text);
            headImage = itemView.findViewById(R.id.avatar);
            coverImage = itemView.findViewById(R.id.cover_image);
        }
    }

    /**
     * Four fixed slots, each with a clickable layout, avatar and name, addressed by index through
     * the arrays built in onBindViewHolder.
     */
    private class FriendsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout friendsContainer;
        TextView moreText;
        TextView nameText0, nameText1, nameText2, nameText3;
        RoundedImageView avatar0, avatar1, avatar2, avatar3;
        RelativeLayout friendLayout0, friendLayout1, friendLayout2, friendLayout3;

        /**
         * Every slot view is looked up once here; slot N's layout, avatar and name share the same
         * index across the three groups.
         */
        public FriendsViewHolder(View itemView) {
            super(itemView);
            friendsContainer = itemView.findViewById(R.id.friends_container);
            moreText = itemView.findViewById(R.id.friends_more);

            nameText0 = itemView.findViewById(R.id.friend_name_0);
            nameText1 = itemView.findViewById(R.id.friend_name_1);
            nameText2 = itemView.findViewById(R.id.friend_name_2);
            nameText3 = itemView.findViewById(R.id.friend_name_3);

            friendLayout0 = itemView.findViewById(R.id.friend_slot_0);
            friendLayout1 = itemView.findViewById(R.id.friend_slot_1);
            friendLayout2 = itemView.findViewById(R.id.friend_slot_2);
            friendLayout3 = itemView.findViewById(R.id.friend_slot_3);

            avatar0 = itemView.findViewById(R.id.friend_avatar_0);
            avatar1 = itemView.findViewById(R.id.friend_avatar_1);
            avatar2 = itemView.findViewById(R.id.friend_avatar_2);
            avatar3 = itemView.findViewById(R.id.friend_avatar_3);
        }
    }

    /**
     * 定义接口回调
     */
    public interface OnItemClickListener {
        /**
         * @param view     点击的item
         * @param position 点击的position
         * @param listType 列表类型
         */
        void onItemClick(View view, int position, int listType);
    }

    /**
     * 定义接口回调
     */
    public interface OnHistoryDeleteListener {
        /**
         * @param position 点击的position
         */
        void onHistoryDelete(int position);
    }
}
