// Stand-in for Glide's com.bumptech.glide.load.engine.Resource (compile-only, for the in-tree Glide fragments).
package al;

public interface u_2<Z> {
}
