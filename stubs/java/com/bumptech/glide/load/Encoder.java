// Stand-in for Glide's com.bumptech.glide.load.Encoder (compile-only, for the in-tree Glide fragments).
package com.bumptech.glide.load;

public interface Encoder<T> {
}
