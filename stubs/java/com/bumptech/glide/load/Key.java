// Stand-in for Glide's com.bumptech.glide.load.Key (Glide 4 is an .aar): compile-only support for the Glide
// fragments under src/main/java/com/bumptech/glide/load.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);
}
