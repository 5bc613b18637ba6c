// Stand-in for JsBridge's CallBackFunction (library not served): carries a handler's answer back to
// the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
