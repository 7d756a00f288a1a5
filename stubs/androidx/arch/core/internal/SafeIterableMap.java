// Stand-in for AndroidX's SafeIterableMap (androidx.arch.core, not served as a jar).
package androidx.arch.core.internal;

import java.util.LinkedHashMap;

public class SafeIterableMap {
    private final LinkedHashMap map = new LinkedHashMap();

    public Object remove(Object key) {
        return map.remove(key);
    }
}
