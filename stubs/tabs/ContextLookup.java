// Stand-in for the browser library's Custom Tabs lookup: the package of an app that offers the
// Custom Tabs service, or null.
package tabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class ContextLookup {
    public static final String SERVICE_ACTION = "android.support.customtabs.action.CustomTabsService";

    /**
     * Looks among the given packages (every package that offers the service when the list is
     * empty); unless ignoreDefault, the default browser comes first.
     */
    public static Object find(Context context, List packages, boolean ignoreDefault) {
        PackageManager packageManager = context.getPackageManager();
        List<String> offering = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentServices(new Intent(SERVICE_ACTION), 0)) {
            offering.add(info.serviceInfo.packageName);
        }
        // An empty list widens the search to every package offering the service, whereas
        // CustomTabsClient.getPackageName then tries only the default browser.
        List<String> candidates = new ArrayList<>(packages.isEmpty() ? offering : packages);
        ResolveInfo browser = packageManager.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0);
        if (!ignoreDefault && browser != null) {
            candidates.add(0, browser.activityInfo.packageName);
        }
        for (String packageName : candidates) {
            if (offering.contains(packageName)) {
                return packageName;
            }
        }
        return null;
    }
}
