// Stand-in for the link launcher object that ChannelHandler calls: it opens links with Android
// intents, in a Custom Tab of a browser that offers them or in the launcher's WebViewActivity.
package services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;

import app.bridetec.InAppOptions;
import app.bridetec.TabOptions;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.Collections;
import java.util.Map;

import tabs.ContextLookup;

public final class PluginService {
    public final Object context;

    public PluginService(Context context) {
        this.context = context;
    }

    public Boolean canLaunch(String url) {
        // Any resolved activity counts as launchable here, whereas the url_launcher plugin also
        // treats Android's fallback component as no match.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(((Context) context).getPackageManager()) != null;
    }

    public Boolean launch(String url, Map headers, Boolean requireNonBrowser) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Browser.EXTRA_HEADERS, toBundle(headers));
        if (requireNonBrowser && Build.VERSION.SDK_INT >= 30) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
        }
        return start(intent);
    }

    public Boolean openInApp(String url, Boolean allowCustomTab, InAppOptions options, TabOptions tabOptions) {
        Object browser = allowCustomTab ? ContextLookup.find((Context) context, Collections.EMPTY_LIST, false) : null;
        // If the chosen browser cannot start the Custom Tab, this returns false, whereas the
        // url_launcher plugin then falls back to its WebViewActivity.
        if (browser != null) {
            Bundle session = new Bundle();
            session.putBinder("android.support.customtabs.extra.SESSION", null);
            return start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage((String) browser).putExtras(session)
                    .putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", tabOptions.showTitle ? 1 : 0)
                    .putExtra(Browser.EXTRA_HEADERS, toBundle(options.headers)));
        }
        return start(new Intent((Context) context, WebViewActivity.class).putExtra("url", url)
                .putExtra("enableJavaScript", options.enableJavaScript).putExtra("enableDomStorage", options.enableDomStorage)
                .putExtra(Browser.EXTRA_HEADERS, toBundle(options.headers)));
    }

    // The application context starts activities in a new task; with the app's own affinity that is the app's task.
    private Boolean start(Intent intent) {
        try {
            ((Context) context).startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static Bundle toBundle(Map headers) {
        Bundle bundle = new Bundle();
        for (Object key : headers.keySet()) {
            bundle.putString((String) key, (String) headers.get(key));
        }
        return bundle;
    }
}
