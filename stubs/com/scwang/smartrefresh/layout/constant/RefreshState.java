// Stand-in for SmartRefreshLayout v1's RefreshState (library not served): the states the layout goes
// through and tells its header.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    Loading
}
