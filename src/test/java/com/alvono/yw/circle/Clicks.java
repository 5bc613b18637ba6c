package com.alvono.yw.circle;

import android.view.View;

/** xUtils drops an @Event click that comes within 300 ms (wall clock) of the one before. */
final class Clicks {
    private Clicks() {
    }

    static void xClick(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }
}
