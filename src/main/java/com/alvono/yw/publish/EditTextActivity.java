/*
 * Edits one paragraph's text and hands the result to the editor over EventBus. The extras choose
 * the row (pos, default 0), the paragraph type (default 1), the starting text and an optional
 * picture shown above the input. When there is no change_the_words extra, the paragraph is marked
 * as new.
 */
package com.alvono.yw.publish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvono.yw.R;
import com.alvono.yw.entity.SeniorTitleEntity;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.StringUtils;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 段落文字编辑：新增一段文字（没有 change_the_words）或修改第 pos 行的文字，完成后把结果交回 EditActivity
 */
@ContentView(R.layout.activity_edit_text)
public class EditTextActivity extends BaseActivity {
    @ViewInject(R.id.text_input)
    private EditText textInput;
    @ViewInject(R.id.image)
    private ImageView imageView;
    private Context context;
    private int position = 0, type = 1;
    private boolean isNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        context = this;
        position = getIntent().getIntExtra("pos", 0);
        type = getIntent().getIntExtra("type", 1);
        // Decided by whether the extra is present, not by its content, so an empty string still
        // means an edit.
        isNew = !getIntent().hasExtra("change_the_words");
        textInput.setText(getIntent().getStringExtra("change_the_words"));
        String image = getIntent().getStringExtra("Image");
        // The picture view stays in its layout state unless a non-empty address is passed.
        if (StringUtils.isNotEmpty(image)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).into(imageView);
        }
    }

    @Event(value = {R.id.bt_close, R.id.complete_tv}, type = View.OnClickListener.class)
    private void btEvent(View view) {
        // Only the complete button posts; close finishes without sending anything, so no event
        // reaches the editor.
        if (view.getId() == R.id.complete_tv) {
            SeniorTitleEntity entity = new SeniorTitleEntity();
            entity.setContent(textInput.getText().toString());
            entity.setPos(position);
            entity.setType(type);
            entity.setNew(isNew);
            // The event carries pos, type and the new flag so the receiver can tell an insert from
            // an update. The text is sent untrimmed.
            EventBus.getDefault().post(entity);
        }
        finish();
    }
}
