/*
 * Shows a no-title dialog that stretches to the width of the visible display frame and passes its
 * two button clicks to an optional DialogListener. The click methods are wired by ButterKnife, so
 * they respond only after onCreate has called ButterKnife.bind. Until a listener is set, clicks do
 * nothing.
 */
package com.privedex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ios12style.notificationcenter.R;

public class DialogOpenSetting extends Dialog {
    /**
     * Callbacks for the two buttons. Neither click dismisses the dialog, so the listener decides
     * whether to call dismissDialog.
     */
    public interface DialogListener {
        void onSubmit();

        void onCancel();
    }

    private String message;
    private DialogListener listener;
    private TextView contentView;

    public DialogOpenSetting(Context context) {
        super(context);
    }

    public void dismissDialog() {
        dismiss();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @OnClick
    void cancelDialog() {
        if (listener != null) listener.onCancel();
    }

    @OnClick
    void submit() {
        if (listener != null) listener.onSubmit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ask_question);
        contentView = (TextView) findViewById(R.id.dig_content);
        if (message != null && TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        // The visible display frame is the part of the screen not covered by system decorations
        // such as the status bar. Its width becomes the dialog width, while the height wraps the
        // content.
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        }
        if (window != null) {
            window.setLayout(displayRectangle.width(), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Binding runs last, after setContentView, because the binding looks up the cancel and
        // submit views in the inflated layout and throws if either is missing.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
