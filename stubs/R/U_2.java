// Stand-in for AndroidX core (androidx.core, not served as a jar): ViewCompat, under the name the
// app uses. No view receives content here, so performReceiveContent hands the whole payload back.
package R;

import android.view.View;

public class U_2 {
    public static Object h(View view, Object payload) {
        return payload;
    }
}
