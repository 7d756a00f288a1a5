// Stand-in for a media plugin's renderers-factory owner (not served as a jar), under the name the
// app uses.
package k5;

import android.content.Context;

public class b_2 {
    public Context a;
}
