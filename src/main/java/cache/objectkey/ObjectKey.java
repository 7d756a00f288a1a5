package cache.objectkey;

import cachekey.CacheKey;

import checks.Arguments;

import java.security.MessageDigest;

public final class ObjectKey implements CacheKey {
    public final Object key;

    public ObjectKey(Object key) {
        // Null is rejected up front because equals, hashCode and updateDigest all dereference the
        // key.
        Arguments.checkNotNull(key, "Argument must not be null");
        this.key = key;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // The digest uses the key's string form, so keys that print alike feed the same bytes even
        // when equals differs.
        messageDigest.update(key.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ObjectKey) && key.equals(((ObjectKey) obj).key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + key + "}";
    }
}
