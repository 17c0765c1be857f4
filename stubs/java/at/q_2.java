// Stand-in for Glide's com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream (compile-only, for
// the in-tree Glide fragments): a buffered stream that supports mark/reset; the pool is not used.
package at;

import am.b_2;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class q_2 extends BufferedInputStream {
    public q_2(InputStream in, b_2 byteArrayPool) {
        super(in);
    }
}
