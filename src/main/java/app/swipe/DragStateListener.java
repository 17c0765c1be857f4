/*
 * Callbacks a view holder gets when a drag on it starts or finishes.
 */
package app.swipe;

public interface DragStateListener {
  void onDragFinished();

  void onDragStarted();
}
