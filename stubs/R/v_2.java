// Stand-in for AndroidX core (androidx.core, not served as a jar): OnApplyWindowInsetsListener, under the name the app uses.
package R;

import android.view.View;

public interface v_2 {
    u0_2 q(View view, u0_2 insets);
}
