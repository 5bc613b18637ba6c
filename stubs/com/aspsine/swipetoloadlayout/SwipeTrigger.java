// Stand-in for SwipeToLoadLayout's SwipeTrigger (library not served): a header or footer that follows
// the pull. onMove gets how far it is pulled out, whether the move is the way back after the refresh
// or load finished, and whether the layout moves it by itself rather than the finger.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();
}
