/*
 * Binds data into a RecyclerView view holder it is given.
 */
package app.swipe;

import android.support.v7.widget.RecyclerView;

public interface HolderBinder {

  void bindHolder(RecyclerView.ViewHolder holder);
}
