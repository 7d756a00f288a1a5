// Stand-in for the link launcher's in-app browser: a WebView that loads the url extra (with its
// headers, JavaScript and DOM storage settings), opens pop-up windows in itself through
// PopupWebChromeClient, and finishes on the launcher's close broadcast.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridetec.PopupWebChromeClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Back always ends this activity here, since no key handling is overridden; url_launcher's
 * WebViewActivity first goes back through the WebView's history while it can.
 */
public class WebViewActivity extends Activity {
    public WebView c;
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        c = new WebView(this);
        c.getSettings().setJavaScriptEnabled(intent.getBooleanExtra("enableJavaScript", false));
        c.getSettings().setDomStorageEnabled(intent.getBooleanExtra("enableDomStorage", false));
        c.getSettings().setSupportMultipleWindows(true);
        c.setWebViewClient(new WebViewClient());
        c.setWebChromeClient(new PopupWebChromeClient(this));
        Map<String, String> headers = new HashMap<>();
        Bundle bundle = intent.getBundleExtra(Browser.EXTRA_HEADERS);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                headers.put(key, bundle.getString(key));
            }
        }
        c.loadUrl(intent.getStringExtra("url"), headers);
        setContentView(c);
        IntentFilter filter = new IntentFilter("close action");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        c.destroy();
        super.onDestroy();
    }
}
