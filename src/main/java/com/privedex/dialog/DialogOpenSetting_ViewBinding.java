/*
 * Connects the dialog's cancel and submit views to its cancelDialog and submit methods, and
 * removes those listeners on unbind. Clicks pass through DebouncingOnClickListener, which ignores
 * further clicks until the main thread has handled the one already taken. A quick double tap
 * therefore reaches the dialog once.
 */
package com.privedex.dialog;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.ios12style.notificationcenter.R;

public class DialogOpenSetting_ViewBinding implements Unbinder {
    private DialogOpenSetting target;

    private View cancelView;
    private View submitView;

    /**
     * findRequiredView throws if either id is missing from source. Both views are kept in fields
     * so unbind can detach their listeners later.
     */
    public DialogOpenSetting_ViewBinding(final DialogOpenSetting target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.dig_cancel_cmd, "method 'cancelDialog'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelDialog();
            }
        });

        view = Utils.findRequiredView(source, R.id.dig_submit_cmd, "method 'submit'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks the bindings as already cleared, so a second unbind call is an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
