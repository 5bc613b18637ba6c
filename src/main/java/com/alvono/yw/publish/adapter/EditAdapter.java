/*
 * Shows a list of EditEntity items as either a headline row or a paragraph card: getItemViewType
 * maps isHead() to type 0 or 1, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Paragraph cards pick their cover image and title from the entity
 * type, and size their bottom bars from the row position and isShow(). Clicks on many sub-views
 * are forwarded to one listener together with the clicked view and the position. The static
 * showSelect flag is shared by every adapter instance, and the entity list is held by reference,
 * so the caller and getEntities see the same list.
 */
package com.alvono.yw.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.entity.EditEntity;
import com.alvono.yw.tool.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class EditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Static, so changing it affects every EditAdapter; rows read it only when they are bound, so
     * visible rows change only after a rebind.
     */
    public static boolean showSelect = true;

    private List<EditEntity> entities = new ArrayList<>();
    private Context context;

    public EditAdapter(Context context, List<EditEntity> editEntities) {
        this.context = context;
        entities = editEntities;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Rows bound before this call get no click handlers until they are bound again, because
     * onBindViewHolder checks the listener at bind time.
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the context and list references; nothing is notified here, so the caller must
     * refresh the adapter to redraw.
     */
    public void updateData(Context context, List<EditEntity>  editEntities) {
        this.context = context;
        entities = editEntities;
    }

    @Override
    public long getItemId(int position){
        // Delegates to the base implementation, so ids stay at the adapter default.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position){
        EditEntity editEntity = entities.get(position);
        // For example, a head entity returns 0 and is inflated from item_edit_head; every other
        // entity returns 1 and becomes a paragraph card.
        if (editEntity.isHead()) {
            return 0;
        }
        return 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup
            , int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_head
                    , viewGroup, false);
            return new HeadlineViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_paragraph
                    , viewGroup, false);
            return new ViewHolderDetails(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder
            , int position) {
        EditEntity editEntity = entities.get(position);
        if (viewHolder instanceof HeadlineViewHolder) {
            HeadlineViewHolder viewHolderHeadLine = (HeadlineViewHolder) viewHolder;
            viewHolderHeadLine.headlineText.setText(StringUtils.toDisplayText(editEntity.getTitle()));

            // Head rows forward clicks from both the title text and the icon, each passing its own
            // view so the listener can tell them apart.
            if (onItemClickListener != null) {
                bindClickListener(viewHolderHeadLine.headlineIcon, position);
                bindClickListener(viewHolderHeadLine.headlineText, position);
            }
        } else if (viewHolder instanceof ViewHolderDetails) {
            ViewHolderDetails viewHolderDetails = (ViewHolderDetails) viewHolder;
            // Recycled holders keep old visibility, so these are reset on every bind: the play
            // icon and header are always hidden on paragraph cards.
            viewHolderDetails.playIcon.setVisibility(View.GONE);
            viewHolderDetails.headerLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
            // selection is turned off.
            viewHolderDetails.selectIcon.setVisibility(showSelect ? View.VISIBLE : View.INVISIBLE);

            // On the last row the main bottom bar is INVISIBLE but still takes space; with 3
            // entities, position 2 gets this branch and shows the extra bar only if isShow() is
            // true.
            if (position == entities.size() - 1) {
                if (editEntity.isShow()) {
                    viewHolderDetails.bottomLayout.setVisibility(View.INVISIBLE);
                    viewHolderDetails.bottomExtraLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderDetails.bottomLayout.setVisibility(View.INVISIBLE);
                    viewHolderDetails.bottomExtraLayout.setVisibility(View.GONE);
                }
            } else {
                // Rows other than the last always show the main bottom bar; isShow() decides only
                // the extra bar.
                if (editEntity.isShow()) {
                    viewHolderDetails.bottomLayout.setVisibility(View.VISIBLE);
                    viewHolderDetails.bottomExtraLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderDetails.bottomLayout.setVisibility(View.VISIBLE);
                    viewHolderDetails.bottomExtraLayout.setVisibility(View.GONE);
                }
            }


            // Type 1 with no image gets a fixed cover and the video label. Type 4 needs a vote
            // entity whose detail list is non-empty, or get(0) throws.
            if (editEntity.getType() == 1 && StringUtils.isEmpty(editEntity.getImage())) {
                Glide.with(context).load(R.mipmap.edit_text_icon_normal).into(viewHolderDetails.coverImage);
                viewHolderDetails.videoLabel.setVisibility(View.VISIBLE);
                viewHolderDetails.titleText.setText(StringUtils.toDisplayText(editEntity.getTitle()));
            } else if (editEntity.getType() == 4) {
                Glide.with(context).load(R.mipmap.edit_vote_icon).into(viewHolderDetails.coverImage);
                viewHolderDetails.videoLabel.setVisibility(View.GONE);
                // The vote title comes from the first detail entry rather than from the entity's
                // own title.
                viewHolderDetails.titleText.setText(editEntity.getVoteEntity().getVoteDetailsEntities().get(0).getTitle());
            } else {
                Glide.with(context).load(editEntity.getImage()).into(viewHolderDetails.coverImage);
                viewHolderDetails.videoLabel.setVisibility(View.GONE);
                viewHolderDetails.titleText.setText(StringUtils.toDisplayText(editEntity.getTitle()));
            }

            // Type 4 keeps the vote title set above.
            if (editEntity.getType() != 4) {
                viewHolderDetails.titleText.setText(StringUtils.toDisplayText(editEntity.getTitle()));
            }

            if (onItemClickListener != null) {
                // All eight sub-views report the same position, but each passes itself as the
                // view, so the listener can branch on which part was tapped.
                bindClickListener(viewHolderDetails.coverImage, position);
                bindClickListener(viewHolderDetails.imageLayout, position);
                bindClickListener(viewHolderDetails.titleText, position);
                bindClickListener(viewHolderDetails.imageContainer, position);
                bindClickListener(viewHolderDetails.videoLayout, position);
                bindClickListener(viewHolderDetails.titleLayout, position);
                bindClickListener(viewHolderDetails.otherLayout, position);
                bindClickListener(viewHolderDetails.selectIcon, position);
            }
        }
    }

    /**
     * The position is captured when the row is bound, so it stays right only while the list is not
     * changed without a rebind.
     */
    private void bindClickListener(View view, int position){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount(){
        return entities.size();
    }

    /**
     * selectIcon and bottomLayout are public so code outside the adapter can reach them through
     * the holder.
     */
    public static class ViewHolderDetails extends RecyclerView.ViewHolder {
        RoundedImageView coverImage;
        public ImageView selectIcon;
        TextView titleText;
        RelativeLayout imageLayout, headerLayout;
        LinearLayout imageContainer, videoLayout, titleLayout, otherLayout;
        TextView videoLabel;
        ImageView playIcon;
        public ConstraintLayout bottomLayout;
        ConstraintLayout bottomExtraLayout;

        public ViewHolderDetails(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.check);
            selectIcon = itemView.findViewById(R.id.delete);
            titleText = itemView.findViewById(R.id.editText);
            imageLayout = itemView.findViewById(R.id.addText);
            // looked up but not used
            RelativeLayout contentLayout = itemView.findViewById(R.id.paragraph_content);
            ConstraintLayout itemLayout = itemView.findViewById(R.id.paragraph_card);
            playIcon = itemView.findViewById(R.id.play_icon);
            bottomLayout = itemView.findViewById(R.id.bottom_bar);
            bottomExtraLayout = itemView.findViewById(R.id.insert_bar);
            headerLayout = itemView.findViewById(R.id.paragraph_header);
            imageContainer = itemView.findViewById(R.id.image);
            videoLabel = itemView.findViewById(R.id.video_label);
            videoLayout = itemView.findViewById(R.id.voted);
            titleLayout = itemView.findViewById(R.id.title);
            otherLayout = itemView.findViewById(R.id.paste);
            // looked up but not used
            LinearLayout pictureVideoLayout = itemView.findViewById(com.luck.picture.lib.R.id.video);
            LinearLayout extraLayout = itemView.findViewById(R.id.insert_more);
            LinearLayout sdkTitleLayout = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holds the two views of a headline row; both are wired to the click listener in
     * onBindViewHolder.
     */
    private static class HeadlineViewHolder extends RecyclerView.ViewHolder {
        TextView headlineText;
        ImageView headlineIcon;

        public HeadlineViewHolder(@NonNull View itemView) {
            super(itemView);
            headlineText = itemView.findViewById(R.id.editTitle);
            headlineIcon = itemView.findViewById(R.id.title_setting);
        }
    }

    /**
     * Returns the same list the adapter renders, so changes made through it show after the adapter
     * is refreshed.
     */
    public List<EditEntity> getEntities() {
        return entities;
    }



}
