// Stand-in for Glide's com.bumptech.glide.util.Preconditions (compile-only, for the in-tree Glide fragments).
// a = checkNotNull.
package bg;

public final class i_2 {
    public static <T> T a(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
