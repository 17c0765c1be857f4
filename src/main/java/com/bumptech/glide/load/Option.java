package com.bumptech.glide.load;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A single keyed option whose value can be added to a {@link java.security.MessageDigest}.
 *
 * @param <T> The type of option.
 */
public final class Option<T> {
    /**
     * Shared updater that adds nothing to the digest. It holds no state, so emptyUpdater() hands this one
     * instance out for every type through an unchecked cast.
     */
    private static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    private final T defaultValue;

    private final String key;
    private final CacheKeyUpdater<T> cacheKeyUpdater;

    /**
     * Key bytes are encoded lazily and cached. Volatile makes a written array visible to other
     * threads; racing first calls may each encode the key.
     */
    private volatile byte[] keyBytes;

    /**
     * Returns a new option with no default value and an updater that does nothing.
     *
     * @param key The non-null String key that uniquely identifies this Option.
     */
    public static <T> Option<T> memory(String key) {
        return new Option<>(key, null /*defaultValue*/, Option.<T>emptyUpdater() /*updater*/);
    }

    /**
     * Returns a new option with the given default value and an updater that does nothing.
     *
     * @param key          The non-null String key that uniquely identifies this Option.
     * @param defaultValue The value returned by {@link Options#get(Option)} when no value has been set.
     */
    public static <T> Option<T> memory(String key, T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>emptyUpdater() /*updater*/);
    }

    /**
     * Returns a new option with the given default value and the given non-null updater.
     *
     * @param key          The non-null String key that uniquely identifies this Option.
     * @param defaultValue The value returned by {@link Options#get(Option)} when no value has been set.
     * @param updater      The non-null updater that adds this option's value to a digest.
     */
    public static <T> Option<T> disk(String key, T defaultValue, CacheKeyUpdater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    private static <T> CacheKeyUpdater<T> emptyUpdater() {
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    private Option(String key, T defaultValue, CacheKeyUpdater<T> updater) {
        this.key = Preconditions.checkNotNull(key);
        this.defaultValue = defaultValue;
        this.cacheKeyUpdater = Preconditions.checkNotNull(updater);
    }

    /**
     * Returns the default value, which is null when the option was created with memory(String).
     */
    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Passes the key bytes and the given value to this option's updater.
     *
     * @param updated The value for the option.
     * @param digest  The {@link java.security.MessageDigest} to update.
     */
    public void update(T updated, MessageDigest digest) {
        // The updater receives the cached key bytes rather than the key string.
        cacheKeyUpdater.update(getKeyBytes(), updated, digest);
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the key. Two options with the same key but different defaults
        // or updaters therefore count as the same map key.
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='" + key + '\''
                + '}';
    }

    /**
     * Adds an option's key bytes and value to a {@link java.security.MessageDigest}.
     *
     * @param <T> The type of the value.
     */
    public interface CacheKeyUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
