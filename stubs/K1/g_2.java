// Stand-in for AndroidX sharetarget's ShortcutsInfoSerialization.ShortcutContainer (not served as a
// jar), under the name the app uses.
package K1;

public class g_2 {
}
