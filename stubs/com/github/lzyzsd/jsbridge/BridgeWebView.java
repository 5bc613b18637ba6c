// Stand-in for JsBridge's BridgeWebView (library not served): a WebView whose page calls native
// handlers registered by name. The page's bridge (see BridgeWebViewClient) queues each call as
// {handlerName, data, callbackId}; flushMessageQueue hands the queued calls to their handlers, and a
// handler's answer goes back to the page as {responseId, responseData}.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Runs the page's queued calls: a JSON array of messages, or one message, each
     * {"handlerName": ..., "data": ..., "callbackId": ...} (callbackId only when the page wants an
     * answer). A call to a name with no handler is dropped.
     */
    public void flushMessageQueue(String messages) {
        try {
            Object value = new JSONTokener(messages).nextValue();
            JSONArray queue = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < queue.length(); i++) {
                JSONObject message = queue.getJSONObject(i);
                BridgeHandler handler = handlers.get(message.optString("handlerName"));
                if (handler != null) {
                    handler.handler(message.optString("data", null), responder(message.optString("callbackId", null)));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a bridge message: " + messages, e);
        }
    }

    private CallBackFunction responder(final String callbackId) {
        return new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                try {
                    String response = new JSONObject().put("responseId", callbackId).put("responseData", data).toString();
                    evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(response) + ");", null);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
