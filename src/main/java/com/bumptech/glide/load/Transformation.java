package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

/**
 * Interface for applying transformations to resources.
 *
 * @param <T> The type of resource data to be transformed.
 */
public interface Transformation<T> extends Key {

    /**
     * Transforms the given resource.
     *
     * @param context   The context.
     * @param resource  The resource to transform.
     * @param outWidth  The target width.
     * @param outHeight The target height.
     */
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
