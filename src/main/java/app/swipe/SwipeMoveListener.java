/*
 * Receives item moves and removals, by adapter position, from SwipeCallback.
 */
package app.swipe;

public interface SwipeMoveListener {
  boolean onItemMoved(int from, int to);

  void onItemRemoved(int pos);
}
