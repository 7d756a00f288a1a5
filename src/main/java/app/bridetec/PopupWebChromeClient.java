/*
 * Answers page requests for a new window by handing back a fresh WebView whose OverrideUrlClient
 * sends each navigation into the activity's c, so links meant for a new window load there.
 */
package app.bridetec;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.flutter.plugins.urllauncher.WebViewActivity;

public final class PopupWebChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public PopupWebChromeClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        OverrideUrlClient overrideUrlClient = new OverrideUrlClient(this);
        WebView webView = new WebView(this.activity.c.getContext());
        webView.setWebViewClient(overrideUrlClient);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(webView);
        // The transport must hold the new WebView before sendToTarget, and returning true tells
        // the WebView that a window was supplied.
        resultMsg.sendToTarget();
        return true;
    }
}
