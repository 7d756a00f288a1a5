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
        if(!(obj instanceof ToggleMessage)) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        Object normalize = CollectionsKt.listOf(this.enable);
        ToggleMessage other = (ToggleMessage) obj;

        Object normalize2 = CollectionsKt.listOf(other.enable);

        return Intrinsics.areEqual(normalize, normalize2);
    }


    /**
     * Hashes the same normalized value that equals compares, so equal messages hash alike.
     */
    public int hashCode() {
        Object normalize = CollectionsKt.listOf(this.enable);

        return normalize.hashCode();
    }


    public String toString() {
        return "ToggleMessage(enable=" + this.enable + ")";
    }
}
