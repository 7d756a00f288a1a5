// Stand-in for AppCompat (not served as a jar): an EditText-like view, under the name the app uses.
package m;

import android.content.Context;
import android.view.View;

public class t_2 extends View {
    public t_2(Context context) {
        super(context);
    }
}
