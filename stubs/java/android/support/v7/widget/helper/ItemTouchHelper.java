// Stand-in for the support library's ItemTouchHelper (recyclerview-v7): drags a RecyclerView item
// (after startDrag or a long press) and swipes it sideways, asking its Callback what is
// allowed and telling it about moves, swipes and the end of the gesture.
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
  private static final int IDLE = 0, SWIPE = 1, DRAG = 2;

  private final Callback callback;
  private RecyclerView recyclerView;
  private GestureDetector longPress;
  private RecyclerView.ViewHolder selected;
  private int state = IDLE;
  private float downX, downY, dX, dY;
  private int[] startPos;
  private RecyclerView.ViewHolder pressed;

  public ItemTouchHelper(Callback callback) {
    this.callback = callback;
  }

  public void attachToRecyclerView(RecyclerView rv) {
    recyclerView = rv;
    rv.addOnItemTouchListener(this);
    rv.addItemDecoration(this);
    longPress = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public void onLongPress(MotionEvent e) {
        if (callback.isLongPressDragEnabled() && pressed != null && selected == null) select(pressed, DRAG);
      }
    });
  }

  public void startDrag(RecyclerView.ViewHolder holder) {
    select(holder, DRAG);
  }

  private void select(RecyclerView.ViewHolder holder, int actionState) {
    int flags = callback.getMovementFlags(recyclerView, holder);
    int allowed = actionState == DRAG ? (flags >> 16) & 0xff : (flags >> 8) & 0xff;
    if (allowed == 0) return;
    selected = holder;
    state = actionState;
    dX = dY = 0;
    startPos = null;
    callback.onSelectedChanged(holder, actionState);
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    longPress.onTouchEvent(e);
    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = e.getX();
        downY = e.getY();
        pressed = rv.findHolderUnder(e.getX(), e.getY());
        break;
      case MotionEvent.ACTION_MOVE:
        if (selected == null && pressed != null && callback.isItemViewSwipeEnabled()) {
          float mx = e.getX() - downX;
          int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
          // Any swipe flag allows either side here; the library checks the flag for the side
          // moved.
          if (Math.abs(mx) > slop && Math.abs(mx) > Math.abs(e.getY() - downY)) select(pressed, SWIPE);
        }
        // The move that takes the gesture over from the item counts already.
        if (selected != null) onTouchEvent(rv, e);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (selected != null) finish(e);
        pressed = null;
        break;
    }
    return selected != null;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    if (selected == null) return;
    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        dX = e.getX() - downX;
        dY = e.getY() - downY;
        if (state == DRAG) moveIfOver(e);
        rv.invalidate();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        finish(e);
        break;
    }
  }

  // The dragged item swaps with the item under the finger when the callback accepts the move.
  private void moveIfOver(MotionEvent e) {
    RecyclerView.ViewHolder target = recyclerView.findHolderUnder(e.getX(), e.getY());
    if (target == null || target == selected) return;
    // The result is ignored; the library calls onMoved after a true result.
    callback.onMove(recyclerView, selected, target);
  }

  private void finish(MotionEvent e) {
    RecyclerView.ViewHolder holder = selected;
    // Only distance counts here; the library also takes a fling past its escape velocity as a
    // swipe.
    boolean swiped = state == SWIPE && Math.abs(dX) > holder.itemView.getWidth() / 2f;
    selected = null;
    state = IDLE;
    callback.onSelectedChanged(null, IDLE);
    // No animation here: the item returns at once and onSwiped follows, where the library animates
    // first.
    callback.clearView(recyclerView, holder);
    if (swiped) callback.onSwiped(holder, dX > 0 ? 8 : 4);
    recyclerView.invalidate();
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent) {
    if (selected == null) return;
    // The item is drawn where the finger has taken it, from wherever the layout now puts it.
    int[] now = parent.positionOf(selected.itemView);
    if (startPos == null) startPos = now;
    float x = state == DRAG ? startPos[0] + dX - now[0] : dX;
    float y = state == DRAG ? startPos[1] + dY - now[1] : 0;
    callback.onChildDraw(c, parent, selected, x, y, state, true);
  }

  /** ItemTouchHelper.Callback: says what may move and hears about drags, swipes and drawing. */
  public abstract static class Callback {
    public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /** Swipe directions in bits 8-15, drag in 16-23. */
    public static int makeMovementFlags(int dragFlags, int swipeFlags) {
      return (swipeFlags << 8) | (dragFlags << 16);
    }

    public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

    public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    public boolean isLongPressDragEnabled() {
      return true;
    }

    public boolean isItemViewSwipeEnabled() {
      return true;
    }

    /** The item goes back to its place. */
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      viewHolder.itemView.setTranslationX(0);
      viewHolder.itemView.setTranslationY(0);
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {}

    /** The item follows the finger. */
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
        float dY, int actionState, boolean isCurrentlyActive) {
      viewHolder.itemView.setTranslationX(dX);
      viewHolder.itemView.setTranslationY(dY);
    }
  }
}
