// Stand-in for Glide's com.bumptech.glide.load.engine.Resource (compile-only, for the in-tree Glide fragments).
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
}
