// Stand-in for JsBridge's BridgeHandler (library not served): native code the page calls by name; it
// gets the page's data and answers through the callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
