/*
 * Shows the user's channels and the remaining channels as one grid list, with each click moving a
 * channel between the two lists. Positions are laid out as a header at 0, the user's channels at
 * 1..n, an "add" header at n+1, and the other channels after that. A click edits both lists in
 * place and posts the user's list on the default EventBus. It then tells RecyclerView that the
 * item moved, and where the grid can locate the destination it plays a 360 ms translate animation
 * on a bitmap copy of the clicked cell. Drag reordering calls onItemMoved, which uses the same
 * offset of one for the header.
 */
package com.alvono.yw.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.entity.ChannelEntity;
import com.alvono.yw.helper.ItemStateCallback;
import com.alvono.yw.helper.OnItemMoveListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnItemMoveListener so that a drag reorder within the user's channels is applied
 * through onItemMoved.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> implements OnItemMoveListener {


    /**
     * While true, a click on a removable channel sends it to the other list and a touch-move can
     * start a drag. While false, the click goes to myChannelClickListener instead.
     */
    private boolean editMode = true;

    private LayoutInflater inflater;
    private Context context;
    private List<ChannelEntity> myChannelItems;
    private List<ChannelEntity> otherChannelItems;
    private ItemTouchHelper touchHelper;
    /**
     * Time of the last ACTION_DOWN on a user channel, reset to 0 on up or cancel. A move counts as
     * a drag only once more than 100 ms have passed since this time.
     */
    private long lastTouchTime;
    private OnMyChannelItemClickListener myChannelClickListener;
    /**
     * Used only to delay the notify in addOtherChannelItemDelayed until the 360 ms animation has
     * run.
     */
    private Handler handler = new Handler();

    /**
     * Keeps the caller's two lists themselves rather than copies, and every move edits them in
     * place.
     */
    public ChannelAdapter(Context context, ItemTouchHelper helper,
                          List<ChannelEntity> myChannelItems,
                          List<ChannelEntity> otherChannelItems) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        touchHelper = helper;
        this.myChannelItems = myChannelItems;
        this.otherChannelItems = otherChannelItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 5 user channels: 0 is the header, 1–5 are user channels, 6 is the "add"
        // header and 7 onward are other channels.
        if (position == 0) {
            // "我的频道"提示
            return 0;
        } else if (position == myChannelItems.size() + 1) {
            // "可添加频道"提示
            return 2;
        } else if (position > 0 && position < myChannelItems.size() + 1) {
            // 我的频道
            return 1;
        } else {
            // 其他频道
            return 3;
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // The top header uses an anonymous holder that onBindViewHolder never touches, so
                // it shows whatever the layout holds.
                return new RecyclerView
                        .ViewHolder(inflater.inflate(R.layout.channel_header_item,
                        parent, false)) {
                };
            case 2:
                return new AddHeaderHolder(inflater
                        .inflate(R.layout.channel_header_item, parent,
                                false));
            case 1:
                final MyChannelHolder myHolder = new MyChannelHolder(inflater
                        .inflate(R.layout.channel_my_item, parent, false));
                myHolder.channelName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time because earlier moves may have shifted
                        // this holder since it was bound.
                        int position = myHolder.getAdapterPosition();
                        // The fixed channels (positions 1 to 3, shown without a delete mark) stay.
                        if (position < 4) {
                            return;
                        }
                        if (editMode) {
                            RecyclerView recyclerView = (RecyclerView) parent;
                            // Position size+2 is the first other channel, which is the slot the
                            // removed channel will take.
                            View targetView = recyclerView.getLayoutManager().findViewByPosition
                                    (myChannelItems.size() + 2);
                            View currentView = recyclerView.getLayoutManager()
                                    .findViewByPosition(position);
                            int targetX, targetY;
                            // findViewByPosition gives null for an item that is not laid out, so
                            // indexOfChild is then negative and the move happens with no
                            // animation.
                            if (recyclerView.indexOfChild(targetView) >= 0) {
                                RecyclerView.LayoutManager manager = recyclerView
                                        .getLayoutManager();

                                int spanCount = ((GridLayoutManager) manager).getSpanCount();

                                // If size-1 is a multiple of spanCount, removing this channel
                                // empties the last row of the user section. The destination is
                                // then taken from the view one position earlier, the "add" header.
                                // Example with span 4 and 9 channels: 8 % 4 == 0, so it uses
                                // position 10.
                                if ((myChannelItems.size() - 1) % spanCount == 0) {
                                    View preTargetView = recyclerView.getLayoutManager()
                                            .findViewByPosition
                                                    (myChannelItems.size() + 2 - 1);
                                    targetX = preTargetView.getLeft();
                                    targetY = preTargetView.getTop();
                                } else {
                                    targetX = targetView.getLeft();
                                    targetY = targetView.getTop();
                                }

                                // The target coordinates are read before the move notify, so they
                                // still refer to the current layout when the animation starts.
                                moveMyChannelToOther(myHolder);
                                animateToTarget(recyclerView, currentView, targetX, targetY);
                            } else {
                                moveMyChannelToOther(myHolder);
                            }
                        } else {
                            // Subtracts 1 for the top header, so the listener receives an index
                            // into myChannelItems.
                            myChannelClickListener.onItemClick(v, position - 1);
                        }
                    }
                });
                myHolder.channelName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press starts a drag whatever the edit mode is.
                        touchHelper.startDrag(myHolder);
                        return true;
                    }
                });
                myHolder.channelName.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (editMode) {
                            final int action = MotionEventCompat.getActionMasked(event);
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    lastTouchTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // Requires at least 100 ms between down and move before a drag
                                    // starts, so a quick tap still reaches the click listener.
                                    if (System.currentTimeMillis() - lastTouchTime > 100) {
                                        touchHelper.startDrag(myHolder);
                                    }
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP:
                                    lastTouchTime = 0;
                                    break;
                            }
                        }
                        // Returns false so the click and long-click listeners still receive the
                        // event.
                        return false;
                    }
                });
                return myHolder;
            case 3:
                final OtherChannelHolder otherHolder = new OtherChannelHolder(inflater
                        .inflate(R.layout.channel_other_item, parent, false));
                otherHolder.otherChannelName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager manager = recyclerView
                                .getLayoutManager();
                        int currentPosition = otherHolder.getAdapterPosition();
                        View currentView = manager.findViewByPosition(currentPosition);
                        int targetX, targetY;
                        // Position size is the last user channel, which the new channel will sit
                        // beside.
                        View preTargetView = manager.findViewByPosition
                                (myChannelItems.size() - 1 + 1);
                        if (recyclerView.indexOfChild(preTargetView) >= 0) {
                            targetX = preTargetView.getLeft();
                            targetY = preTargetView.getTop();
                            // targetPosition is size+1, the slot the added channel will take,
                            // where the "add" header sits now.
                            int targetPosition = myChannelItems.size() - 1 + 2;
                            int spanCount = ((GridLayoutManager) manager).getSpanCount();
                            // When size is a multiple of spanCount, the user rows are full and the
                            // new channel starts a new row at the header's current spot. Example
                            // with span 4 and 8 channels: (9-1) % 4 == 0.
                            if ((targetPosition - 1) % spanCount == 0) {
                                View targetView = manager.findViewByPosition(targetPosition);
                                targetX = targetView.getLeft();
                                targetY = targetView.getTop();
                            } else {
                                // Otherwise the target is the next cell to the right of the last
                                // user channel.
                                targetX += preTargetView.getWidth();
                                if (((GridLayoutManager) manager)
                                        .findLastVisibleItemPosition() == getItemCount() - 1) {

                                    // This shifts the y target only when the list is scrolled to
                                    // its end and the last other channel starts its own row. In
                                    // that case removing it shortens the list by a row.
                                    if ((getItemCount() - 1 - myChannelItems.size() - 2) % spanCount == 0) {

                                        int firstVisiblePosition = ((GridLayoutManager) manager)
                                                .findFirstVisibleItemPosition();

                                        if (firstVisiblePosition == 0) {
                                            if (((GridLayoutManager) manager)
                                                    .findFirstCompletelyVisibleItemPosition() != 0) {
                                                // When position 0 is partly scrolled off, the hidden
                                                // part of the first child (its negative top minus
                                                // the top padding) is added to targetY.
                                                int offset = -recyclerView.getChildAt(0)
                                                        .getTop() - recyclerView.getPaddingTop();
                                                targetY += offset;
                                            }
                                        } else {
                                            targetY += preTargetView.getHeight();
                                        }
                                    }
                                } else {
                                    System.out.println("current--No");
                                }
                            }
                            // When the clicked cell is the last visible item, is not first in its
                            // row, and the target row is not full, the notify is delayed until the
                            // animation has ended. In every other case the move is notified at
                            // once.
                            if ((currentPosition == ((GridLayoutManager) manager)
                                    .findLastVisibleItemPosition())
                                    && ((currentPosition - myChannelItems.size()
                                    - 2) % spanCount != 0) && ((targetPosition - 1) % spanCount
                                    != 0)) {
                                // 添加一个ITEM到MyChannels
                                ChannelAdapter.this.addOtherChannelItemDelayed(otherHolder);
                            } else {
                                // 移动一个ITEM到MyChannels
                                ChannelAdapter.this.moveOtherChannelItem(otherHolder);
                            }
                            // The coordinates were read before the move, and the animation runs on
                            // a mirror image, not on the cell itself.
                            ChannelAdapter.this.animateToTarget(recyclerView, currentView, targetX,
                                    targetY);
                        } else {
                            // 移动一个ITEM到MyChannels
                            ChannelAdapter.this.moveOtherChannelItem(otherHolder);
                        }
                    }
                });
                return otherHolder;
        }
        // A view type outside 0–3 gives null. getItemViewType never returns one.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder's type matches the view type chosen in getItemViewType, so the index offsets
        // here follow the same layout.
        if (holder instanceof MyChannelHolder) {
            ((MyChannelHolder) holder).channelName.setText(myChannelItems.get(position - 1)
                    .getCName());
            // Positions 1–3 are fixed channels: grey text and no delete icon, matching the click
            // guard in onCreateViewHolder.
            if (position < 4) {
                ((MyChannelHolder) holder).channelName.setTextColor(context.getResources().getColor
                        (R.color.text_gray_fixed));
                ((MyChannelHolder) holder).deleteIcon.setVisibility(View.GONE);
            } else {
                ((MyChannelHolder) holder).channelName.setTextColor(context.getResources().getColor
                        (R.color.channel_text));
                ((MyChannelHolder) holder).deleteIcon.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof OtherChannelHolder) {
            ((OtherChannelHolder) holder).otherChannelName
                    .setText(otherChannelItems.get(position - myChannelItems.size() - 2).getCName
                            ());
        } else if (holder instanceof AddHeaderHolder) {
            AddHeaderHolder addHeaderHolder = (AddHeaderHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // The 2 accounts for the two header rows. Example: 5 user and 10 other channels give 17
        // rows.
        return myChannelItems.size() + otherChannelItems.size() + 2;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Both positions count the top header, so each is turned into a list index by subtracting
        // 1.
        ChannelEntity channel = myChannelItems.get(fromPosition - 1);
        myChannelItems.remove(fromPosition - 1);
        myChannelItems.add(toPosition - 1, channel);

        // Posts the list object itself, so subscribers see the new order at once.
        EventBus.getDefault().post(myChannelItems);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 移除一个ITEM(从可添加频道到我的频道时)
     *
     * @param otherHolder 其他频道item的holder
     */
    private void moveOtherChannelItem(OtherChannelHolder otherHolder) {
        // Returns -1 when the clicked position lies past the end of the other list, and then
        // nothing is notified.
        int position = moveOtherToMyChannel(otherHolder);
        if (position == -1) {
            return;
        }
        // After the add, size is the new channel's adapter position. Example: 5 user channels,
        // click position 9 → list index 2, size becomes 6, and the move is 9→6.
        notifyItemMoved(position, myChannelItems.size() - 1 + 1);
    }

    /**
     * 添加一个ITEM(从可添加频道到我的频道时)
     *
     * @param otherHolder 其他频道item的holder
     */
    private void addOtherChannelItemDelayed(OtherChannelHolder otherHolder) {
        final int position = moveOtherToMyChannel(otherHolder);
        if (position == -1) {
            return;
        }
        // The delay matches the 360 ms animation, so the list moves only after the mirror has
        // reached its target.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemMoved(position, myChannelItems.size() - 1 + 1);
            }
        }, 360);
    }

    /**
     * 其他频道移到我的频道中
     *
     * @param otherHolder 被点击的其他频道的ViewHolder
     */
    private int moveOtherToMyChannel(OtherChannelHolder otherHolder) {
        int position = otherHolder.getAdapterPosition();
        // Turns the adapter position into an index in otherChannelItems by taking off the user
        // channels and both headers.
        int startPosition = position - myChannelItems.size() - 2;
        if (startPosition > otherChannelItems.size() - 1) {
            return -1;
        }
        ChannelEntity channel = otherChannelItems.get(startPosition);
        otherChannelItems.remove(startPosition);
        // The channel is appended, so it becomes the last user channel.
        myChannelItems.add(channel);

        EventBus.getDefault().post(myChannelItems);
        return position;
    }

    /**
     * 移动一个ITEM(从我的频道到可添加频道时)
     *
     * @param myHolder 我的频道item的holder
     */
    private void moveMyChannelToOther(MyChannelHolder myHolder) {
        int position = myHolder.getAdapterPosition();
        // Subtracts 1 for the top header.
        int startPosition = position - 1;
        if (startPosition > myChannelItems.size() - 1) {
            return;
        }
        ChannelEntity myChannel = myChannelItems.get(startPosition);

        // 从我的频道中移除
        myChannelItems.remove(startPosition);
        // Inserted at index 0, so the channel becomes the first other channel.
        otherChannelItems.add(0, myChannel);

        EventBus.getDefault().post(myChannelItems);
        // After the removal, size+2 is the first other-channel position. Example: 5 channels,
        // click 4 → size 4, move 4→6, with the "add" header now at 5.
        notifyItemMoved(position, myChannelItems.size() + 2);
    }

    private void animateToTarget(RecyclerView recyclerView, final View currentView, float
            targetX, float
                                         targetY) {
        // The mirror is added to the RecyclerView's parent so it can be drawn over the list while
        // the cells move.
        final ViewGroup viewGroup = (ViewGroup) recyclerView.getParent();
        final ImageView mirrorView = createMirrorView(viewGroup,
                recyclerView,
                currentView);
        // 获取当前ITEM要移动到指定位置的动画
        Animation animation = createTranslateAnimation(targetX - currentView.getLeft(), targetY
                - currentView.getTop());
        // The real cell is hidden so that only the sliding mirror shows, and onAnimationEnd shows
        // it again.
        currentView.setVisibility(View.INVISIBLE);
        mirrorView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the mirror once it reaches the target. fillAfter keeps it there until
                // this point.
                viewGroup.removeView(mirrorView);
                if (currentView.getVisibility() == View.INVISIBLE) {
                    currentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 创建平移动画
     */
    private TranslateAnimation createTranslateAnimation(float toXDelta, float toYDelta) {
        // Starts at the view's own place and ends at absolute pixel offsets, which animateToTarget
        // derives as target minus the cell's left and top.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, toXDelta, Animation.RELATIVE_TO_SELF, 0.0f, Animation
                .ABSOLUTE, toYDelta);
        // This duration has to stay in step with the 360 ms delay in addOtherChannelItemDelayed.
        anim.setDuration(360);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * 获取移动时对应的临时的ImageView 即可移动的
     */
    @SuppressWarnings("deprecation")
    private ImageView createMirrorView(ViewGroup viewGroup, RecyclerView recyclerView, View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        ImageView iv = new ImageView(recyclerView.getContext());
        // Copies the drawing cache into a new bitmap before the cache is turned off, so the image
        // outlives the cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        iv.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int[] parenLocations = new int[2];
        recyclerView.getLocationOnScreen(parenLocations);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap
                .getWidth(), bitmap.getHeight());
        // Places the mirror at the cell's screen x, and at its screen y minus the RecyclerView's
        // screen y.
        layoutParams.setMargins(locations[0], locations[1] - parenLocations[1], 0, 0);
        viewGroup.addView(iv, layoutParams);
        return iv;
    }

    /**
     * "我的频道"的ViewHolder
     */
    class MyChannelHolder extends RecyclerView.ViewHolder implements
            ItemStateCallback {
        private TextView channelName;
        private ImageView deleteIcon;

        public MyChannelHolder(View itemView) {
            super(itemView);
            // The channel name is found by the id id_item_other_channel_text, the same id
            // OtherChannelHolder and AddHeaderHolder use.
            channelName = itemView.findViewById(R.id.id_item_other_channel_text);
            deleteIcon = itemView.findViewById(R.id.id_item_my_channel_delete_btn);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }
    }

    /**
     * "可添加频道"的ViewHolder
     */
    class AddHeaderHolder extends RecyclerView.ViewHolder {

        TextView addTitle;
        TextView addHint;

        public AddHeaderHolder(View itemView) {
            super(itemView);
            addTitle = itemView.findViewById(R.id.id_header_other_channel_title);
            addHint = itemView.findViewById(R.id.id_item_other_channel_text);
            // The labels are set once when the holder is created, and onBindViewHolder leaves this
            // holder as it is.
            addTitle.setText("可添加频道");
            addHint.setText("点击添加频道");
        }

    }

    /**
     * "可添加频道"的ViewHolder
     */
    class OtherChannelHolder extends RecyclerView.ViewHolder {
        private TextView otherChannelName;

        public OtherChannelHolder(View itemView) {
            super(itemView);
            otherChannelName = itemView.findViewById(R.id.id_item_other_channel_text);
        }
    }

    /**
     * The position passed is an index into the user's channel list, not an adapter position.
     */
    public interface OnMyChannelItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener itemClickListener) {
        myChannelClickListener = itemClickListener;
    }
}
