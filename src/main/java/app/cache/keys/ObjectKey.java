package app.cache.keys;

import androidx.activity.r;

import cache.CacheKey;

import java.security.MessageDigest;

/**
 * Cache key around any object. Equality and hash use the value's equals and hashCode, but the
 * digest uses its toString, so equal values need matching string forms.
 */
public final class ObjectKey implements CacheKey {
    public final Object value;

    public ObjectKey(Object object) {
        r.y0(object);
        this.value = object;
    }

    @Override // cache.CacheKey
    public final void updateDigest(MessageDigest messageDigest) {
        // Digest bytes are the value's toString in the key charset.
        messageDigest.update(this.value.toString().getBytes(CacheKey.CHARSET));
    }

    @Override // cache.CacheKey
    public final boolean equals(Object o) {
        if (!(o instanceof ObjectKey)) {
            return false;
        }
        return this.value.equals(((ObjectKey) o).value);
    }

    @Override // cache.CacheKey
    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "ObjectKey{object=" + this.value + '}';
    }
}
