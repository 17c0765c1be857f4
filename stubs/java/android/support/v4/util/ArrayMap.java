// Stand-in for the support library's android.support.v4.util.ArrayMap (compile-only, for the in-tree Glide
// fragments): an insertion-ordered map.
package android.support.v4.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps insertion order; the library's ArrayMap orders entries by hash.
 */
public class ArrayMap<K, V> extends LinkedHashMap<K, V> {

    public void putAll(ArrayMap<? extends K, ? extends V> map) {
        super.putAll(map);
    }

    public K keyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    public V valueAt(int index) {
        return new ArrayList<>(values()).get(index);
    }
}
