/*
 * Shows image tiles for editing content. The string "0" marks an add-more tile, and any other
 * string is an image source loaded by Glide. onBindViewHolder picks the tile kind per entry and
 * reports clicks through one listener with a type code: 0 for the add tile, 1 for tapping an
 * image, and 2 for its delete button. The caller owns the list and its order, and setData swaps a
 * new list in without notifying RecyclerView.
 */
package com.alvono.yw.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvono.yw.widget.RoundedCornersTransformation;
import com.alvono.yw.R;

import java.util.ArrayList;
import java.util.List;

public class EditContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Each entry must be non-null, since onBindViewHolder calls equals on it.
     */
    private List<String> contents = new ArrayList<>();
    private Context context;

    public EditContentsAdapter(Context context, List<String> stringList) {
        RequestOptions.bitmapTransform(new RoundedCornersTransformation(20));
        this.context = context;
        contents=stringList;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    public void setData(Context context, List<String> stringList) {
        this.context = context;
        contents=stringList;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_contents_image, viewGroup, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // 对布局中的组件进行控制
        if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) viewHolder;
            // The literal "0" is the add-more marker. For example, a list of two paths followed by
            // "0" shows two images, then the add tile.
            if(contents.get(position).equals("0")){
                Glide.with(context)
                        .load(R.mipmap.subject_add_more)
                        .into(contentHolder.imageView);
                // Visibility is set in both branches because holders are recycled; without this,
                // an add tile could inherit a visible delete button from an image row.
                contentHolder.deleteButton.setVisibility(View.GONE);
                // Only the whole tile listens here; the delete button is hidden and gets no
                // listener in this branch.
                if (onItemClickListener != null) {
                    contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 每项按钮的监听事件
                            onItemClickListener.onItemClick(0, position);
                        }
                    });
                }
            }else{
                // The entry string itself is handed to Glide as the image source.
                Glide.with(context)
                        .load(contents.get(position))
                        .into(contentHolder.imageView);
                contentHolder.deleteButton.setVisibility(View.VISIBLE);
                if (onItemClickListener != null) {
                    contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 每项按钮的监听事件
                            onItemClickListener.onItemClick(1, position);
                        }
                    });
                    // Delete taps report type 2 for the same position, separate from the type 1
                    // sent for a tap on the tile itself.
                    contentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 每项按钮的监听事件
                            onItemClickListener.onItemClick(2, position);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Holds the tile image and the delete icon, which is also an ImageView.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,deleteButton;
        public ContentViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.edit_contents_image);
            deleteButton = view.findViewById(R.id.deleteButton);
        }
    }

    // item的监听接口
    public interface OnItemClickListener {

        /**
         * Receives type 0, 1 or 2 from this adapter, as chosen in onBindViewHolder, plus the bound
         * position.
         */
        public void onItemClick(int type ,int position);
    }
}
