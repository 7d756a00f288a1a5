// Stand-in for AndroidX sharetarget's ShortcutsInfoSerialization (not served as a jar), only its
// ShortcutContainer.
package androidx.sharetarget;

public class ShortcutsInfoSerialization {
    public static class ShortcutContainer {
    }
}
