/*
 * Combines a source key and a signature into one Glide Key whose equality, hash and disk digest
 * depend on both; GlideImageLoader.getCacheFile builds one to work out a cached file's name.
 */
package tv.yixia.component.third.image;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Cache key made of a source key and a signature.
 */
public class DataCacheKey implements Key {
    private final Key sourceKey;
    private final Key signature;

    /**
     * Neither argument may be null, because equals, hashCode and updateDiskCacheKey dereference
     * both without checks.
     */
    DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    Key getSourceKey() {
        return sourceKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The source key is digested before the signature; swapping the two changes the digest and
        // so the computed file name.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}
