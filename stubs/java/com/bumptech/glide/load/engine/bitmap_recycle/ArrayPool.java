// Stand-in for Glide's com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool (compile-only, for the in-tree
// Glide fragments).
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface ArrayPool {
}
