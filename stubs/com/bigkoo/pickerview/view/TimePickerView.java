// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView: show() lays a bar
// (cancel, title, submit) over year/month/day/hours/minutes/seconds wheels at the bottom of the
// activity's window over a dimmed backdrop (or in a dialog when isDialog(true) or the context is
// no activity). Views carry tags: "btnCancel", "tvTitle", "btnSubmit" (TextViews), "year",
// "month" (1-12), "day", "hour", "min", "second" (NumberPickers; hidden ones keep the start date's
// values). Submit reports the wheels' date, kept within the range, to onTimeSelect and closes.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {

    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final Context context;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private ViewGroup overlay;
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        start = options.startDate != null ? (Calendar) options.startDate.clone() : date(1900, 0, 1);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : date(2100, 11, 31);
    }

    public void show() {
        if ((overlay != null && overlay.getParent() != null) || (dialog != null && dialog.isShowing())) {
            return;
        }
        View content = content();
        Activity activity = activity(context);
        if (options.isDialog || activity == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            dialog.setCancelable(options.cancelable);
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        } else {
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (options.cancelable) {
                        dismiss();
                    }
                }
            });
            content.setClickable(true);
            overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private void submit() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // With a range from 2000-03-10 to 2020-06-01, picking 2000-01-15 reports the start itself,
        // 2000-03-10 with the start's own time of day, rather than the picked hours and minutes.
        if (c.before(start)) {
            c = start;
        } else if (c.after(end)) {
            c = end;
        }
        dismiss();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), null);
        }
    }

    private View content() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("btnCancel", options.textContentCancel, options.textColorCancel, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = text("tvTitle", options.textContentTitle, 0xFF000000, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = text("btnSubmit", options.textContentConfirm, options.textColorConfirm, 16);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        Calendar initial = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (initial.before(start)) {
            initial = (Calendar) start.clone();
        } else if (initial.after(end)) {
            initial = (Calendar) end.clone();
        }
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(options.bgColorWheel);
        row.setGravity(Gravity.CENTER);
        // Unlike the library, whose month and day wheels at the first and last year of setRangDate
        // only offer dates inside the range, these wheels always span 1–12 and the whole month; a
        // date outside the range can be picked and is only moved back on submit.
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, initial.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            final String label = options.labels[i] == null ? "" : options.labels[i];
            NumberPicker wheel = new NumberPicker(context);
            wheel.setTag(TAGS[i]);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(initial.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (!options.isCenterLabel && !label.isEmpty()) {
                wheel.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
            }
            wheels[i] = wheel;
            if (!options.type[i]) {
                continue;
            }
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (options.isCenterLabel && !label.isEmpty()) {
                row.addView(text(null, label, 0xFF2A2A2A, 15));
            }
        }
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = date(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
                wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                wheels[2].setWrapSelectorWheel(options.cyclic);
            }
        };
        wheels[0].setOnValueChangedListener(monthLength);
        wheels[1].setOnValueChangedListener(monthLength);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView text(String tag, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setTag(tag);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
