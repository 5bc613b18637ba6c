/*
 * Fills a horizontal strip of circle tiles from CircleHorizontaEntity entries, each showing an
 * image and a title. An entry whose image StringUtils.isEmpty reports as empty is drawn as a fixed
 * "more circles" tile, with a bundled mipmap and the tag hidden. Every other entry loads its image
 * through Glide with rounded corners and shows its own title. Taps on any tile go to an optional
 * CircleHorizontalItemClickListener with type 0 and the tile's position.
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
import com.bumptech.glide.request.RequestOptions;
import com.alvono.yw.R;
import com.alvono.yw.entity.CircleHorizontaEntity;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.widget.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class CircleHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<CircleHorizontaEntity> circles = new ArrayList<>();

    private CircleHorizontalItemClickListener itemClickListener;

    /**
     * Built once and applied to every remote image, rounding corners with the value 20 passed to
     * RoundedCornersTransformation; the bundled "more" image is loaded without it.
     */
    private RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation( 20));

    public interface CircleHorizontalItemClickListener {
        void onItemClick2(int type, int pos);
    }

    public CircleHorizontalAdapter(Context context, List<CircleHorizontaEntity> circles) {
        this.context = context;
        this.circles = circles;
    }

    public void setmOnItemClickListener(CircleHorizontalItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces references only; the strip shows the new list after the caller notifies the
     * adapter.
     */
    public void updateData(Context context, List<CircleHorizontaEntity> circles) {
        this.context = context;
        this.circles = circles;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base implementation, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate( R.layout.recycler_circle_horizontal_item, viewGroup, false);
        return new CircleHorizontalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CircleHorizontalViewHolder) {
            CircleHorizontalViewHolder holder = (CircleHorizontalViewHolder) viewHolder;
            // 获取指定数据
            CircleHorizontaEntity circle = circles.get(position);
            // 判断是否需要隐藏标签
            if (StringUtils.isEmpty(circle.getImage())) {
                // The "more" tile ignores the entry's own title and always shows the fixed text.
                holder.tagText.setVisibility(View.GONE);
                // 渲染圈子图片
                Glide.with(context).load(R.mipmap.circle_more).into(holder.imageView);
                // 渲染圈子标题
                holder.titleText.setText("更多圈子");
            } else {
                // Reset to VISIBLE because a recycled holder may last have shown the "more" tile
                // with the tag hidden.
                holder.tagText.setVisibility(View.VISIBLE);
                // 渲染圈子图片
                Glide.with(context).load(circle.getImage()).apply(requestOptions).into(holder.imageView);
                // 渲染圈子标题
                holder.titleText.setText(circle.getTitle());
            }
            // 通过接口调用方法
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type is always 0 here, while CircleAdapter passes 1 for its detail
                        // cards through a method of the same shape.
                        itemClickListener.onItemClick2( 0, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    // 圈子横向列表容器
    private class CircleHorizontalViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView tagText;
        TextView titleText;

        public CircleHorizontalViewHolder(View itemView) {
            // Caches the image, tag and title views once per inflated tile.
            super(itemView);
            this.imageView = itemView.findViewById(R.id.step_image);
            this.tagText = itemView.findViewById(R.id.tag);
            this.titleText = itemView.findViewById(R.id.title);
        }
    }
}
