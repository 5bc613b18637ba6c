/*
 * Shows circle search results. Each row has a rounded cover image, a name with the search keyword
 * highlighted by TextHighlighter, and a details line. The constructor and setData take the list
 * and the keyword together, so the highlighting matches the results being shown. Taps pass the
 * row's view and position to the listener rather than a type code.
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
import com.alvono.yw.tool.TextHighlighter;
import com.alvono.yw.widget.RoundedCornersTransformation;
import com.alvono.yw.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<SearchCircleEntity> circles = new ArrayList<>();
    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(20));
    /**
     * Defaults to the empty string until the constructor sets it, and is passed unchanged to
     * TextHighlighter.highlight for every name.
     */
    private String keyword="";
    private Context context;

    public SearchCircleAdapter(Context context, List<SearchCircleEntity> searchCircleEntities, String key) {
        this.context = context;
        circles=searchCircleEntities;
        keyword=key;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the results and keyword together without notifying RecyclerView, so the caller must
     * trigger a refresh.
     */
    public void setData(Context context, List<SearchCircleEntity> searchCircleEntities, String key) {
        this.context = context;
        circles=searchCircleEntities;
        keyword=key;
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_circle, viewGroup, false);
            return new SearchCircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Position must lie within circles, since the entity is fetched before the holder type
        // check.
        SearchCircleEntity searchCircleEntity = circles.get(position);
        // 对布局中的组件进行控制
        if (viewHolder instanceof SearchCircleViewHolder) {
            SearchCircleViewHolder circleHolder = (SearchCircleViewHolder) viewHolder;
            Glide.with(context)
                    .load(searchCircleEntity.getImage())
                    .apply(requestOptions)
                    .into(circleHolder.imageView);
            // The highlighted text from TextHighlighter replaces the plain name, using whichever
            // keyword was last set through the constructor or setData.
            circleHolder.nameText.setText(TextHighlighter.highlight(context, searchCircleEntity.getName(),keyword));
            circleHolder.detailsText.setText(searchCircleEntity.getDetails());
            // Read at bind time, so a listener set later reaches a row only after that row is
            // bound again.
            if (onItemClickListener != null) {
                // Passes the row's root view along with the position captured at bind time.
                circleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 每项按钮的监听事件
                        onItemClickListener.onItemClick(circleHolder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    private class SearchCircleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText,detailsText;
        public SearchCircleViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            nameText = view.findViewById(R.id.name);
            detailsText = view.findViewById(R.id.details);
        }
    }

    // item的监听接口
    public interface OnItemClickListener {

        /**
         * Unlike the listeners in the other adapters, the first argument here is the clicked row
         * view, not a type code.
         */
        public void onItemClick(View view, int position);
    }
}
