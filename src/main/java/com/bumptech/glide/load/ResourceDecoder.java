package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Interface for objects that decode resources.
 *
 * @param <T> The type of the source to decode.
 * @param <Z> The type of the decoded resource.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns {@code true} if the decoder can decode data from the given source.
     *
     * @param source  The source to check.
     * @param options The options for the decode.
     */
    boolean handles(T source, Options options) throws IOException;

    /**
     * Decodes the given source for the given target size.
     *
     * @param source  The source to decode.
     * @param width   The target width.
     * @param height  The target height.
     * @param options The options for the decode.
     */
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}
