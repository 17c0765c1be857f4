// Stand-in for the support library's android.support.v4.util.ArrayMap (compile-only, for the in-tree Glide
// fragments): an insertion-ordered map with a(map) = putAll, b(i) = keyAt, c(i) = valueAt.
package r;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class a_2<K, V> extends LinkedHashMap<K, V> {

    public void a(a_2<? extends K, ? extends V> map) {
        putAll(map);
    }

    public K b(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    public V c(int index) {
        return new ArrayList<>(values()).get(index);
    }
}
