// Stand-in for Glide's com.bumptech.glide.util.CachedHashCodeArrayMap (compile-only, for the in-tree Glide
// fragments): the ArrayMap stand-in.
package bg;

import r.a_2;

public final class b_2<K, V> extends a_2<K, V> {
}
