// Stand-in for AndroidX Lifecycle's LiveData under the names the app uses: a(String) is
// assertMainThread, field b the observer map (SafeIterableMap, e(key) = remove).
package androidx.lifecycle;

import android.os.Looper;

import java.util.LinkedHashMap;

public class B_2 {
    public final ObserverMap b = new ObserverMap();

    public static void a(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    // Stand-in for AndroidX's SafeIterableMap: e(key) removes and returns the value.
    public static class ObserverMap {
        private final LinkedHashMap map = new LinkedHashMap();

        public Object e(Object key) {
            return map.remove(key);
        }
    }
}
