/*
 * Immutable holder for one nullable Boolean, with equality, hash code and string form all derived
 * from that single field.
 */
package wakelock;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleMessage {
    public final Boolean enable;

    public ToggleMessage(Boolean enable) {
        this.enable = enable;
    }

    /**
     * Compares the normalized values, so messages are equal exactly when
     * CollectionsKt.listOf(enable) gives equal results.
     */
    public boolean equals(Object obj) {
        // The type check comes first, so null and objects of other types return false.
        if(!(obj instanceof ToggleMessage)) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        Object fields = CollectionsKt.listOf(this.enable);
        ToggleMessage other = (ToggleMessage) obj;

        Object otherFields = CollectionsKt.listOf(other.enable);

        return Intrinsics.areEqual(fields, otherFields);
    }


    /**
     * Hashes the same one-element list that equals compares, so equal messages share a hash; a
     * null value hashes as [null], which gives 31.
     */
    public int hashCode() {
        Object fields = CollectionsKt.listOf(this.enable);

        return fields.hashCode();
    }


    public String toString() {
        // A missing value prints as ToggleMessage(enable=null).
        return "ToggleMessage(enable=" + this.enable + ")";
    }
}
