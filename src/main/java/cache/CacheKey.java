package cache;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A Glide cache key whose disk-cache digest is written by {@link #updateDigest}.
 */
public interface CacheKey extends Key {
    void updateDigest(MessageDigest messageDigest);

    @Override
    default void updateDiskCacheKey(MessageDigest messageDigest) {
        updateDigest(messageDigest);
    }
}
