// Stand-in for the HiddenApiBypass library (org.lsposed.hiddenapibypass), at the name the code
// calls; this member is ContextCompat.startForegroundService.
package org.lsposed.hiddenapibypass;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class a_2 {
    private a_2() {
    }

    public static void s(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
