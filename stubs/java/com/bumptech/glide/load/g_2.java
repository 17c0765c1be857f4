// Stand-in for Glide's com.bumptech.glide.load.Key (Glide 4 is an .aar): compile-only support for the Glide
// fragments under src/main/java/com/bumptech/glide/load. a = CHARSET, a(MessageDigest) = updateDiskCacheKey.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface g_2 {
    Charset a = Charset.forName("UTF-8");

    void a(MessageDigest messageDigest);
}
