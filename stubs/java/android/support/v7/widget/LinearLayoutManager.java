// Stand-in for the support library's LinearLayoutManager: RecyclerView lays its items out in one
// column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
  public LinearLayoutManager(Context context) {}

  @Override
  int spanCount() {
    return 1;
  }
}
