/*
 * Lists circle category titles as text rows, painting each row's background from the entity's
 * isWhite flag. Taps are reported as type 0 with the row position. The list belongs to the caller
 * and the entity flags alone decide the look, so changing a row's highlight means changing its
 * flag and rebinding.
 */
package com.alvono.yw.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.alvono.yw.entity.MoreCircleTitleEntity;
import com.alvono.yw.widget.RoundedCornersTransformation;
import com.alvono.yw.R;

import java.util.ArrayList;
import java.util.List;

public class MoreCircleTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference from the constructor or setData; isWhite and getName on each entry drive
     * its row.
     */
    private List<MoreCircleTitleEntity> titles = new ArrayList<>();
    private Context context;

    public MoreCircleTitleAdapter(Context context, List<MoreCircleTitleEntity> moreCircleTitleEntities) {
        RequestOptions.bitmapTransform(new RoundedCornersTransformation(20));
        this.context = context;
        titles=moreCircleTitleEntities;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    public void setData(Context context, List<MoreCircleTitleEntity> moreCircleTitleEntities) {
        this.context = context;
        titles=moreCircleTitleEntities;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_circle_title, viewGroup, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // 对布局中的组件进行控制
        if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) viewHolder;
            // White entries get the bg color and the rest get the unselected color. Both branches
            // set a background, so a recycled row never keeps its previous one. For color
            // resources, getDrawable returns a color drawable.
            if(titles.get(position).isWhite()){
                titleHolder.titleText.setBackground(context.getResources().getDrawable(R.color.bg));
            }else{
                titleHolder.titleText.setBackground(context.getResources().getDrawable(R.color.circle_title_unselected_bg));
            }
            titleHolder.titleText.setText(titles.get(position).getName());
            // The listener is read at bind time, so rows bound before setmOnItemClickListener have
            // no click handler until they are bound again.
            if (onItemClickListener != null) {
                titleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 每项按钮的监听事件
                        onItemClickListener.onItemClick(0, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Caches the single text view found under R.id.name.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        public TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.name);
        }
    }

    // item的监听接口
    public interface OnItemClickListener {

        /**
         * This adapter always passes 0 as type.
         */
        public void onItemClick(int type ,int position);
    }
}
