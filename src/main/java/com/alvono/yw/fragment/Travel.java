/*
 * Reacts to home-click events named circle on the main thread by showing a short message,
 * registering with the default EventBus when its view is set up and unregistering when the
 * fragment is destroyed.
 */
package com.alvono.yw.fragment;

import android.view.View;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.HomeClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Travel extends BaseLazyLoadFragment {
    @Override
    public int getLayoutId() {
        return R.layout.text;
    }

    @Override
    public void initView(View view) {
        // This guard avoids registering twice if the view is set up again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick event) {
        if (event.getName().equals("circle")) {
            App.showMessage(getActivity(), "圈子event");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
