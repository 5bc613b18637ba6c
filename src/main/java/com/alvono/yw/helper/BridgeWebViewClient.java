package com.alvono.yw.helper;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The app's page client for a BridgeWebView: JsBridge's client, which connects the page's calls to
 * the handlers registered on the view.
 */
public class BridgeWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
