/*
 * Accepts regular files whose name fits CrashReportStore.FILE_NAME_PATTERN; directories are always
 * rejected.
 */
package app.brivilin.platform;

import java.io.File;
import java.io.FileFilter;

public final class PatternFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        if (file.isFile()) {
            kotlin.text.Regex regex = CrashReportStore.FILE_NAME_PATTERN;
            String name = file.getName();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            regex.getClass();
            // matches requires the whole name to fit the pattern, not just a substring.
            if (regex.toPattern().matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }
}
