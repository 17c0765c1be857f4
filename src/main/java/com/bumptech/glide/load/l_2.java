package com.bumptech.glide.load;

import al.u_2;

import android.content.Context;

/**
 * Interface for applying transformations to resources.
 *
 * @param <T> The type of resource data to be transformed.
 */
public interface l_2<T> extends g_2 {

    /**
     * Transforms the given resource.
     *
     * @param context   The context.
     * @param resource  The resource to transform.
     * @param outWidth  The target width.
     * @param outHeight The target height.
     */
    u_2<T> a(Context context, u_2<T> resource, int outWidth, int outHeight);
}
