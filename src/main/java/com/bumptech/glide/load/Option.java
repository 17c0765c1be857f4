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
     * Shared updater that adds nothing to the digest. It holds no state, so c() hands this one
     * instance out for every type through an unchecked cast.
     */
    private static final a_2<Object> a = new a_2<Object>() {
        @Override
        public void a(byte[] keyBytes, Object value, MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    private final T b;

    private final String key;
    private final a_2<T> c;

    /**
     * Key bytes are encoded lazily and cached. Volatile makes a written array visible to other
     * threads; racing first calls may each encode the key.
     */
    private volatile byte[] e;

    /**
     * Returns a new option with no default value and an updater that does nothing.
     *
     * @param key The non-null String key that uniquely identifies this Option.
     */
    public static <T> Option<T> a(String key) {
        return new Option<>(key, null /*defaultValue*/, Option.<T>c() /*updater*/);
    }

    /**
     * Returns a new option with the given default value and an updater that does nothing.
     *
     * @param key          The non-null String key that uniquely identifies this Option.
     * @param defaultValue The value returned by {@link Options#a(Option)} when no value has been set.
     */
    public static <T> Option<T> a(String key, T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>c() /*updater*/);
    }

    /**
     * Returns a new option with the given default value and the given non-null updater.
     *
     * @param key          The non-null String key that uniquely identifies this Option.
     * @param defaultValue The value returned by {@link Options#a(Option)} when no value has been set.
     * @param updater      The non-null updater that adds this option's value to a digest.
     */
    public static <T> Option<T> a(String key, T defaultValue, a_2<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    private static <T> a_2<T> c() {
        return (a_2<T>) a;
    }

    private Option(String key, T defaultValue, a_2<T> updater) {
        this.key = Preconditions.checkNotNull(key);
        this.b = defaultValue;
        this.c = Preconditions.checkNotNull(updater);
    }

    /**
     * Returns the default value, which is null when the option was created with a(String).
     */
    public T a() {
        return b;
    }

    /**
     * Passes the key bytes and the given value to this option's updater.
     *
     * @param updated The value for the option.
     * @param digest  The {@link java.security.MessageDigest} to update.
     */
    public void a(T updated, MessageDigest digest) {
        // The updater receives the cached key bytes rather than the key string.
        c.a(b(), updated, digest);
    }

    private byte[] b() {
        if (e == null) {
            e = key.getBytes(Key.CHARSET);
        }
        return e;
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
    public interface a_2<T> {
        void a(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
