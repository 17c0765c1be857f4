/*
 * Converts raw touches into swipe callbacks by routing every event through a GestureDetector. The
 * inner listener classifies flings by distance and speed as up, down, left or right, and forwards
 * down and scroll events to hooks. Subclasses override only the empty callbacks they need.
 */
package com.privedex.datamodel;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context){
        gestureDetector = new GestureDetector(context, new SwipeListener());
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onTouchDown() {
    }

    public void onScrolled(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onDown(MotionEvent e) {
            onTouchDown();
            // Returning false means onTouch reports the down event unhandled, so the view's own
            // touch handling still receives it.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Vertical is tested first, with both thresholds in pixels (velocity per second).
                // Example: diffX 200 and diffY 70 counts as a swipe down, because |70| > 60 wins
                // before the horizontal check. diffY -100 with velocityY 500 is a swipe up.
                if (Math.abs(diffY) > 60 && Math.abs(velocityY) > 60) {
                    if (diffY <= 0) onSwipeUp();
                    else onSwipeDown();
                    return true;
                } else if (Math.abs(diffX) > Math.abs(diffY)
                        && Math.abs(diffX) > 60
                        && Math.abs(velocityX) > 60) {
                    if (diffX > 0) onSwipeRight();
                    else onSwipeLeft();
                    return true;
                }
            }
            catch (Exception e) {e.printStackTrace();}
            // Reached when neither threshold pair is met or an exception was caught, so the fling
            // is reported unhandled.
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
            onScrolled(e1,e2,distanceX,distanceY);
            // Passes the scroll to the hook, then returns the base class's result, which does not
            // consume it.
            return super.onScroll(e1,e2,distanceX,distanceY);
        }
    }
}
