// Stand-in for SmartRefreshLayout v1's RefreshKernel (library not served): the handle a header gets
// on the layout that holds it (the app's header uses none of its members).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
