// Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger (library not served): a header told when the
// refresh starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
