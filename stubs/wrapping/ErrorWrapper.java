// Stand-in for the link launcher's Pigeon error reply: a failed call answers [code, message, details].
package wrapping;

import android.util.Log;

import java.util.ArrayList;

public final class ErrorWrapper {
    public static Object wrap(Throwable th) {
        ArrayList<Object> error = new ArrayList<>();
        error.add(th.getClass().getSimpleName());
        error.add(th.getMessage());
        error.add(Log.getStackTraceString(th));
        return error;
    }
}
