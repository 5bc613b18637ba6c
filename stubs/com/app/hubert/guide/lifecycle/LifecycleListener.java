// Stand-in for NewbieGuide's fragment lifecycle listener (library not served): the callbacks
// that V4ListenerFragment forwards.
package com.app.hubert.guide.lifecycle;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
