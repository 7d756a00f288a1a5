// Stand-in for the Flutter engine: the registry of platform view factories.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    public final Map<String, Object> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, Object factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }
}
