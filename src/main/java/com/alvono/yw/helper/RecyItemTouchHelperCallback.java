package com.alvono.yw.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.publish.adapter.EditAdapter;

import java.util.Collections;

/**
 * Moves the editor's rows up and down. Dragging is started by the caller (startDrag from its own
 * long press); the head row and the trailing placeholder row keep their places.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private EditAdapter adapter;
    private boolean isSwipeEnable;//是否可以侧滑
    private boolean isFirstDragUnable;//第一行（标题）是否不可拖动

    public RecyItemTouchHelperCallback(EditAdapter adapter, boolean isSwipeEnable, boolean isFirstDragUnable) {
        this.adapter = adapter;
        this.isSwipeEnable = isSwipeEnable;
        this.isFirstDragUnable = isFirstDragUnable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = isSwipeEnable ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if ((isFirstDragUnable && to == 0) || to == adapter.getItemCount() - 1) {
            return false;
        }
        Collections.swap(adapter.getEntities(), from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // rebind so every row's click handlers report its new position
        recyclerView.post(adapter::notifyDataSetChanged);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isSwipeEnable;
    }
}
