/*
 * Binds search results into topic rows that show an avatar, nickname, time, keyword-highlighted
 * title and up to three images. The number of images picks the layout: with none, the image area
 * is hidden. With one, only the first image shows. With two, the first and second show. With three
 * or more, the first shows beside an extra block holding the next two. As in the articles adapter,
 * the constructor and setData only store references, and a click listener set before binding
 * receives the row view and its bound position.
 */
package com.alvono.yw.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.entity.SearchUseAndArticlesEntity;
import com.alvono.yw.tool.TextHighlighter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor always replaces this initial list. A null list makes getItemCount throw.
     */
    private List<SearchUseAndArticlesEntity> topics = new ArrayList<>();
    private Context context;

    /**
     * Stays null until a listener is set. Only rows bound after that get a click handler.
     */
    private SearchTopicAdapter.OnTopicItemClickListener itemClickListener;//自定义的点击事件

    public interface OnTopicItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Affects only rows bound after the call.
     */
    public void setmOnItemClickListener(
            SearchTopicAdapter.OnTopicItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public SearchTopicAdapter(Context context, List<SearchUseAndArticlesEntity> searchUseAndArticlesEntities) {
        super();
        this.context = context;
        this.topics = searchUseAndArticlesEntities;
    }

    /**
     * Swaps the references without notifying the adapter, so the list is redrawn only when a
     * refresh is triggered.
     */
    public void setData(Context context, List<SearchUseAndArticlesEntity> searchUseAndArticlesEntities) {
        this.context = context;
        this.topics = searchUseAndArticlesEntities;
    }

    /**
     * Delegates to the base adapter, which returns RecyclerView.NO_ID unless stable ids are set
     * up.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent is used for layout params only, and RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_topic, viewGroup, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TopicViewHolder) {
            TopicViewHolder viewHolderNormal = ((TopicViewHolder) viewHolder);
            SearchUseAndArticlesEntity searchUseAndArticlesEntity = topics.get(position);
            Glide.with(context).load(searchUseAndArticlesEntity.getHeadPortrait()).into(viewHolderNormal.avatar);
            // Both null and empty image lists hide the whole image area, so no image view is
            // loaded.
            if (searchUseAndArticlesEntity.getAllImageList() == null || searchUseAndArticlesEntity.getAllImageList().isEmpty()) {
                viewHolderNormal.imagesLayout.setVisibility(View.GONE);
            } else {
                viewHolderNormal.imagesLayout.setVisibility(View.VISIBLE);

                // Every branch sets the visibility of both secondImage and extraImagesLayout, so a
                // recycled row never keeps views left visible by a previous item.
                if (searchUseAndArticlesEntity.getAllImageList().size() == 1) {
                    viewHolderNormal.secondImage.setVisibility(View.GONE);
                    viewHolderNormal.extraImagesLayout.setVisibility(View.GONE);
                    Glide.with(context).load(searchUseAndArticlesEntity.getAllImageList().get(0)).into(viewHolderNormal.firstImage);
                } else if (searchUseAndArticlesEntity.getAllImageList().size() == 2) {
                    // With exactly two images, index 0 goes to firstImage and index 1 goes to
                    // secondImage.
                    viewHolderNormal.secondImage.setVisibility(View.VISIBLE);
                    viewHolderNormal.extraImagesLayout.setVisibility(View.GONE);
                    Glide.with(context).load(searchUseAndArticlesEntity.getAllImageList().get(0)).into(viewHolderNormal.firstImage);
                    Glide.with(context).load(searchUseAndArticlesEntity.getAllImageList().get(1)).into(viewHolderNormal.secondImage);

                } else {
                    // With three or more images, secondImage is hidden and indices 1 and 2 fill
                    // the extra block. With five images, for example, indices 0, 1 and 2 are shown
                    // and indices 3 and 4 are not loaded.
                    viewHolderNormal.secondImage.setVisibility(View.GONE);
                    viewHolderNormal.extraImagesLayout.setVisibility(View.VISIBLE);
                    Glide.with(context).load(searchUseAndArticlesEntity.getAllImageList().get(0)).into(viewHolderNormal.firstImage);
                    Glide.with(context).load(searchUseAndArticlesEntity.getAllImageList().get(1)).into(viewHolderNormal.thirdImage);
                    Glide.with(context).load(searchUseAndArticlesEntity.getAllImageList().get(2)).into( viewHolderNormal.fourthImage);
                }
            }
            viewHolderNormal.nicknameView.setText(searchUseAndArticlesEntity.getNickname());
            viewHolderNormal.timeView.setText(searchUseAndArticlesEntity.getTime());
            // The title is highlighted right away during bind, with no layout measurement, because
            // the topic row has no content text whose line count depends on it.
            viewHolderNormal.titleView.setText(TextHighlighter.highlight(context, searchUseAndArticlesEntity.getTitle(), searchUseAndArticlesEntity.getKeyword()));
            //如果检测到已经绑定了点击事件，就在整个itemview注册点击事件
            if (itemClickListener != null) {
                // Captures the bind-time position and reports the whole row view to the listener.
                viewHolderNormal.itemView.setOnClickListener((v) -> {
                    itemClickListener.onItemClick(viewHolderNormal.itemView, position);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Caches the row's child views once per inflated row so that binding does not search the view
     * tree again.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameView;
        TextView timeView;
        TextView titleView;
        LinearLayout extraImagesLayout;
        ImageView firstImage;
        RoundedImageView avatar;
        ImageView secondImage;
        ImageView thirdImage;
        ImageView fourthImage;
        LinearLayout imagesLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.nickname);
            timeView = itemView.findViewById(R.id.time);
            titleView = itemView.findViewById(R.id.title);
            extraImagesLayout = itemView.findViewById(R.id.extra_images_layout);
            firstImage = itemView.findViewById(R.id.first_image);
            avatar = itemView.findViewById(R.id.avatar);
            secondImage = itemView.findViewById(R.id.second_image);
            thirdImage = itemView.findViewById(R.id.third_image);
            fourthImage= itemView.findViewById(R.id.fourth_image);
            imagesLayout = itemView.findViewById(R.id.images_layout);
        }
    }
}
