// Stand-in for the support library's RecyclerView (recyclerview-v7): a scrolling list that asks its
// Adapter to create and bind one holder per item, laid out by a LinearLayoutManager or a
// GridLayoutManager. No recycling: every item gets its own view.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerView, which extends ViewGroup and creates views only for items on
 * screen, this one is a ScrollView that creates and binds a holder for every item on each rebuild.
 */
public class RecyclerView extends ScrollView {

  public abstract static class ViewHolder {
    public final View itemView;
    int position = -1;
    int viewType;

    public ViewHolder(View itemView) {
      this.itemView = itemView;
    }

    public int getAdapterPosition() {
      return position;
    }

    public int getItemViewType() {
      return viewType;
    }
  }

  public abstract static class Adapter<VH extends ViewHolder> {
    private RecyclerView owner;

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract int getItemCount();

    public int getItemViewType(int position) {
      return 0;
    }

    public final void notifyDataSetChanged() {
      if (owner != null) owner.rebuild();
    }

    /**
     * The views move at once with no animation, unlike the library, which animates an item move.
     */
    public final void notifyItemMoved(int from, int to) {
      if (owner != null) owner.moveItem(from, to);
    }
  }

  public abstract static class LayoutManager {
    abstract int spanCount();
  }

  public interface OnItemTouchListener {
    boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

    void onTouchEvent(RecyclerView rv, MotionEvent e);
  }

  public abstract static class ItemDecoration {
    /**
     * The library's onDraw also takes a RecyclerView.State, and its decorations can add an
     * onDrawOver drawn after the items; this stub has neither.
     */
    public void onDraw(Canvas c, RecyclerView parent) {}
  }

  private final LinearLayout content;
  private Adapter adapter;
  private LayoutManager layoutManager;
  private final List<ViewHolder> holders = new ArrayList<>();
  private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
  private final List<ItemDecoration> decorations = new ArrayList<>();
  private OnItemTouchListener activeListener;

  public RecyclerView(Context context) {
    this(context, null);
  }

  public RecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    content = new LinearLayout(context);
    content.setOrientation(LinearLayout.VERTICAL);
    addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    setFillViewport(true);
  }

  /**
   * Ignored in this stub; the library uses the hint to avoid relayouts.
   */
  public void setHasFixedSize(boolean fixed) {}

  public void setAdapter(Adapter adapter) {
    if (this.adapter != null) this.adapter.owner = null;
    this.adapter = adapter;
    if (adapter != null) adapter.owner = this;
    rebuild();
  }

  public Adapter getAdapter() {
    return adapter;
  }

  public void setLayoutManager(LayoutManager layoutManager) {
    this.layoutManager = layoutManager;
    rebuild();
  }

  public LayoutManager getLayoutManager() {
    return layoutManager;
  }

  public void addOnItemTouchListener(OnItemTouchListener listener) {
    touchListeners.add(listener);
  }

  public void addItemDecoration(ItemDecoration decoration) {
    decorations.add(decoration);
  }

  /** The holder whose item view lies under the point, in this view's coordinates. */
  public ViewHolder findHolderUnder(float x, float y) {
    for (ViewHolder h : holders) {
      int[] pos = positionOf(h.itemView);
      float left = pos[0], top = pos[1] - getScrollY();
      if (x >= left && x < left + h.itemView.getWidth() && y >= top && y < top + h.itemView.getHeight()) {
        return h;
      }
    }
    return null;
  }

  public int[] positionOf(View v) {
    int x = 0, y = 0;
    while (v != null && v != content) {
      x += v.getLeft();
      y += v.getTop();
      v = (View) v.getParent();
    }
    return new int[] {x, y};
  }

  void rebuild() {
    content.removeAllViews();
    holders.clear();
    if (adapter == null || layoutManager == null) return;
    for (int i = 0; i < adapter.getItemCount(); i++) {
      int type = adapter.getItemViewType(i);
      ViewHolder holder = adapter.onCreateViewHolder(content, type);
      holder.viewType = type;
      holder.position = i;
      adapter.onBindViewHolder(holder, i);
      holders.add(holder);
    }
    layoutHolders();
  }

  private void layoutHolders() {
    content.removeAllViews();
    int span = Math.max(1, layoutManager.spanCount());
    LinearLayout row = null;
    for (int i = 0; i < holders.size(); i++) {
      View item = holders.get(i).itemView;
      if (item.getParent() != null) ((ViewGroup) item.getParent()).removeView(item);
      if (span == 1) {
        content.addView(item);
        continue;
      }
      if (i % span == 0) {
        row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      }
      row.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
  }

  void moveItem(int from, int to) {
    if (from < 0 || to < 0 || from >= holders.size() || to >= holders.size()) return;
    ViewHolder moved = holders.remove(from);
    holders.add(to, moved);
    for (int i = 0; i < holders.size(); i++) holders.get(i).position = i;
    layoutHolders();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    for (OnItemTouchListener l : touchListeners) {
      if (l.onInterceptTouchEvent(this, e)) {
        activeListener = l;
        return true;
      }
    }
    return activeListener == null && super.onInterceptTouchEvent(e);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    if (activeListener != null) {
      activeListener.onTouchEvent(this, e);
      int action = e.getActionMasked();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) activeListener = null;
      return true;
    }
    return super.onTouchEvent(e);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    for (ItemDecoration d : decorations) d.onDraw(canvas, this);
    super.dispatchDraw(canvas);
  }
}
