package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Static helpers that run a list of {@link ImageHeaderParser}s over image data.
 */
public final class ImageHeaderParserUtils {

    /**
     * Reads the {@link ImageHeaderParser.ImageType} of the image from the header using the given {@link ImageHeaderParser}s
     * and the given {@link ByteBuffer}.
     *
     * @param parsers The list of {@link ImageHeaderParser}s to use to read the type.
     * @param buffer  The {@link ByteBuffer} to read from.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        // A null buffer or an empty parser list yields UNKNOWN without consulting anything.
        if (buffer != null) {
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);

                // Parsers are tried in list order and the first non-UNKNOWN answer wins, so
                // earlier parsers take priority.
                ImageHeaderParser.ImageType result = parser.getType(buffer);
                if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                    return result;
                }
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Reads the {@link ImageHeaderParser.ImageType} of the image from the header using the given {@link ImageHeaderParser}s
     * and the given {@link InputStream}.
     *
     * @param parsers       The list of {@link ImageHeaderParser}s to use to read the type.
     * @param is            The {@link InputStream} to read from. If {@link InputStream#markSupported()} returns
     *                      {@code true} then the given {@link InputStream} will be used directly. Otherwise the
     *                      {@link InputStream} will be wrapped in a {@link RecyclableBufferedInputStream}.
     * @param byteArrayPool The pool passed on to the wrapping stream.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        // A null stream yields UNKNOWN before any wrapping or marking.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        is = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);

        // The mark limit is 5 * 1024 * 1024 = 5,242,880 bytes. A parser reading past it may leave
        // reset unable to rewind.
        final int greatestMarkIm5MbChecked = 5 * 1024 * 1024;
        // A single mark before the loop lets every parser start from the same position.
        is.mark(greatestMarkIm5MbChecked);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);

            try {
                ImageHeaderParser.ImageType result = parser.getType(is);
                if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                    return result;
                }
            } finally {
                // The reset is in finally, so the next parser and the caller see the marked
                // position even when a parser returns a result or throws.
                is.reset();
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Reads the orientation from the image header using the given {@link ImageHeaderParser}s and the given {@link InputStream}.
     *
     * @param parsers       The list of {@link ImageHeaderParser}s to use to read the orientation.
     * @param is            The {@link InputStream} to read from. If {@link InputStream#markSupported()} returns
     *                      {@code true} then the given {@link InputStream} will be used directly. Otherwise the
     *                      {@link InputStream} will be wrapped in a {@link RecyclableBufferedInputStream}.
     * @param byteArrayPool The pool passed on to the wrapping stream and to the parsers.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        is = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);

        final int greatestMarkIm5MbChecked = 5 * 1024 * 1024;
        // Same 5 MB mark as the type lookup. Each parser below starts from this position.
        is.mark(greatestMarkIm5MbChecked);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);

            try {
                int result = parser.getOrientation(is, byteArrayPool);
                if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                    return result;
                }
            } finally {
                // The reset runs on success, on UNKNOWN_ORIENTATION and on exceptions alike.
                is.reset();
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
}
