// Stand-in for SmartRefreshLayout v1's SpinnerStyle (library not served): how the header moves; the
// stand-in layout moves it with the pull (Translate).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
