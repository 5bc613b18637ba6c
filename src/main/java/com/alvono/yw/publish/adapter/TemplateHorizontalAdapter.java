/*
 * Shows ArtTempEntity templates as thumbnail cards, each with a name and a mask over selected
 * items. The rounded-corner RequestOptions is built once in the constructor and reused for every
 * thumbnail load. A template with no small image shows a placeholder and a fixed label instead of
 * its title. Clicks report only the position to the listener, which is read when a row is bound.
 */
package com.alvono.yw.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvono.yw.R;
import com.alvono.yw.entity.ArtTempEntity;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.widget.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class TemplateHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ArtTempEntity>  templates = new ArrayList<>();
    private RequestOptions requestOptions;
    private Context context;

    public TemplateHorizontalAdapter(Context context,  List<ArtTempEntity>  templates) {
        // Built once and shared by every bind, so all thumbnails get the same corner rounding with
        // a radius of 20.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(20));
        this.context = context;
        this.templates = templates;
    }

    private OnItemClickListener onItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the context and list references; the caller must refresh the adapter to redraw.
     */
    public void updateData(Context context, List<ArtTempEntity> templates) {
        this.context = context;
        this.templates = templates;
    }

    @Override
    public long getItemId(int position){
        // Delegates to the base implementation, so ids stay at the adapter default.
        return super.getItemId(position);
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // There is one view type, so every row uses item_template.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_template
                , viewGroup, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder
            , int position) {
        if (viewHolder instanceof TemplateViewHolder) {
            TemplateViewHolder holder = (TemplateViewHolder) viewHolder;
            ArtTempEntity template = templates.get(position);
            // Selection is read from each entity's flag; the adapter never sets it, so the caller
            // updates the flags and refreshes to move the mask.
            if (template.isSelect()) {
                holder.selectedMask.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMask.setVisibility(View.GONE);
            }

            if (StringUtils.isEmpty(template.getTempSmall())) {
                // The placeholder is loaded without the rounding options, and the fixed label
                // replaces the template title.
                Glide.with(context).load(R.mipmap.kong).into(holder.thumbnail);
                holder.nameText.setText("无模版");
            } else {
                // A non-empty small-image value is loaded with the shared rounded-corner options,
                // and the template's own title is shown.
                Glide.with(context).load(template.getTempSmall())
                        .apply(requestOptions).into(holder.thumbnail);
                holder.nameText.setText(template.getTitle());
            }


            // Handlers are attached only if a listener is set at bind time; rows bound earlier
            // stay without one until rebound.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the row is bound and is passed to the
                        // listener without the view.
                        onItemClickListener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount(){
        return templates.size();
    }

    /**
     * Holds the name, thumbnail and selection mask of one template card.
     */
    private class TemplateViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView thumbnail;
        FrameLayout selectedMask;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.template_name);
            thumbnail = itemView.findViewById(R.id.template_image);
            selectedMask = itemView.findViewById(R.id.template_mask);
        }
    }

    /**
     * Receives only the adapter position of the tapped template.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
