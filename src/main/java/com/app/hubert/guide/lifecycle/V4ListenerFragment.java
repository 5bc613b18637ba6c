/*
 * Forwards the fragment's start, stop, view-destruction and destroy callbacks to a listener, each
 * after the superclass call; onStart and onDestroy also write a log line.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.util.LogUtil;

public class V4ListenerFragment extends Fragment {
    /**
     * Must be set before the fragment starts, since every callback calls it directly.
     */
    LifecycleListener listener;

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("onStart: ");
        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("onDestroy: ");
        listener.onDestroy();
    }
}
