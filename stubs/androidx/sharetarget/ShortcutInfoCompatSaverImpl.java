// Stand-in for AndroidX sharetarget's ShortcutInfoCompatSaverImpl (not served as a jar): the saved
// share-target shortcuts by id, under the field name the app uses.
package androidx.sharetarget;

import java.util.HashMap;
import java.util.Map;

public class ShortcutInfoCompatSaverImpl {
    public final Map b = new HashMap();
}
