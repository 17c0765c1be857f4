package hc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The bar on the screen edge. It sizes and places its own overlay window from the bar settings,
 * hides itself in full screen when asked to, and on top of the usual touch and click listeners
 * reports a long press and a drag away from its edge (an accepted move).
 */
public class FloatingView extends FrameLayout {

    public interface LongPressListener {
        void onLongPress(FloatingView view);
    }

    public interface MoveAcceptedListener {
        void onMoveAccepted(MotionEvent event);
    }

    public static final int POSITION_BOTTOM = 0;
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_RIGHT = 2;

    /**
     * Bound to the main looper, so the long press callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private LongPressListener longPressListener;
    private MoveAcceptedListener moveAcceptedListener;
    private boolean isLongPressed;
    private boolean moveAccepted;
    private boolean moved;
    private float downX, downY;
    private float scale = 1.0f;
    private float pressedScale = 1.0f;
    private int barPosition = POSITION_BOTTOM;
    private int displayMode = FloatingController.DISPLAY_MODE_SHOW_ALWAYS;
    private boolean fullScreen;

    /**
     * Fires after the long press timeout unless the finger lifts or moves past the slop first. The
     * listener, not this view, marks the press as used through setIsLongPressed.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (longPressListener != null) {
                longPressListener.onLongPress(FloatingView.this);
            }
        }
    };

    public FloatingView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Only the full screen flag counts; other system UI flags leave the bar shown.
                fullScreen = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
                updateVisibility();
            }
        });
    }

    public void setOnLongPressListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setOnMoveAcceptedListener(MoveAcceptedListener listener) {
        this.moveAcceptedListener = listener;
    }

    /** Marks the current press as used by a long press action, so its release is no click. */
    public void setIsLongPressed(boolean longPressed) {
        this.isLongPressed = longPressed;
    }

    /**
     * This is the base scale; a press multiplies it by pressedScale and a release restores it.
     */
    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    void setPressedScale(float pressedScale) {
        this.pressedScale = pressedScale;
    }

    void setDisplayMode(int mode) {
        this.displayMode = mode;
        updateVisibility();
    }

    /**
     * Hidden only when mode 3 and full screen both hold. Any other mode value keeps the bar
     * visible.
     */
    private void updateVisibility() {
        boolean hide = displayMode == FloatingController.DISPLAY_MODE_HIDE_FULLSCREEN && fullScreen;
        setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * Sizes and places the bar window. All values are per cent: width is the bar's length as a
     * share of the screen edge it sits on, height its thickness and margin its distance from
     * that edge, both as shares of a tenth of the screen's short side; opacity is the bar's
     * alpha. barPosition 1 puts it on the left edge, 2 on the right, anything else at the bottom.
     */
    public void applyBarSettings(int width, int height, int margin, int opacity, int barPosition) {
        this.barPosition = barPosition;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The unit is a thousandth of the short side, so 100 per cent is a tenth of it. On a
        // 1080x2340 screen the unit is 1.08: height 50 gives 54 px and margin 20 gives 22 px (21.6
        // rounded).
        float unit = Math.min(screenWidth, screenHeight) / 1000f;
        // At least 1 px, so height 0 still leaves a touchable window.
        int thickness = Math.max(1, Math.round(height * unit));
        int gap = Math.round(margin * unit);

        // The params the window was added with are reused, so the type and flags set in attach
        // survive.
        WindowManager.LayoutParams params = getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) getLayoutParams()
                : new WindowManager.LayoutParams();
        params.x = 0;
        params.y = 0;
        if (barPosition == POSITION_LEFT || barPosition == POSITION_RIGHT) {
            params.width = thickness;
            // Multiplication comes before division, so little is lost to integer flooring. Width
            // 80 on a 2340 px high screen gives 1872 px.
            params.height = screenHeight * width / 100;
            params.gravity = (barPosition == POSITION_LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
            // x counts from the gravity edge, so the gap moves either side bar inwards.
            params.x = gap;
        } else {
            params.width = screenWidth * width / 100;
            params.height = thickness;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // With BOTTOM gravity, y counts upward from the bottom edge.
            params.y = gap;
        }
        // Opacity 0 makes the bar invisible but leaves it in place.
        setAlpha(opacity / 100f);
        // An added window only takes new params through updateViewLayout. Before attach they are
        // simply stored for addView.
        if (isAttachedToWindow()) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(this, params);
        } else {
            setLayoutParams(params);
        }
    }

    /**
     * Starts the long press timer on DOWN; a drag of more than the touch slop away from the bar's
     * edge (up for the bottom bar, inwards for a side bar) is accepted once per gesture. A
     * release after a used long press or an accepted move reaches the click handling as a
     * cancel, so it is no click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the press scaling changes the view's own
                // coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                // Each gesture starts with a clean state.
                isLongPressed = false;
                moveAccepted = false;
                moved = false;
                setScaleX(pressedScale * scale);
                setScaleY(pressedScale * scale);
                // Cancelled on release, or on a move past the slop.
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A move past the slop in any direction ends the long press timer, not just a move
                // away from the edge.
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    handler.removeCallbacks(longPressRunnable);
                }
                // A positive value points away from the bar's edge. For the bottom bar with a slop
                // of 24, a finger 30 px above the down point is accepted.
                float away = barPosition == POSITION_LEFT ? dx : barPosition == POSITION_RIGHT ? -dx : -dy;
                // At most once per gesture, and never after a long press was marked.
                if (!moveAccepted && !isLongPressed && away > touchSlop) {
                    moveAccepted = true;
                    if (moveAcceptedListener != null) {
                        moveAcceptedListener.onMoveAccepted(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                setScaleX(scale);
                setScaleY(scale);
                if (isLongPressed || moveAccepted) {
                    // A copy turned into CANCEL reaches the children and click handling, so the
                    // release is no click. The copy is recycled after use and the original event
                    // is not changed.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    boolean handled = super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return handled;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
