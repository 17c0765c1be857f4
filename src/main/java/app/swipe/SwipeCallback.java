package app.swipe;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag and swipe callback that forwards moves and removals to the listener.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {
  private final SwipeMoveListener listener;

  public SwipeCallback(SwipeMoveListener listener) {this.listener = listener;}

  // Movement flags: a grid drags in all four directions, a list drags up/down and swipes sideways
  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Grids get flags 15 for drag and 0 for swipe, so grid items cannot be swiped away.
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      return makeMovementFlags(15, 0);
    }
    return makeMovementFlags(3, 48);
  }

  // Item swiped away
  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // The position is read at swipe time, so the listener gets the item's current adapter
    // position.
    listener.onItemRemoved(viewHolder.getAdapterPosition());
  }

  // Item dragged over another one; only items of the same view type swap
  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    // Returning false here leaves both items where they are and the listener is not told.
    if (source.getItemViewType() != target.getItemViewType()) {
      return false;
    }
    // The listener's own result is ignored; the move is always reported as accepted.
    listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  /**
   * Always returns true.
   */
  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  /**
   * Always returns false.
   */
  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  // Interaction with the item is over: restore its alpha
  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // The base clear runs first, then alpha is reset, because the swipe drawing below changed it
    // directly.
    super.clearView(recyclerView, viewHolder);
    viewHolder.itemView.setAlpha(1);
    if (viewHolder instanceof DragStateListener) {
      ((DragStateListener) viewHolder).onDragFinished();
    }
  }

  // Action state changed; any state other than idle starts the interaction
  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // Fires on every non-idle state, so a swipe also reaches onDragStarted, not only a drag.
    if (actionState != 0 && viewHolder instanceof DragStateListener) {
      ((DragStateListener) viewHolder).onDragStarted();
    }
    super.onSelectedChanged(viewHolder, actionState);
  }

  // While swiping, fade the item out with the distance travelled
  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
      float dY, int actionState, boolean isCurrentlyActive) {
    // Alpha falls linearly with distance: on a 400 px wide item, dX of 100 gives 0.75 and dX of
    // -400 gives 0.
    if (actionState == 1) {
      final float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
      viewHolder.itemView.setAlpha(alpha);
      viewHolder.itemView.setTranslationX(dX);
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
  }
}
