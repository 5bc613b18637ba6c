// Stand-in for JsBridge's BridgeWebViewClient (library not served): puts the bridge script into each
// loaded page (window.WebViewJavascriptBridge.callHandler(name, data, callback)) and, when the page
// signals queued calls by loading yy://__QUEUE_MESSAGE__/, fetches them and hands them to the
// BridgeWebView's handlers.
package com.github.lzyzsd.jsbridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONTokener;

public class BridgeWebViewClient extends WebViewClient {
    private static final String QUEUE_SIGNAL = "yy://";
    private static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var queue=[],callbacks={},n=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var m={handlerName:name,data:data};"
            + "if(callback){m.callbackId='cb_'+(++n)+'_'+Date.now();callbacks[m.callbackId]=callback;}"
            + "queue.push(m);location.href='yy://__QUEUE_MESSAGE__/';},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];return s;},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json),c=callbacks[m.responseId];"
            + "if(c){delete callbacks[m.responseId];c(m.responseData);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(QUEUE_SIGNAL)) {
            webView.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        Object queue = new JSONTokener(value).nextValue();
                        if (queue instanceof String) {
                            webView.flushMessageQueue((String) queue);
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The library loads its bridge script from its WebViewJavascriptBridge.js asset; this stub
        // runs an inline script that gives the page callHandler only, without the library's init,
        // send or registerHandler, so native code cannot call handlers in the page.
        webView.evaluateJavascript(BRIDGE_SCRIPT, null);
    }
}
