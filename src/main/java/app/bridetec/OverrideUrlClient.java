/*
 * Installed on popup WebViews made by PopupWebChromeClient: every navigation in the popup is
 * cancelled by returning true and its URL is loaded through the owning activity's c instead.
 */
package app.bridetec;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class OverrideUrlClient extends WebViewClient {
    public final PopupWebChromeClient chromeClient;

    public OverrideUrlClient(PopupWebChromeClient popupWebChromeClient) {
        this.chromeClient = popupWebChromeClient;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        this.chromeClient.activity.c.loadUrl(request.getUrl().toString());
        return true;
    }
}
