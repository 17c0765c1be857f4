package com.bumptech.glide.load;

import al.u_2;

/**
 * Writes the data of a resource.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface k_2<T> extends d_2<u_2<T>> {

    /**
     * Returns the {@link c_2} to use for the given options.
     */
    c_2 a(Options options);
}
