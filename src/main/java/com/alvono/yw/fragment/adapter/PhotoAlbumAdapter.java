/*
 * Shows an ImageBean list as a photo grid with two kinds of header rows: one with a backup switch
 * and one with a date. The view type comes from each bean's head flag and file path, and two of
 * the three types inflate the same header layout, each hiding a different part. Binding the switch
 * row, and each toggle of it, posts an EventBusEntity of type -1 carrying the checked state
 * through the default EventBus and stores the flag with UserPrefs. Photo rows load with the shared
 * Glide options and report taps to a PhotoItemClickListener.
 */
package com.alvono.yw.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvono.yw.R;
import com.alvono.yw.entity.EventBusEntity;
import com.alvono.yw.entity.ImageBean;
import com.alvono.yw.entity.PhotoBackupEntity;
import com.alvono.yw.tool.DateUtil;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.tool.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ImageBean> items = new ArrayList<>();
    private PhotoItemClickListener clickListener;
    /**
     * Built once in the constructor and applied to every photo load.
     */
    private RequestOptions requestOptions;

    public void setmOnItemClickListener(PhotoItemClickListener photoItemClickListener) {
        this.clickListener = photoItemClickListener;
    }

    public PhotoAlbumAdapter(Context context, List<ImageBean> imageBeans) {
        // Shows ic_launcher while loading and nim_default_img_failed on error, caches the source
        // data on disk and keeps the memory cache enabled.
        this.requestOptions = new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.nim_default_img_failed).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(false);
        this.context = context;
        this.items = imageBeans;
    }

    /**
     * Replaces Context and list without a notify call; the caller triggers the redraw.
     */
    public void updateData(Context context, List<ImageBean> imageBeans) {
        this.context = context;
        this.items = imageBeans;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The head flag is tested first, so a head bean becomes type 1 (switch row) even if it has a
     * file path. Otherwise an empty abFilePath gives type 0 (date row) and a non-empty one gives
     * type 2 (photo).
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        ImageBean imageBean = items.get(position);
        if (imageBean.isHead()) {
            type = 1;
        } else if (StringUtils.isEmpty(imageBean.getAbFilePath())) {
            type = 0;
        } else {
            type = 2;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Types 0 and 1 both inflate item_photo_head. Their holders then hide different parts: the
        // date holder hides bg, and the switch holder hides the date text.
        if (viewType == 2) {
            View createLayoutViewTypePhoto = LayoutInflater.from(context).inflate(R.layout.layout_photo_album_item, viewGroup, false);
            return new PhotoImageViewHolder(createLayoutViewTypePhoto);
        } else if (viewType == 0) {
            View createLayoutViewTypeData = LayoutInflater.from(context).inflate(R.layout.item_photo_head, viewGroup, false);
            return new PhotoDateViewHolder(createLayoutViewTypeData);
        } else {
            View createLayoutViewTypeSwitch = LayoutInflater.from(context).inflate(R.layout.item_photo_head, viewGroup, false);
            return new PhotoSwitchViewHolder(createLayoutViewTypeSwitch);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageBean imageBean = items.get(position);
        if (holder instanceof PhotoImageViewHolder) {
            final PhotoImageViewHolder imageHolder = (PhotoImageViewHolder) holder;
            // The row type was chosen from abFilePath, but the image is loaded from
            // getUilFilePath.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(imageBean.getUilFilePath())
                    .apply(requestOptions);
            requestBuilder.thumbnail(0.25f);
            requestBuilder.into(imageHolder.imageView);
            // The handler calls clickListener without a null check, so setmOnItemClickListener
            // must be called before a photo row is tapped.
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(imageHolder.itemView, position);
                }
            });


        } else if (holder instanceof PhotoDateViewHolder) {
            final PhotoDateViewHolder headHolder = (PhotoDateViewHolder) holder;
            // The date row formats the bean's date with DateUtil.formatDate.
            headHolder.dateView.setText(DateUtil.formatDate(imageBean.getDate()));
        } else if (holder instanceof PhotoSwitchViewHolder) {
            final PhotoSwitchViewHolder switchHolder = (PhotoSwitchViewHolder) holder;
            switchHolder.countView.setText(String.valueOf(imageBean.getNum()));
            // Each bind of the switch row restores the stored backup flag into the switch and
            // status text and posts the state again. The new change listener is attached only
            // after setChecked.
            if (UserPrefs.isBackUp()) {
                switchHolder.switchView.setChecked(true);
                switchHolder.statusView.setText("正在备份");
                EventBusEntity eventBusEntity = new EventBusEntity();
                eventBusEntity.setType(-1);
                eventBusEntity.setChecked(true);
                EventBus.getDefault().post(eventBusEntity);
            } else {
                switchHolder.switchView.setChecked(false);
                switchHolder.statusView.setText("未开启自动备份");
                EventBusEntity eventBusEntity = new EventBusEntity();
                eventBusEntity.setType(-1);
                eventBusEntity.setChecked(false);
                EventBus.getDefault().post(eventBusEntity);
            }
            // A toggle posts the new state, saves it with UserPrefs.saveBackUp and updates the
            // status text to match.
            switchHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.setType(-1);
                    eventBusEntity.setChecked(isChecked);
                    EventBus.getDefault().post(eventBusEntity);
                    if (isChecked) {
                        LitePal.where("imgUrlSmall = ?", "").find(PhotoBackupEntity.class);
                        switchHolder.statusView.setText("正在备份");
                        UserPrefs.saveBackUp(true);
                    } else {
                        UserPrefs.saveBackUp(false);
                        switchHolder.statusView.setText("未开启自动备份");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Hides the date text so that only the status, count and switch of the shared header layout
     * remain visible.
     */
    private class PhotoSwitchViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView statusView;
        private TextView countView;
        private SwitchCompat switchView;

        private PhotoSwitchViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.photo_date_text);
            LinearLayout layout = itemView.findViewById(R.id.root);
            statusView = itemView.findViewById(R.id.text);
            countView = itemView.findViewById(R.id.num);
            switchView = itemView.findViewById(R.id.button);

            dateView.setVisibility(View.GONE);


        }
    }

    /**
     * Hides the bg container so that only the date text of the shared header layout stays visible.
     */
    private class PhotoDateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private LinearLayout layout;

        private PhotoDateViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.photo_date_text);
            layout = itemView.findViewById(R.id.bg);
            layout.setVisibility(View.GONE);
        }
    }

    private class PhotoImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        private PhotoImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.photo_album_image);
        }
    }

    //定义接口
    public interface PhotoItemClickListener {
        /**
         * Receives the tapped photo row's itemView and its bound position.
         */
        public void onItemClick(View view, int pos);
    }
}
