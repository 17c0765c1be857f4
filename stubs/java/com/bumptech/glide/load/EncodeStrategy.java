// Stand-in for Glide's com.bumptech.glide.load.EncodeStrategy (compile-only, for the in-tree Glide fragments).
package com.bumptech.glide.load;

public enum EncodeStrategy {
    SOURCE,
    TRANSFORMED,
    NONE
}
