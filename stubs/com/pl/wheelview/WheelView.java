// Stand-in for com.pl.wheelview.WheelView (a scrolling text wheel): here a scrollable column of
// rows, one per item; tapping a row selects it, and the selected row is drawn dark and bold.
// Each row is a TextView tagged "item_<index>" holding the item's text.
package com.pl.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFF999999;

    private final LinearLayout rows;
    private final List<String> data = new ArrayList<>();
    private int selected = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows these items, the first one selected. */
    public void setData(ArrayList<String> items) {
        data.clear();
        rows.removeAllViews();
        if (items != null) {
            data.addAll(items);
        }
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        for (int i = 0; i < data.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setTag("item_" + i);
            row.setText(data.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefault(index);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        selected = -1;
        setDefault(0);
    }

    /** Selects the item at this index and scrolls it into view. */
    public void setDefault(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            row.setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
            row.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        final View row = rows.getChildAt(index);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, Math.max(0, row.getTop() - (getHeight() - row.getHeight()) / 2));
            }
        });
    }

    /** The selected item's text, "" when there are no items. */
    public String getSelectedText() {
        return selected < 0 ? "" : data.get(selected);
    }
}
