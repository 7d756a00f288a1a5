// Stand-in for ML Kit's MlKitContext, under the name the app uses: the application context and the
// components registered with it. Nothing is registered unless a caller registers it.
package vision;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    private static ServiceRegistry instance;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public ServiceRegistry(Context context) {
        this.context = context;
    }

    public static synchronized ServiceRegistry initialize(Context context) {
        instance = new ServiceRegistry(context.getApplicationContext());
        return instance;
    }

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MlKitContext has not been initialized");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public synchronized <T> void register(Class<T> type, T component) {
        components.put(type, component);
    }

    public synchronized Object resolve(Class<?> type) {
        Object component = components.get(type);
        if (component == null) {
            throw new IllegalStateException("No component registered for " + type.getName());
        }
        return component;
    }
}
