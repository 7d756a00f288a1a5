// Stand-in for a library internal that BrideTecPlugin.get() builds (that provider is part of the
// plugin class; the library is not named in the tree and nothing calls get()). The builder of
// store.SettingsStore: the application context, no entries, version 0, no config.
package storebuilder;

import android.content.Context;

import java.util.HashMap;

import platform.PlatformConfig;

public class StoreBuilder {
    public final Context context;
    public final HashMap entries = new HashMap();
    public int version;
    public PlatformConfig config;
    public boolean enabled;

    public StoreBuilder(Context context) {
        this.context = context.getApplicationContext();
    }
}
