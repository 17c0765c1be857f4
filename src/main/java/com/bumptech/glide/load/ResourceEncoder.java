package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

/**
 * Writes the data of a resource.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {

    /**
     * Returns the {@link EncodeStrategy} to use for the given options.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
