/*
 * Binds a list of circle entities to item_all_circle rows, loading each cover image through Glide
 * with a rounded-corner transform and filling in the name, member and topic text. Rows created in
 * onCreateViewHolder are filled in onBindViewHolder, which also attaches the item click listener
 * if one has been set by then. Clicks report type 1 with the row position.
 */
package com.alvono.yw.circle.adapter;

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
import com.alvono.yw.entity.SearchCircleEntity;
import com.alvono.yw.widget.RoundedCornersTransformation;
import com.alvono.yw.R;

import java.util.ArrayList;
import java.util.List;

public class AllCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Replaced by the constructor and setData. The adapter keeps the caller's list itself, so
     * later changes to it show on the next bind.
     */
    private List<SearchCircleEntity> circles = new ArrayList<>();
    /**
     * One shared transform for every row: rounded corners of radius 20.
     */
    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(20));
    private Context context;

    public AllCircleAdapter(Context context, List<SearchCircleEntity> searchCircleEntities) {
        this.context = context;
        circles=searchCircleEntities;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    /**
     * Swaps the list and context without notifying RecyclerView, so the caller must call a notify
     * method for the rows to refresh.
     */
    public void setData(Context context, List<SearchCircleEntity> searchCircleEntities) {
        this.context = context;
        circles=searchCircleEntities;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        /**
         * 获取holder对象，组件的绑定
         *
         */
            // 实例化视图
            View view = LayoutInflater.from(context).inflate(R.layout.item_all_circle, viewGroup, false);
            return new CircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Read before the holder type check; position must lie within circles or get throws.
        SearchCircleEntity searchCircleEntity = circles.get(position);
        // 对布局中的组件进行控制
        if (viewHolder instanceof CircleViewHolder) {
            CircleViewHolder circleHolder = (CircleViewHolder) viewHolder;
            Glide.with(context)
                    .load(searchCircleEntity.getImage())
                    .apply(requestOptions)
                    .into(circleHolder.imageView);
            circleHolder.nameText.setText(searchCircleEntity.getName());
            circleHolder.memberText.setText(searchCircleEntity.getMember());
            circleHolder.topicText.setText(searchCircleEntity.getTopic());
            // Checked at bind time, so a listener set after a row is bound reaches that row only
            // once it is bound again.
            if (onItemClickListener != null) {
                // Always reports type 1, with the position captured when this row was bound.
                circleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 每项按钮的监听事件
                        onItemClickListener.onItemClick(1, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    /**
     * Looks up the four row views once per created holder, so binding does no view searches.
     */
    private class CircleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText,memberText,topicText;
        public CircleViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            nameText = view.findViewById(R.id.name);
            memberText = view.findViewById(R.id.member);
            topicText = view.findViewById(R.id.topic);
        }
    }

    // item的监听接口
    public interface OnItemClickListener {

        /**
         * The meaning of type is chosen by each adapter; this one only ever sends 1.
         */
        public void onItemClick(int type ,int position);
    }
}
