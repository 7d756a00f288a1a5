// Stand-in for Glide's Util.assertMainThread under the name the app uses.
package threading;

import android.os.Looper;

public final class ThreadCheck {
    private ThreadCheck() {
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
