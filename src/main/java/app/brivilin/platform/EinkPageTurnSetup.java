/*
 * Prepares e-ink page turning once per instance. It asks PendingEvents to resolve the e-ink
 * manager, then reads the system version name. On older systems it sets animationDisabled;
 * otherwise it looks up a timeout method by reflection, which is kept in timeoutMethod for later
 * calls. When no e-ink manager is found, both fields keep their defaults.
 */
package app.brivilin.platform;

import android.util.Log;

import app.brivilin.MainActivity;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EinkPageTurnSetup {
    public final MainActivity activity;
    public boolean broken;
    public boolean setUpDone;
    public boolean animationDisabled;
    public Method timeoutMethod;

    public EinkPageTurnSetup(MainActivity activity) {
        this.activity = activity;
    }

    public static final int[][] turnOrder = new int[][]{{1, 2, 3, 4}, {3, 4, 2, 1}, {2, 1, 4, 3}, {4, 3, 1, 2}};

    public final void setUp() {
        // setUpDone is set before any early return. A device with no e-ink manager or with an
        // old system is therefore not probed again on later calls.
        if (this.setUpDone) return;
        this.setUpDone = true;
        PendingEvents instance = PendingEvents.INSTANCE;
        instance.resolveEinkManager(activity);
        if (!PendingEvents.einkFound) return;

        // Bigme systems before 3.4 get no page turn animation.
        String systemProperty = PendingEvents.getSystemProperty("ro.build.versionName");
        // The pattern skips leading non-digits and captures the first two dot-separated numbers.
        // For example, "V3.2.1" gives major 3 and minor 2; a value with no such pair finds no
        // match, and the system then counts as 3.4 or later.
        Pattern pattern = Pattern.compile("^\\D*(\\d+)\\.(\\d+)");
        boolean oldBigmeSystem = false;
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        // A missing property is matched as an empty string, which has no digits, so animation is
        // not disabled.
        String systemVersion = systemProperty != null ? systemProperty : "";
        Matcher matcher = pattern.matcher(systemVersion);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        // matcher.find only checks that a match exists; the groups come from a second search with
        // a Kotlin Regex over the same text, which finds the same first match.
        kotlin.text.MatchResult match = matcher.find(0) ? new kotlin.text.Regex(pattern).find(systemVersion, 0) : null;
        if (match != null) {
            java.util.List groups1 = match.getGroupValues();
            Intrinsics.checkNotNull(groups1);
            String major = (String) groups1.get(1);
            java.util.List groups2 = match.getGroupValues();
            Intrinsics.checkNotNull(groups2);
            String minor = (String) groups2.get(2);
            // toIntOrNull returns null when a group is too large for an int, for example a
            // 12-digit major; the version test is then skipped and animation stays on.
            Integer majorInt = StringsKt.toIntOrNull(major);
            if (majorInt != null) {
                int majorVersion = majorInt;
                Integer minorInt = StringsKt.toIntOrNull(minor);
                if (minorInt != null) {
                    int minorVersion = minorInt;
                    // Example: 3.3 and 2.9 count as old; 3.4 and 4.0 do not.
                    if (majorVersion < 3 || (majorVersion == 3 && minorVersion < 4)) oldBigmeSystem = true;
                }
            }
        }

        if (oldBigmeSystem) {
            this.animationDisabled = true;
            Log.i("BigmePageTurn", "Bigme system " + PendingEvents.getSystemProperty("ro.build.versionName") + " < 3.4, no page turn animation");
            return;
        }

        // Look up setEinkAnimationTimeout(int, long) for later use
        Class[] types = new Class[2];
        Intrinsics.checkNotNull(types[0] = int.class);
        Intrinsics.checkNotNull(types[1] = long.class);
        // timeoutMethod is assigned only on this path, so it stays null when animation was
        // disabled above.
        this.timeoutMethod = instance.findPolicyMethod(activity, "setEinkAnimationTimeout", types);
    }

}
