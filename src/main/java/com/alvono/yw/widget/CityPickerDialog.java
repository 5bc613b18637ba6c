/*
 * Full-width city picker dialog anchored to the bottom of the screen; its cancel and confirm text
 * views both route to onClick. On confirm, the listener receives the province and city names from
 * CityPickerLayout joined with no separator. Cancel dismisses the dialog, but confirm does not.
 */
package com.alvono.yw.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvono.yw.R;

public class CityPickerDialog extends Dialog implements View.OnClickListener {

    private TextView cancelView;
    private TextView confirmView;
    private CityPickerLayout cityPicker;
    private OnCityPickListener listener;

    public CityPickerDialog(Context context, String hint) {
        super(context, R.style.SimpleDialog);
        initView();
    }

    /**
     * Runs from the constructor, so the views are bound before the dialog is shown. The window is
     * stretched to full width with its decor padding and background removed.
     */
    private void initView(){
        setContentView(R.layout.dialog_city_picker);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        lp.gravity = Gravity.BOTTOM;
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        cityPicker = findViewById(R.id.dialog_pick_city);
        cancelView = findViewById(R.id.dialog_pick_city_cancel_text);
        confirmView = findViewById(R.id.dialog_pick_city_confirm_text);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setOnAlertClickListener(OnCityPickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, neither button does anything, including cancel.
        if(listener==null){
            return;
        }
        int btnId = v.getId();
        // Example: province "North" and city "Harbor" arrive at the listener as "NorthHarbor".
        if(R.id.dialog_pick_city_confirm_text==btnId){
            //点击确定
            listener.onCitySelected(cityPicker.getProvince()+cityPicker.getCity());
        }else if(R.id.dialog_pick_city_cancel_text ==btnId){
            dismiss();
        }
    }

    public interface OnCityPickListener {
        void onCitySelected(String city);
    }
}
