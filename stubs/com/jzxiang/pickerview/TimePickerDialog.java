// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview.TimePickerDialog), a bottom dialog
// with a bar (cancel, title, sure) over year/month/day/hour/minute wheels, made with its Builder.
// Views carry tags: "tv_cancel", "tv_title", "tv_sure" (TextViews) and "year", "month", "day",
// "hour", "minute" (NumberPickers; month 1-12). Sure reports the wheels' time, never before the
// minimum, to the callback and closes the dialog; cancel just closes it.
package com.jzxiang.pickerview;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    /** Years the wheel offers past the later of the minimum and now. */
    private static final int YEARS_AHEAD = 10;

    private OnDateSetListener callBack;
    private String cancelText = "取消";
    private String sureText = "确定";
    private String titleText = "";
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private String hourText = "";
    private String minuteText = "";
    private boolean cyclic = true;
    private long minMillseconds;
    private int themeColor = 0xFFE60012;
    private Type type = Type.ALL;
    private int normalColor = 0xFF999999;
    private int selectorColor = 0xFF404040;
    private int textSize = 12;

    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    public TimePickerDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(themeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("tv_cancel", cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = barText("tv_title", titleText);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText("tv_sure", sureText);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClicked();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(Math.max(System.currentTimeMillis(), minMillseconds));
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(minMillseconds);
        int minYear = minMillseconds > 0 ? min.get(Calendar.YEAR) : now.get(Calendar.YEAR) - YEARS_AHEAD;

        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        year = wheel(wheels, "year", yearText, minYear, now.get(Calendar.YEAR) + YEARS_AHEAD, now.get(Calendar.YEAR));
        month = wheel(wheels, "month", monthText, 1, 12, now.get(Calendar.MONTH) + 1);
        day = wheel(wheels, "day", dayText, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        hour = wheel(wheels, "hour", hourText, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        minute = wheel(wheels, "minute", minuteText, 0, 59, now.get(Calendar.MINUTE));
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(daysIn(year.getValue(), month.getValue()));
                day.setWrapSelectorWheel(cyclic);
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void sureClicked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, Math.min(day.getValue(), daysIn(year.getValue(), month.getValue())),
                hour.getValue(), minute.getValue(), 0);
        // The library's wheels stop at the minimum, but these wheels go below it and sure raises
        // an earlier time to the minimum cut to its whole minute; with a minimum of 90,500 ms the
        // floor is 60,000 ms, so any earlier pick reports 60,000.
        long floor = minMillseconds - minMillseconds % 60000;
        long millseconds = Math.max(c.getTimeInMillis(), floor);
        if (callBack != null) {
            callBack.onDateSet(this, millseconds);
        }
        dismiss();
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private TextView barText(String tag, String text) {
        TextView view = new TextView(getContext());
        view.setTag(tag);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private NumberPicker wheel(LinearLayout wheels, String tag, String label, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Unlike the library, which colours unselected items with the normal colour and the
        // selected one with the selector colour, every wheel item here takes the selector colour,
        // and only from Android 10, where NumberPicker has setTextColor and setTextSize; the
        // normal colour goes to the unit labels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(selectorColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView unit = new TextView(getContext());
        unit.setText(label);
        unit.setTextColor(normalColor);
        unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        wheels.addView(unit);
        return picker;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Unlike the library's Builder, this one has no setMaxMillseconds or setCurrentMillseconds;
     * the wheels start at the later of now and the minimum.
     */
    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.minuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        /** Type.ALL, the only type, shows all five wheels. */
        public Builder setType(Type type) {
            // The type is stored but never read, so all five wheels always show, where the library
            // picks the wheels from the type.
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.selectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
