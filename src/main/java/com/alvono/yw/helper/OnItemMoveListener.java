package com.alvono.yw.helper;

/**
 * Declares a single callback, onItemMoved, that receives two int arguments named from and to.
 */
public interface OnItemMoveListener {
    void onItemMoved(int from, int to);
}
