/*
 * Immutable holder for one nullable Boolean, with equality, hash code and string form all derived
 * from that single field.
 */
package wakelock;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class IsEnabledMessage {
    public final Boolean enabled;

    public IsEnabledMessage(Boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Compares the normalized values, so two messages are equal exactly when
     * CollectionsKt.listOf(enabled) gives equal results.
     */
    public boolean equals(Object obj) {
        // The type check comes first, so null and objects of other types return false.
        if (!(obj instanceof IsEnabledMessage)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        Object fields = CollectionsKt.listOf(this.enabled);
        IsEnabledMessage other = (IsEnabledMessage) obj;
        Object otherFields = CollectionsKt.listOf(other.enabled);

        return Intrinsics.areEqual(fields, otherFields);
    }


    /**
     * Hashes the same one-element list that equals compares, so equal messages share a hash; a
     * null value hashes as the list [null], which gives 31.
     */
    public int hashCode() {
        Object fields = CollectionsKt.listOf(this.enabled);
        return fields.hashCode();
    }


    /**
     * A missing value prints as IsEnabledMessage(enabled=null).
     */
    public String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }

}
