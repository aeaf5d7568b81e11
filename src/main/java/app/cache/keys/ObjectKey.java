/*
 * Wraps any non-null object as a Glide cache key, so equality, hashing and the disk-cache digest
 * all come from that one object.
 */
package app.cache.keys;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object value;

    public ObjectKey(Object object) {
        // Null is rejected at construction, so the later methods can use value without their own
        // null checks.
        Preconditions.checkNotNull(object);
        this.value = object;
    }

    @Override // com.bumptech.glide.load.Key
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the toString text goes into the digest, so two values with equal strings share one
        // disk entry.
        messageDigest.update(this.value.toString().getBytes(Key.CHARSET));
    }

    @Override // com.bumptech.glide.load.Key
    public final boolean equals(Object o) {
        if (!(o instanceof ObjectKey)) {
            return false;
        }
        return this.value.equals(((ObjectKey) o).value);
    }

    @Override // com.bumptech.glide.load.Key
    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "ObjectKey{object=" + this.value + '}';
    }
}
