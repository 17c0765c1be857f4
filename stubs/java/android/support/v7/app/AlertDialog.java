// Stand-in for the support library's AlertDialog (appcompat-v7): a platform AlertDialog whose
// Builder shows a single-choice list of items in its own ListView (getListView) and reports a tap
// on a row to the listener with the row's position.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Unlike the support library's AlertDialog, which extends AppCompatDialog, this one extends the
 * platform AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
  private ListView listView;

  protected AlertDialog(Context context) {
    super(context);
  }

  @Override
  public ListView getListView() {
    return listView;
  }

  public static class Builder {
    private final Context context;
    private CharSequence title;
    private CharSequence[] items;
    private int checkedItem = -1;
    private DialogInterface.OnClickListener listener;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
      this.items = items;
      this.checkedItem = checkedItem;
      this.listener = listener;
      return this;
    }

    public AlertDialog create() {
      final AlertDialog dialog = new AlertDialog(context);
      dialog.setTitle(title);
      if (items != null) {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        if (checkedItem >= 0) list.setItemChecked(checkedItem, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
          if (listener != null) listener.onClick(dialog, position);
        });
        dialog.listView = list;
        // The choice list goes in as the dialog's custom view, and this Builder keeps only a title
        // and single-choice items.
        dialog.setView(list);
      }
      return dialog;
    }

    public AlertDialog show() {
      AlertDialog dialog = create();
      dialog.show();
      return dialog;
    }
  }
}
