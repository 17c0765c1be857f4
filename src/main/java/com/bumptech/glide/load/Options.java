package com.bumptech.glide.load;

import com.bumptech.glide.util.CachedHashCodeArrayMap;
import android.support.v4.util.ArrayMap;

import java.security.MessageDigest;

/**
 * A set of typed keys and values whose entries are added to a {@link MessageDigest}.
 *
 * @see Option
 */
public final class Options implements Key {

    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    /**
     * Binds the wildcard option to a concrete T so its updater can be called. The cast relies on
     * values having been stored under their matching option.
     */
    @SuppressWarnings("unchecked")
    private static <T> void updateDiskCacheKey(Option<T> option, Object value, MessageDigest md) {
        option.update((T) value, md);
    }

    /**
     * Replaces the current value in the map with the given value for the given key and returns this map.
     *
     * @param option The key to modify the value for.
     * @param value  The value to replace the value for the given id with.
     * @param <T>    The type of the value.
     * @return This map.
     */
    public <T> Options set(Option<T> option, T value) {
        // Storing under an existing key replaces the earlier value, since options compare by key.
        values.put(option, value);
        return this;
    }

    /**
     * Returns the value for the id and the default value in {@link Option#getDefaultValue()} if no value is set in the map.
     *
     * @param option The id to look up the value for.
     * @param <T>    The type of the value.
     */
    public <T> T get(Option<T> option) {
        // Uses containsKey rather than a null check, so an explicitly stored null is returned
        // instead of the default.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options options) {
        values.putAll(options.values);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each entry reaches the digest only through its option's updater. Options using the no-op
        // updater contribute nothing.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateDiskCacheKey(key, value, messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values=" + values
                + '}';
    }
}
