package com.alvono.yw.helper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The web client of the app's bridge pages: JsBridge's client, which joins the page's calls to the
 * handlers registered on the BridgeWebView.
 */
public class AppWebViewClient extends BridgeWebViewClient {

    public AppWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
