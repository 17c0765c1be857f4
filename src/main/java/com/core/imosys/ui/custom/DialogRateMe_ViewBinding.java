/*
 * Connects a DialogRateMe to its views: finds the checkbox for the dialog's field and puts
 * debounced click listeners on the no and yes buttons, both calling onViewClicked; unbind undoes
 * these links once.
 */
package com.core.imosys.ui.custom;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;

import com.ios12style.notificationcenter.R;

public class DialogRateMe_ViewBinding implements Unbinder {
  private DialogRateMe target;

  private View cmdNoView;
  private View cmdYesView;

  public DialogRateMe_ViewBinding(final DialogRateMe target, View source) {
    this.target = target;

    View view;
    target.dontAgain = Utils.findViewAsType(source, R.id.dont_again, "field 'dontAgain'", CheckBox.class);
    // Each button view is kept so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.cmd_no, "method 'onViewClicked'");
    cmdNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cmd_yes, "method 'onViewClicked'");
    cmdYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DialogRateMe target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dontAgain = null;

    // Removing the listeners drops the buttons' references back to the dialog.
    cmdNoView.setOnClickListener(null);
    cmdNoView = null;
    cmdYesView.setOnClickListener(null);
    cmdYesView = null;
  }
}
