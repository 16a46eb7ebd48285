/*
 * Turns JavaScript messages into calls on registered native handlers. init enables JavaScript and
 * exposes an object whose notice method reposts each raw message to the view's thread.
 * dispatchMessage parses the message, looks the handler up by name in handlerMap, and hands it a
 * callback that turns the result into a JavaScript literal and evaluates it back in the page.
 * Messages with bad JSON or an unknown handler name are dropped with no reply.
 */
package com.cytetro.cytetro.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge. The page calls a native handler with
 * {@code window.WVJBInterface.notice(JSON.stringify({handlerName, data, callbackId}))}; the handler
 * runs on the main thread, and its answer comes back through
 * {@code window.WVJBCallback(callbackId, result)} when the page sent a callbackId.
 */
public class WVJBWebView extends WebView {
    public static final String BRIDGE_NAME = "WVJBInterface";

    public interface WVJBResponseCallback {
        void onResult(Object data);
    }

    public interface WVJBHandler {
        void handler(JSONObject data, WVJBResponseCallback callback);
    }

    /**
     * Keyed by handlerName and read by dispatchMessage after post has moved the message to the
     * view's thread.
     */
    private final Map<String, WVJBHandler> handlerMap = new HashMap<>();

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // JavascriptInterface methods run on a WebView background thread, so notice hands the
        // message to post instead of dispatching it there.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void notice(final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchMessage(message);
                    }
                });
            }
        }, BRIDGE_NAME);
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlerMap.put(handlerName, handler);
    }

    /**
     * Runs via post from notice and does nothing visible for malformed input.
     */
    void dispatchMessage(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        // A missing or unregistered name finds no handler, and the message is dropped.
        WVJBHandler handler = handlerMap.get(json.optString("handlerName"));
        if (handler == null) {
            return;
        }
        // With the null fallback, a message without a callbackId gives null here, and the
        // handler's answer is then discarded.
        final String callbackId = json.optString("callbackId", null);
        // The handler gets null data when the field is absent or is not a JSON object.
        handler.handler(json.optJSONObject("data"), new WVJBResponseCallback() {
            @Override
            public void onResult(Object data) {
                if (callbackId == null) {
                    return;
                }
                String result;
                // Results become JavaScript literals: null as null; JSON objects, numbers and
                // booleans as written; anything else as a quoted string. For example, 5 gives 5,
                // while the text ok gives "ok".
                if (data == null) {
                    result = "null";
                } else if (data instanceof JSONObject || data instanceof Number || data instanceof Boolean) {
                    result = data.toString();
                } else {
                    result = JSONObject.quote(data.toString());
                }
                // The guard skips the call when the page defines no WVJBCallback; the id is
                // quoted, so it arrives as a string, as in window.WVJBCallback("7",true).
                evaluateJavascript("window.WVJBCallback && window.WVJBCallback("
                        + JSONObject.quote(callbackId) + "," + result + ")", null);
            }
        });
    }
}
