// Stand-in for the support library's android.support.v4.view.ViewPager (support-core-ui): a
// horizontal pager that keeps the current page and its neighbours instantiated through the
// adapter (PagerAdapter), lays pages side by side, pages on a horizontal drag and tells the
// listeners added with addOnPageChangeListener which page got selected.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private final SparseArray<Object> items = new SparseArray<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private int currentItem;
    private boolean firstLayout = true;
    private final int touchSlop;
    private float downX;
    private int downScrollX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            items.clear();
        }
        this.adapter = adapter;
        currentItem = 0;
        // Like the library, pages are asked for on the first layout, not here.
        if (firstLayout) {
            requestLayout();
        } else {
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored here: the page jumps with scrollTo, whereas the library animates the
     * scroll.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        if (!firstLayout) {
            populate();
            scrollTo(item * getWidth(), 0);
        } else {
            requestLayout();
        }
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(item);
            }
        }
    }

    /** Instantiates the current page first, then its neighbours; destroys pages further away. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int pos = items.keyAt(i);
            if (pos < currentItem - 1 || pos > currentItem + 1 || pos >= count) {
                adapter.destroyItem(this, pos, items.valueAt(i));
                items.removeAt(i);
            }
        }
        // Keeps exactly one page on each side, the library's default limit, with no way to change
        // it, and never calls startUpdate, setPrimaryItem or finishUpdate.
        int[] order = {currentItem, currentItem - 1, currentItem + 1};
        for (int pos : order) {
            if (pos >= 0 && pos < count && items.indexOfKey(pos) < 0) {
                items.put(pos, adapter.instantiateItem(this, pos));
            }
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (firstLayout) {
            firstLayout = false;
            populate();
        }
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            if (pos < 0) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = pos * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!dragging) {
            scrollTo(currentItem * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal distance is checked; the library also needs the move to be
                // mainly horizontal and lets scrollable children keep the gesture.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int width = Math.max(getWidth(), 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int max = (adapter.getCount() - 1) * width;
                int x = (int) Math.max(0, Math.min(max, downScrollX + downX - ev.getX()));
                scrollTo(x, 0);
                // onPageScrolled is reported only while a finger moves, and
                // onPageScrollStateChanged never is, unlike the library, which also reports
                // dragging, settling and idle states.
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrolled(x / width, (x % width) / (float) width, x % width);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // Picks the nearest page and steps one page on a fast fling; the library also
                // needs a minimum fling distance and rounds at 40 or 60 per cent rather than
                // halfway.
                int target = Math.round(getScrollX() / (float) width);
                int minFling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
                if (Math.abs(vx) > minFling && target == currentItem) {
                    target += vx < 0 ? 1 : -1;
                }
                setCurrentItem(target, true);
                scrollTo(currentItem * width, 0);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
