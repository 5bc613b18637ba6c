/*
 * Grid item decoration that spaces items evenly: each column gets a share of the horizontal gap on
 * both sides, only the first row gets top spacing, and every item gets bottom spacing.
 */
package com.alvono.yw.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public SpaceItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);  //得到item的位置
        // Example with 3 columns and 30 px spacing: column 0 gets left 30 and right 10, column 1
        // gets 20 and 20, and column 2 gets 10 and 30. Each inner gap then totals 30, the same as
        // the outer edges.
        int column = pos % spanCount;  //得到当前item在这行的第几个
        //按列均分左右间距
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        //第一行顶部留出间距
        if(pos < spanCount){  //得到上方所有item的个数，作为第几行的判断
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }

}
