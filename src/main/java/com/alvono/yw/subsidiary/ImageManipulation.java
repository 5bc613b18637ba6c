/*
 * Shows one album photo. The ImageBean passed as the serializable extra "UilFilePath" supplies the
 * path that Glide loads into the screen's single image view.
 */
package com.alvono.yw.subsidiary;

import android.os.Bundle;
import android.widget.ImageView;

import com.alvono.yw.R;
import com.alvono.yw.entity.ImageBean;
import com.alvono.yw.main.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * 相册中点开的一张照片：显示传入的 ImageBean（extra "UilFilePath"）的原图地址。
 */
public class ImageManipulation extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_manipulation);
        ImageBean imageBean = (ImageBean) getIntent().getSerializableExtra("UilFilePath");
        ImageView imageView = findViewById(R.id.manipulation_image);
        Glide.with(this).load(imageBean.getUilFilePath()).into(imageView);
    }
}
