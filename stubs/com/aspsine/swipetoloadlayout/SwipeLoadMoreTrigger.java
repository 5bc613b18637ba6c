// Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger (library not served): a footer told when
// loading more starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
