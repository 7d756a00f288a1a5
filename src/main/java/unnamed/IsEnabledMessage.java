package unnamed;

import util.Equality;

import app.core.CollectionUtils;

public final class IsEnabledMessage {
    public final Boolean enabled;

    public IsEnabledMessage(Boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Compares the normalized values, so two messages are equal exactly when
     * CollectionUtils.normalize(enabled) gives equal results.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof IsEnabledMessage)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        Object normalize = CollectionUtils.normalize(this.enabled);
        IsEnabledMessage other = (IsEnabledMessage) obj;
        Object normalize2 = CollectionUtils.normalize(other.enabled);

        return Equality.areEqual(normalize, normalize2);
    }


    /**
     * Hashes the same normalized value that equals compares, so equal messages get equal hashes.
     */
    public int hashCode() {
        Object normalize = CollectionUtils.normalize(this.enabled);
        return normalize.hashCode();
    }


    public String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }

}
