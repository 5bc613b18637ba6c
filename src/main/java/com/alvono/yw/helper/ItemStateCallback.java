package com.alvono.yw.helper;

/**
 * Declares two no-argument hooks, onStart and onEnd, that every implementer must provide.
 */
public interface ItemStateCallback {
    void onStart();

    void onEnd();
}
