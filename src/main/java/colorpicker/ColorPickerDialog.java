package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker: a preview of the colour, hue, saturation and brightness sliders that start from
 * the given colour, and OK, which hands the chosen colour to the listener.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorPickerListener {
        void onColorPicked(int color);
    }

    private final ColorPickerListener listener;
    private final float[] hsv = new float[3];
    private View preview;

    public ColorPickerDialog(Context context, int initialColor, ColorPickerListener listener) {
        super(context);
        this.listener = listener;
        Color.colorToHSV(initialColor, hsv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        root.addView(slider(context, 0, 360));
        root.addView(slider(context, 1, 100));
        root.addView(slider(context, 2, 100));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            listener.onColorPicked(Color.HSVToColor(hsv));
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        showColor();
    }

    // Component 0 is the hue in degrees; 1 and 2 are saturation and brightness in percent.
    private SeekBar slider(Context context, final int component, final int max) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(Math.round(component == 0 ? hsv[0] : hsv[component] * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hsv[component] = component == 0 ? progress : progress / 100f;
                showColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    private void showColor() {
        preview.setBackgroundColor(Color.HSVToColor(hsv));
    }
}
