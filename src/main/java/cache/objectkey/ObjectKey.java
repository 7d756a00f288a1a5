/*
 * Wraps any non-null object as a Glide Key, where equality and hash go to the wrapped object and
 * the cache digest is fed its toString bytes in Key.CHARSET.
 */
package cache.objectkey;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object key;

    public ObjectKey(Object key) {
        Preconditions.checkNotNull(key, "Argument must not be null");
        this.key = key;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Two keys with equal toString text give the same digest even when equals says they
        // differ.
        messageDigest.update(key.toString().getBytes(Key.CHARSET));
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
