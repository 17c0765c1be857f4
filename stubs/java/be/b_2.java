// Stand-in for Glide's com.bumptech.glide.request.transition.Transition (no usable jar here).
package be;

public interface b_2<R> {
}
