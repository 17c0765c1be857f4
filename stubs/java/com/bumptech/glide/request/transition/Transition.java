// Stand-in for Glide's com.bumptech.glide.request.transition.Transition (no usable jar here).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
