/*
 * Lists professions, each row with its image, its title and a check mark that is visible only when
 * the entity is selected. A tap hands the row's current adapter position to the listener, and the
 * adapter itself changes no entity. setData swaps the list and the context without notifying, so
 * the rows redraw only when the caller notifies the adapter.
 */
package com.alvono.yw.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.entity.ProfessionEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The profession list: each row shows the profession's image and name, and a check mark on the
 * selected one. A tap goes to the listener with the row's position.
 */
public class ProfessionAdapter extends RecyclerView.Adapter<ProfessionAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list object, so later changes
     * the caller makes to that list appear on the next bind.
     */
    private List<ProfessionEntity> entities = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ProfessionAdapter(Context context, List<ProfessionEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public void setData(Context context, List<ProfessionEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the stored context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_profession, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProfessionEntity entity = entities.get(position);
        Glide.with(context).load(entity.getImage()).into(holder.imageView);
        holder.titleView.setText(entity.getTitle());
        // GONE rather than INVISIBLE, so an unselected row keeps no room for the mark.
        holder.selectView.setVisibility(entity.isSelect() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read at tap time, not captured at bind time, so it stays correct
                // after rows above are inserted or removed.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        ImageView selectView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.profession_image);
            titleView = itemView.findViewById(R.id.profession_title);
            selectView = itemView.findViewById(R.id.profession_select);
        }
    }
}
