/*
 * Value key that is equal to another when both code and label match; hashCode combines code,
 * through EnumSupport.hashCodeOf, with label's hash times 31.
 */
package cache.key;

import enums.EnumSupport;

public final class ResourceKey {
    public String label;
    public int code;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ResourceKey) {
            ResourceKey other = (ResourceKey) o;
            if (other.code != code) return false;
            // A null label throws NullPointerException here and in hashCode.
            return label.equals(other.label);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return EnumSupport.hashCodeOf(code) + (label.hashCode() * 31);
    }
}
