// Stand-in for the support library's GridLayoutManager: RecyclerView lays its items out in rows of
// spanCount equal cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
  private final int spanCount;

  public GridLayoutManager(Context context, int spanCount) {
    super(context);
    // Nothing checks spanCount here, and RecyclerView treats values below 1 as 1; the library
    // throws.
    this.spanCount = spanCount;
  }

  @Override
  int spanCount() {
    return spanCount;
  }
}
