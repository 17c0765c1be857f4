package hc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Puts a FloatingView on the screen as an overlay window and takes it off again, and sets how the
 * bar behaves in full screen apps.
 */
public class FloatingController {

    /** Shows the bar all the time. */
    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;
    /** Hides the bar while an app runs in full screen. */
    public static final int DISPLAY_MODE_HIDE_FULLSCREEN = 3;

    /** Settings the bar window is attached with. */
    public static class SpringConfig {
        /** How much larger the bar is drawn while a finger holds it. */
        public float scaleFactor = 1.0f;
    }

    private final Context context;
    private final ServiceCallback callback;
    private final WindowManager windowManager;
    private FloatingView floatingView;
    private int displayMode = DISPLAY_MODE_SHOW_ALWAYS;

    public FloatingController(Context context, ServiceCallback callback) {
        this.context = context;
        this.callback = callback;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Adds the view to the window manager as an overlay that takes no focus; throws
     * IllegalStateException when the view is already in a window.
     */
    public void attach(FloatingView view, SpringConfig config) {
        // Android 8 and later refuse TYPE_PHONE for overlays, so they get the application overlay
        // type.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE leaves keys to the app below. NOT_TOUCH_MODAL passes touches outside the
        // bar to windows behind. LAYOUT_NO_LIMITS lets the window reach past the screen edges.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // These are only starting values; applyBarSettings replaces size, gravity and offsets
        // later.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A null config means the bar does not grow while pressed.
        view.setPressedScale(config != null ? config.scaleFactor : 1.0f);
        // A mode set before attach is handed over here, so it holds from the first frame.
        view.setDisplayMode(displayMode);
        windowManager.addView(view, params);
        // The view is kept only after addView returns, so a failed add leaves the previous
        // reference in place.
        this.floatingView = view;
    }

    /** Removes the attached view; does nothing when none is attached. */
    public void detach() {
        if (floatingView != null) {
            // The field is cleared first, so a second detach does nothing.
            FloatingView view = floatingView;
            floatingView = null;
            // removeViewImmediate throws for a view the window manager does not hold. It removes
            // synchronously, so the view can be attached again right away.
            if (view.isAttachedToWindow()) {
                windowManager.removeViewImmediate(view);
            }
        }
    }

    /** 1: always shown; 3: hidden while an app is in full screen. */
    public void setWindowFlags(int mode) {
        // The mode is kept for views attached later.
        this.displayMode = mode;
        if (floatingView != null) {
            floatingView.setDisplayMode(mode);
        }
    }
}
