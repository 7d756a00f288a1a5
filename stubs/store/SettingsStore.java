// Stand-in for a library internal that BrideTecPlugin.get() builds (that provider is part of the
// plugin class; the library is not named in the tree and nothing calls get()). One store a process,
// held in instance; it keeps what the builder gave it.
package store;

import android.content.Context;

import instances.InstanceKey;

import java.util.HashMap;

import platform.PlatformConfig;

public class SettingsStore {
    public static final InstanceKey DEFAULT_KEY = new InstanceKey();
    public static SettingsStore instance;
    public final Context context;
    public final HashMap entries;
    public final int version;
    public final PlatformConfig config;
    public final boolean enabled;

    public SettingsStore(Context context, HashMap entries, int version, PlatformConfig config, boolean enabled) {
        this.context = context;
        this.entries = entries;
        this.version = version;
        this.config = config;
        this.enabled = enabled;
    }
}
