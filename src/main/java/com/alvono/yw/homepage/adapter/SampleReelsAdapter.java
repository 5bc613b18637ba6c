/*
 * Lists SampleReelsEntity collections in a RecyclerView with the same header and item split as
 * ProdutionAdapter. An entity whose isNull() is true becomes a header row showing the adapter's
 * name, and any other entity becomes a collection row with a cover, name and article count. Cover
 * images pass through one Glide transformation chain that is built once per adapter and reused for
 * every bind. The optional item listener is attached in onBindViewHolder and reports the row view
 * and its bound position.
 */
package com.alvono.yw.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.alvono.yw.R;
import com.alvono.yw.entity.SampleReelsEntity;
import com.alvono.yw.widget.CornerTransform;

import java.util.ArrayList;
import java.util.List;

public class SampleReelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String name;

    private List<SampleReelsEntity> entities = new ArrayList<>();
    private Context context;
    private SampleReelsAdapter.SampleReelsItemClickListener itemClickListener;

    /**
     * Two CornerTransform steps with the same numeric arguments, one configured for TOP_LEFT and
     * one for TOP_RIGHT.
     */
    CornerTransform leftCornerStyle = new CornerTransform(20, 0, CornerTransform.CornerPosition.TOP_LEFT);
    CornerTransform rightCornerStyle = new CornerTransform(20, 0, CornerTransform.CornerPosition.TOP_RIGHT);

    /**
     * MultiTransformation applies its steps in order, so each cover is first center-cropped and
     * then passed through the top-left and then the top-right corner step.
     */
    MultiTransformation<Bitmap> cornerTransform = new MultiTransformation<>(
            new com.bumptech.glide.load.resource.bitmap.CenterCrop(), leftCornerStyle, rightCornerStyle
    );


    /**
     * The list is kept by reference and must be non-null, because getItemCount calls size on it.
     */
    public SampleReelsAdapter(Context context, List<SampleReelsEntity> entities, String name) {
        this.context = context;
        this.entities = entities;
        this.name = name;

    }


    public interface SampleReelsItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setmOnItemClickListener(SampleReelsItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    /**
     * 更新方法
     *
     * @param context
     * @param entities
     * @param name
     */
    public void update(Context context, List<SampleReelsEntity> entities, String name) {
        // Only reassigns fields; with no change notification, the RecyclerView keeps showing the
        // old rows until the caller refreshes it.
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

        // Example: entities [header, reel X, reel Y] yield types 2, 1, 1, and onCreateViewHolder
        // turns 1 into a collection row and every other value into a header.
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

        if (viewType == 1) {


//        创建子view
//        先将view作为layout，利用layout的inflater.inflate创建出来
//        直接传到viewHolder的参数中
            View view = LayoutInflater.from(context).inflate(R.layout.sample_reels_item, viewGroup, false);
            return new SampleReelsItemViewHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.category_title_item, viewGroup, false);
            return new SampleReelsHeaderViewHolder(view);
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


        if (viewHolder instanceof SampleReelsItemViewHolder) {
            // The cover request below applies cornerTransform through
            // RequestOptions.bitmapTransform, so each load reuses the same adapter-level chain
            // rather than building new transformations per row.
            SampleReelsAdapter.SampleReelsItemViewHolder itemHolder = (SampleReelsAdapter.SampleReelsItemViewHolder) viewHolder;

//          获取当前位置的数据
            SampleReelsEntity entity = entities.get(position);


//            需要一个context
            Glide.with(context)
                    .load(entity.getColCover())
                    .apply(RequestOptions.bitmapTransform(cornerTransform))
                    .into(itemHolder.coverImage);
//            需要一个target,传递view过去


            itemHolder.title.setText(entity.getColName());

            // artCount goes through String.valueOf so that setText receives text; an int passed
            // directly would be read as a string resource id.
            itemHolder.artCount.setText(String.valueOf(entity.getArtCount()));

            // The listener is checked at bind time, so registering it later affects only rows
            // bound afterwards, and the handler reports the position captured here.
            if (itemClickListener != null) {
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
//                        此处的view便是用于传递的view本身（子view本身）
                        itemClickListener.onItemClick(itemHolder.itemView, position);
                    }
                });
            }


        } else if (viewHolder instanceof SampleReelsHeaderViewHolder) {
            SampleReelsHeaderViewHolder headerHolder = (SampleReelsHeaderViewHolder) viewHolder;
            // Every header shows the same adapter-wide name rather than data from its own entity.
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

    private class SampleReelsItemViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView title;
        TextView artCount;

        /**
         * Finds the sample_reels_item views once per holder, so each bind only sets values.
         */
        public SampleReelsItemViewHolder(View itemview) {
            super(itemview);

            title = itemview.findViewById(R.id.title);
            artCount = itemview.findViewById(R.id.art_count);
            coverImage = itemview.findViewById(R.id.cover_image);

        }
    }


    private class SampleReelsHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        /**
         * Inflated from category_title_item, the same header layout that ProdutionAdapter uses.
         */
        public SampleReelsHeaderViewHolder(View itemview) {
            super(itemview);
            nameText = itemview.findViewById(R.id.name_text);
            TextView art_count = itemview.findViewById(R.id.category_art_count);
        }


    }


}
