// Stand-in for ML Kit's LazyInstanceMap, under the name the app uses: create runs once per key.
package lazyvalue;

import java.util.HashMap;
import java.util.Map;

public abstract class LazyValue {
    public final int kind;
    private final Map<Object, Object> instances = new HashMap<>();

    public LazyValue(int kind) {
        this.kind = kind;
    }

    public abstract Object create(Object key);

    public Object get(Object key) {
        synchronized (instances) {
            if (instances.containsKey(key)) {
                return instances.get(key);
            }
            Object value = create(key);
            instances.put(key, value);
            return value;
        }
    }
}
