// Stand-in for SmartRefreshLayout v1's RefreshLayout (library not served): the layout as its
// listeners and header see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
