/*
 * Binds a list of FindFriendSearchEntity records into a RecyclerView using one of two row layouts,
 * chosen once for the whole list by the viewType passed to the constructor or update: 0 gives the
 * fuller row with latest article and distance, and any other value gives the plain row.
 * getItemViewType reports that mode for every position, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills avatar, badges and text, then wires whole-row and
 * action-button taps to the two optional listeners, reporting the bound position.
 */
package com.alvono.yw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvono.yw.R;
import com.alvono.yw.entity.FindFriendSearchEntity;
import com.alvono.yw.tool.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FindFriendSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is held by reference, and getItemCount and onBindViewHolder read it
     * directly, so it must be non-null once the adapter is attached.
     */
    private List<FindFriendSearchEntity> entities = new ArrayList<>();
    private Context context;
    /**
     * Layout mode for all rows: 0 selects the distance row and anything else selects the plain
     * row.
     */
    private int viewType=0;
    /**
     * Receives taps on a whole row; when it is null at bind time, no row click handler is
     * attached.
     */
    private FindFriendItemClickListener itemClickListener;
    /**
     * Receives taps on a row's action button and is given only the position.
     */
    private FindFriendViewClickListener viewClickListener;

    public FindFriendSearchAdapter(Context context, List<FindFriendSearchEntity> entities, int viewType) {
        this.context = context;
        this.entities = entities;
        this.viewType = viewType;
    }

    public interface FindFriendItemClickListener {
       void onItemClick(View view, int position);
    }


    public void setmOnItemClickListener(FindFriendItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }


    public interface FindFriendViewClickListener {
       void onViewClick(int position);
    }


    public void setOnViewClickListener(FindFriendViewClickListener onViewClickListener) {
        this.viewClickListener = onViewClickListener;
    }

    /**
     * Swaps context, list and mode in place without asking the RecyclerView to redraw, so existing
     * rows keep their old layout and data until the caller triggers a refresh.
     */
    public void update(Context context, List<FindFriendSearchEntity> entities, int viewType) {
        this.context = context;
        this.entities = entities;
        this.viewType = viewType;
    }



    /**
     * Defers to RecyclerView's default, which reports no stable id.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Position is ignored: with viewType 0 every row is type 0, and with, for example, 3 every row
     * is type 1, so the list never mixes layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (viewType==0) {
            return 0;
        } else {
            return 1;
        }


    }

    /**
     * The viewType parameter here is the value returned by getItemViewType and shadows the field
     * of the same name; 0 inflates find_friend_item into a DistanceViewHolder, and 1 inflates
     * find_friend_item_plain into a PlainViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.find_friend_item, viewGroup, false);
            return new DistanceViewHolder(view);
        }
        else{
            View view = LayoutInflater.from(context).inflate(R.layout.find_friend_item_plain, viewGroup, false);
            return new PlainViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FindFriendSearchEntity entity = entities.get(position);

        if(viewHolder instanceof DistanceViewHolder){

            DistanceViewHolder distanceViewHolder=(DistanceViewHolder) viewHolder;

            Glide.with(context)
                    .load(entity.getHeadPortrait())
                    .into(distanceViewHolder.avatar);

            // Both branches set visibility because holders are recycled; without the GONE branch,
            // a badge shown for a VIP row would stay visible on a non-VIP row that reuses the
            // view.
            if(entity.isVIP()){
                distanceViewHolder.vipBadge.setVisibility(View.VISIBLE);
            }
            else{
                distanceViewHolder.vipBadge.setVisibility(View.GONE);
            }

            if(entity.isGoodWriters()){
                distanceViewHolder.goodWritersBadge.setVisibility(View.VISIBLE);
            }
            else{
                distanceViewHolder.goodWritersBadge.setVisibility(View.GONE);
            }

            // The distance block appears only for a non-empty distance string and is hidden
            // otherwise, so a recycled row does not keep showing a previous value.
            if(StringUtils.isNotEmpty(entity.getDistance())){
                distanceViewHolder.distanceLayout.setVisibility(View.VISIBLE);
                distanceViewHolder.distance.setText(entity.getDistance());

            }
            else{
                distanceViewHolder.distanceLayout.setVisibility(View.GONE);
            }
            distanceViewHolder.nickname.setText(entity.getNickname());
            distanceViewHolder.signature.setText(entity.getSignature());
            distanceViewHolder.latestArticle.setText(entity.getLatestArticle());


            // The click handler captures the position passed to this bind, so it reports that
            // index until the row is bound again.
            if (itemClickListener != null) {
                distanceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(distanceViewHolder.itemView, position);
                    }
                });
            }

            // The button callback receives only the position, unlike the row callback, which also
            // gets the row view.
            if(viewClickListener != null){
                distanceViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewClickListener.onViewClick(position);
                    }
                });
            }

        }

        else if(viewHolder instanceof PlainViewHolder){

            // Follows the distance branch but skips latest article and distance, since the plain
            // holder has no views for them.
            PlainViewHolder plainViewHolder=(PlainViewHolder) viewHolder;

            Glide.with(context)
                    .load(entity.getHeadPortrait())
                    .into(plainViewHolder.avatar);

            if(entity.isVIP()){
                plainViewHolder.vipBadge.setVisibility(View.VISIBLE);
            }
            else{
                plainViewHolder.vipBadge.setVisibility(View.GONE);
            }

            if(entity.isGoodWriters()){
                plainViewHolder.goodWritersBadge.setVisibility(View.VISIBLE);
            }
            else{
                plainViewHolder.goodWritersBadge.setVisibility(View.GONE);
            }

            plainViewHolder.nickname.setText(entity.getNickname());
            plainViewHolder.signature.setText(entity.getSignature());


            if (itemClickListener != null) {
                plainViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(plainViewHolder.itemView, position);
                    }
                });
            }

            if(viewClickListener != null){
                plainViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewClickListener.onViewClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Looks up the find_friend_item views once at creation, so each bind only sets values on
     * cached references.
     */
    private class DistanceViewHolder extends RecyclerView.ViewHolder {

        ImageView vipBadge;
        TextView nickname;
        TextView latestArticle;
        TextView signature;
        Button actionButton;
        RoundedImageView avatar;
        TextView goodWritersBadge;
        LinearLayout distanceLayout;
        TextView distance;

        public DistanceViewHolder(View itemview) {
            super(itemview);

            vipBadge=itemview.findViewById(R.id.vip_badge);
            nickname=itemview.findViewById(R.id.nickname);
            latestArticle=itemview.findViewById(R.id.latest_article_title);
            signature=itemview.findViewById(R.id.signature);
            actionButton=itemview.findViewById(R.id.action_button);
            avatar=itemview.findViewById(R.id.avatar);
            goodWritersBadge=itemview.findViewById(R.id.qianxi_badge);
            distanceLayout=itemview.findViewById(R.id.distance_layout);
            distance=itemview.findViewById(R.id.distance_text);
        }
    }

    /**
     * Holds the smaller set of views found in find_friend_item_plain.
     */
    private class PlainViewHolder extends RecyclerView.ViewHolder {

        ImageView vipBadge;
        TextView nickname;
        TextView signature;
        Button actionButton;
        RoundedImageView avatar;
        TextView goodWritersBadge;

        public PlainViewHolder(View itemview) {
            super(itemview);

            vipBadge=itemview.findViewById(R.id.vip_badge);
            nickname=itemview.findViewById(R.id.nickname);
            signature=itemview.findViewById(R.id.signature);
            actionButton=itemview.findViewById(R.id.action_button);
            avatar=itemview.findViewById(R.id.avatar);
            goodWritersBadge=itemview.findViewById(R.id.qianxi_badge);
        }
    }


}
