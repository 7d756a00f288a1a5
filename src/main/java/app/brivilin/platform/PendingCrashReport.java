/*
 * Value holder for a crash report's id and content; instances are compared and hashed on both
 * fields.
 */
package app.brivilin.platform;

import kotlin.jvm.internal.Intrinsics;

public final class PendingCrashReport {
    public final String reportContent;
    public final String reportId;

    public PendingCrashReport(String id, String content) {
        this.reportId = id;
        this.reportContent = content;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingCrashReport)) {
            return false;
        }
        PendingCrashReport pendingCrashReport = (PendingCrashReport) other;
        return Intrinsics.areEqual(this.reportId, pendingCrashReport.reportId) && Intrinsics.areEqual(this.reportContent, pendingCrashReport.reportContent);
    }

    public final int hashCode() {
        // Combines as 31 times the id hash plus the content hash, matching the two fields equals
        // compares; both fields must be non-null here.
        return this.reportContent.hashCode() + (this.reportId.hashCode() * 31);
    }

    public final String toString() {
        return "PendingAndroidCrashReport(id=" + this.reportId + ", content=" + this.reportContent + ")";
    }
}
