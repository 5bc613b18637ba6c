/*
 * Shows a list of ProdutionEntity records in a RecyclerView. Each entity whose isNull() is true
 * becomes a header row showing the adapter's name string, and every other entity becomes a work
 * row with cover, title and read, comment and like counts. getItemViewType maps each position to 2
 * or 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The
 * optional item listener is attached only to work rows.
 */
package com.alvono.yw.homepage.adapter;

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
import com.alvono.yw.entity.ProdutionEntity;

import java.util.ArrayList;
import java.util.List;

public class ProdutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Text shown in every header row; header rows take no data from their own entity.
     */
    private String name;

    /**
     * Kept by reference from the constructor or update, and it must be non-null because
     * getItemCount calls size on it.
     */
    private List<ProdutionEntity> entities = new ArrayList<>();
    private Context context;
    private ProdutionAdapter.ProdutionItemClickListener itemClickListener;

    public ProdutionAdapter(Context context, List<ProdutionEntity> entities, String name) {
        this.context = context;
        this.entities = entities;
        this.name = name;


    }


    public interface ProdutionItemClickListener {
        //        需要view来传递当前点击的view对象
//        即将recyclerview中的子view传递过去
        void onItemClick(View view, int position);
    }

    public void setmOnItemClickListener(ProdutionItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    /**
     * 更新方法
     *
     * @param context
     * @param entities
     * @param name
     */
    public void update(Context context, List<ProdutionEntity> entities, String name) {
        // Only the fields are reassigned and no change notification is sent, so the caller must
        // refresh the list for it to redraw.
        this.context = context;
        this.entities = entities;
        this.name = name;
    }

    /**
     * 给定item的id,在adapter中返回
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * 所以viewtype这个类型值
     * 你的view能区分开来，你再在onCreateViewHolder里面进行对应的区分
     * 每次创建viewtype就会将getItemViewType类型值传递过来
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {

        // Example: a list of [entity with isNull() true, work A, work B] yields 2, 1, 1, giving
        // one header followed by two work rows.
        if (entities.get(position).isNull()) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * RecyclerView创建子View的渲染制作流水线
     * 当所要展示的view家在出来，渲染子view的时候，执行
     *
     * @param viewGroup
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Only type 1 builds a work row; type 2, and any other value, falls through to the header
        // layout.
        if (viewType == 1) {


//        创建子view
//        先将view作为layout，利用layout的inflater.inflate创建出来
//        直接传到viewHolder的参数中
            View view = LayoutInflater.from(context).inflate(R.layout.category_item, viewGroup, false);
            return new ProdutionItemViewHolder(view);
        } else {//标题

            View view = LayoutInflater.from(context).inflate(R.layout.category_title_item, viewGroup, false);
            return new ProdutionHeaderViewHolder(view);
        }

    }

    /**
     * OnBindViewHolder(),这个方法将数据源的指定位置的数据绑定到对应的item的view上
     * getItemCount()，这个方法用于返回数据源的长度
     * 这两个方法往往是配合出现的
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProdutionItemViewHolder) {
            ProdutionItemViewHolder itemHolder = (ProdutionItemViewHolder) viewHolder;

//          获取当前位置的数据
            ProdutionEntity entity = entities.get(position);


//            需要一个context
            Glide.with(context)
                    .load(entity.getPhotoCover())
                    .into(itemHolder.coverImage);
//            需要一个target,传递view过去


            itemHolder.title.setText(entity.getTitle());
            // Counts go through String.valueOf so that setText receives text; a bare int passed to
            // setText would be read as a string resource id.
            itemHolder.readCount.setText(String.valueOf(entity.getReadCount()));
            itemHolder.commentCount.setText(String.valueOf(entity.getCommentCount()));
            itemHolder.likeCount.setText(String.valueOf(entity.getLikeCount()));

            // The handler is attached only when a listener was registered before this bind, and it
            // reports the position captured at bind time.
            if (itemClickListener != null) {
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
//                        此处的view便是用于传递的view本身（子view本身）
                        itemClickListener.onItemClick(itemHolder.itemView, position);
                    }
                });
            }


        } else if (viewHolder instanceof ProdutionHeaderViewHolder) {
            ProdutionHeaderViewHolder headerHolder = (ProdutionHeaderViewHolder) viewHolder;
            // Header rows show only the adapter-wide name, so every header in the list shows the
            // same text.
            headerHolder.nameText.setText(name);
        }

    }


    @Override
    public int getItemCount() {
        return entities.size();
    }


    /**
     * 初始化子view的样式
     */
    private class ProdutionItemViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView title;
        TextView readCount;
        TextView commentCount;
        TextView likeCount;

        /**
         * Looks up the category_item views once per holder, and only the fields kept here are
         * filled during binding.
         */
        public ProdutionItemViewHolder(View itemview) {
            super(itemview);

            title = itemview.findViewById(R.id.work_title);
            TextView time = itemview.findViewById(R.id.time);
            readCount = itemview.findViewById(R.id.read_count);
            commentCount = itemview.findViewById(R.id.comment_count);
            likeCount = itemview.findViewById(R.id.like_count);
            ImageView image = itemview.findViewById(R.id.image);
            coverImage= itemview.findViewById(R.id.cover_image);
        }
    }


    private class ProdutionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        /**
         * Binds the category_title_item layout, the same header layout that SampleReelsAdapter
         * inflates.
         */
        public ProdutionHeaderViewHolder(View itemview) {
            super(itemview);
            nameText = itemview.findViewById(R.id.name_text);
            TextView art_count = itemview.findViewById(R.id.category_art_count);
        }

    }


}
