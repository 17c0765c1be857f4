// Stand-in for the support library's ItemTouchHelper (recyclerview-v7) under the short name the
// code extends: only its Callback, a_3. touch.TouchHelper is the helper that drives it.
package ab;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public class a_2 {

  /** ItemTouchHelper.Callback: says what may move and hears about drags, swipes and drawing. */
  public abstract static class a_3 {
    /** getMovementFlags */
    public abstract int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /** makeMovementFlags(dragFlags, swipeFlags): swipe directions in bits 8-15, drag in 16-23 */
    public static int b(int dragFlags, int swipeFlags) {
      return (swipeFlags << 8) | (dragFlags << 16);
    }

    /** onSwiped */
    public abstract void a(RecyclerView.ViewHolder viewHolder, int direction);

    /** onMove */
    public abstract boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    /** isLongPressDragEnabled */
    public boolean a() {
      return true;
    }

    /** isItemViewSwipeEnabled */
    public boolean b() {
      return true;
    }

    /** clearView: the item goes back to its place */
    public void d(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      viewHolder.itemView.setTranslationX(0);
      viewHolder.itemView.setTranslationY(0);
    }

    /** onSelectedChanged */
    public void b(RecyclerView.ViewHolder viewHolder, int actionState) {}

    /** onChildDraw: the item follows the finger */
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
        float dY, int actionState, boolean isCurrentlyActive) {
      viewHolder.itemView.setTranslationX(dX);
      viewHolder.itemView.setTranslationY(dY);
    }
  }
}
