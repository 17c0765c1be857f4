// Stand-in for Blurry's jp.wasabeef.blurry.Blurry (jp.wasabeef:blurry): blurs a bitmap, or a
// snapshot of a ViewGroup laid over it, with a three-pass box blur on a copy scaled down by the
// sampling factor.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Blurry {
  private static final String TAG = "Blurry";

  public static Composer with(Context context) {
    return new Composer(context);
  }

  /** Removes the blurred layer that onto() put on the group. */
  public static void delete(ViewGroup group) {
    View layer = group.findViewWithTag(TAG);
    if (layer != null) group.removeView(layer);
  }

  public static class Composer {
    private final Context context;
    private int radius = 25, sampling = 1, duration;
    private boolean async;

    Composer(Context context) {
      this.context = context;
    }

    public Composer radius(int radius) {
      this.radius = radius;
      return this;
    }

    public Composer sampling(int sampling) {
      this.sampling = Math.max(1, sampling);
      return this;
    }

    public Composer async() {
      this.async = true;
      return this;
    }

    public Composer animate(int duration) {
      this.duration = duration;
      return this;
    }

    public BitmapComposer from(Bitmap bitmap) {
      return new BitmapComposer(this, bitmap);
    }

    /** Lays a blurred snapshot of the group over the group itself. */
    public void onto(final ViewGroup group) {
      if (group.getWidth() == 0 || group.getHeight() == 0) return;
      final Bitmap snapshot = Bitmap.createBitmap(Math.max(1, group.getWidth() / sampling),
          Math.max(1, group.getHeight() / sampling), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(snapshot);
      canvas.scale(1f / sampling, 1f / sampling);
      group.draw(canvas);
      if (!async) {
        addLayer(group, blur(snapshot, radius));
        return;
      }
      final Handler main = new Handler(Looper.getMainLooper());
      new Thread(() -> {
        final Bitmap blurred = blur(snapshot, radius);
        main.post(() -> addLayer(group, blurred));
      }).start();
    }

    private void addLayer(ViewGroup group, Bitmap blurred) {
      delete(group);
      ImageView layer = new ImageView(context);
      layer.setTag(TAG);
      layer.setScaleType(ImageView.ScaleType.FIT_XY);
      layer.setImageDrawable(new BitmapDrawable(context.getResources(), blurred));
      group.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      if (duration > 0) {
        layer.setAlpha(0f);
        layer.animate().alpha(1f).setDuration(duration).start();
      }
    }
  }

  public static class BitmapComposer {
    private final Composer composer;
    private final Bitmap source;

    BitmapComposer(Composer composer, Bitmap source) {
      this.composer = composer;
      this.source = source;
    }

    /**
     * Always blurs on the calling thread and sets the image at once, ignoring async(), which the
     * library honours here by blurring on a background task.
     */
    public void into(ImageView target) {
      int s = composer.sampling;
      Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / s),
          Math.max(1, source.getHeight() / s), true);
      target.setImageDrawable(new BitmapDrawable(composer.context.getResources(), blur(small, composer.radius)));
    }
  }

  /** Three box-blur passes each way approximate a Gaussian blur of the given radius. */
  static Bitmap blur(Bitmap src, int radius) {
    int w = src.getWidth(), h = src.getHeight();
    int[] px = new int[w * h];
    src.getPixels(px, 0, w, 0, 0, w, h);
    // Radius 25 gives r = 8, so each pass averages up to 17 pixels, clipped at the edges; the
    // library blurs with RenderScript or a stack blur, so its pixels differ from these.
    int r = Math.max(1, radius / 3);
    int[] tmp = new int[w * h];
    for (int pass = 0; pass < 3; pass++) {
      boxBlur(px, tmp, w, h, r, true);
      boxBlur(tmp, px, w, h, r, false);
    }
    Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    out.setPixels(px, 0, w, 0, 0, w, h);
    return out;
  }

  private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
    int lines = horizontal ? h : w, len = horizontal ? w : h;
    for (int line = 0; line < lines; line++) {
      for (int i = 0; i < len; i++) {
        int a = 0, rr = 0, g = 0, b = 0, n = 0;
        for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
          int c = in[horizontal ? line * w + k : k * w + line];
          a += c >>> 24;
          rr += (c >> 16) & 0xff;
          g += (c >> 8) & 0xff;
          b += c & 0xff;
          n++;
        }
        out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
      }
    }
  }
}
