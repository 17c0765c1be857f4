// Stand-in for Glide's com.bumptech.glide.util.CachedHashCodeArrayMap (compile-only, for the in-tree Glide
// fragments): the ArrayMap stand-in.
package com.bumptech.glide.util;

import android.support.v4.util.ArrayMap;

public final class CachedHashCodeArrayMap<K, V> extends ArrayMap<K, V> {
}
