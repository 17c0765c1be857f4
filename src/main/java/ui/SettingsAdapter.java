/*
 * Shows the tile editor's list, where a null entry splits the selected tiles above it from the
 * others below, and passes taps, drags and swipes to ControllCenterSettingActivity, which the
 * context must be. Rows are built in code with no layout file. onBindViewHolder asks the activity
 * how many entries are selected to choose a minus or a plus. A touch on the handle gives the
 * holder to the HolderBinder to start a drag, and onItemMoved swaps entries only when no null lies
 * in the checked range, saving the selection after each swap.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.activity.ControllCenterSettingActivity;
import com.privedex.datamodel.ShortcutItem;

import app.swipe.HolderBinder;
import app.swipe.SwipeMoveListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The tile editor's list: the selected tiles, a separator (the null entry), then the others. A tap
 * on a row adds or removes that tile; the handle at its end starts a drag that reorders the tiles.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.Holder> implements SwipeMoveListener {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private final Context context;
    private final HolderBinder binder;
    /**
     * Kept by reference, so swaps made here change the caller's list too.
     */
    private final ArrayList<ShortcutItem> items;

    public SettingsAdapter(Context context, HolderBinder binder, ArrayList<ShortcutItem> items) {
        this.context = context;
        this.binder = binder;
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label, toggle, handle;

        Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are turned from dp into pixels and cast down to int, e.g. 12 dp at density 3.0
        // gives a pad of 36 px and a separator top pad of 72 px.
        int pad = (int) (12 * density);
        // The separator holder keeps only its itemView, so icon, label, toggle and handle stay
        // null and onBindViewHolder must return before touching them.
        if (viewType == TYPE_SEPARATOR) {
            TextView separator = new TextView(context);
            separator.setText("MORE CONTROLS");
            separator.setTextColor(Color.GRAY);
            separator.setPadding(pad, pad * 2, pad, pad / 2);
            return new Holder(separator);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setBackgroundColor(Color.WHITE);
        final Holder holder = new Holder(row);
        holder.toggle = text(20);
        holder.icon = new ImageView(context);
        holder.icon.setBackgroundColor(Color.GRAY);
        holder.label = text(16);
        holder.handle = text(20);
        holder.handle.setText("\u2261");
        row.addView(holder.toggle, new LinearLayout.LayoutParams((int) (32 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(holder.icon, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
        // Width 0 with weight 1 gives the label all the width left after the fixed 32 dp toggle,
        // 36 dp icon and 40 dp handle.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        labelParams.leftMargin = pad;
        row.addView(holder.label, labelParams);
        holder.handle.setGravity(Gravity.CENTER);
        row.addView(holder.handle, new LinearLayout.LayoutParams((int) (40 * density), ViewGroup.LayoutParams.MATCH_PARENT));

        // The position is read at tap time rather than at creation, so after a drag the tap still
        // toggles the row's current entry.
        row.setOnClickListener(v -> ((ControllCenterSettingActivity) context).toggleItem(holder.getAdapterPosition()));
        holder.handle.setOnTouchListener((v, event) -> {
            // Only the first finger down starts a drag; returning false leaves the touch
            // unconsumed, so the handle's own handling still runs.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                binder.bindHolder(holder);
            }
            return false;
        });
        return holder;
    }

    private TextView text(int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShortcutItem item = items.get(position);
        if (item == null) {
            return;
        }
        // Built-in tiles carry their name in packageName; for apps it holds the app's label.
        holder.label.setText(item.getPackageName());
        holder.icon.setImageDrawable(item.getIcon());
        // The first getSelectedCount entries are the selected tiles, e.g. with 4 selected,
        // positions 0 to 3 get a red minus and positions 5 on a green plus.
        boolean selected = position < ((ControllCenterSettingActivity) context).getSelectedCount();
        holder.toggle.setText(selected ? "\u2212" : "+");
        holder.toggle.setTextColor(selected ? Color.RED : Color.rgb(0, 150, 0));
    }

    @Override
    public boolean onItemMoved(int from, int to) {
        // subList runs from the lower position up to but not including the higher one, e.g. for
        // [A, B, null, C] a move from 3 to 1 checks [B, null] and is refused, while a move from 0
        // to 1 checks [A] and swaps.
        if (items.subList(Math.min(from, to), Math.max(from, to)).contains(null)) {
            return false; // no move across the separator: a tap adds or removes a tile
        }
        Collections.swap(items, from, to);
        // notifyItemMoved lets the list animate the row, and saveSelection then runs after each
        // accepted step rather than once at the end of the drag.
        notifyItemMoved(from, to);
        ((ControllCenterSettingActivity) context).saveSelection();
        return true;
    }

    @Override
    public void onItemRemoved(int pos) {
        ((ControllCenterSettingActivity) context).toggleItem(pos);
    }
}
