/*
 * Shows a color picker in a dialog and reports the last picked red, green and blue values once the
 * dialog is dismissed. The picker's change callback writes each component into fields. The
 * overridden dismiss reads those fields after closing, so the listener gets only the final choice,
 * not each intermediate change.
 */
package cn.lm.com.scentsystem.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.widget.ColorPickerView;

public class ColorDialogFragment extends DialogFragment {

    private ColorPickerView colorPicker;

    /**
     * These hold the last components the picker reported. They stay 0 until the picker reports a
     * change, so closing an untouched picker reports 0, 0, 0.
     */
    private int blue;
    private int red;
    private int green;
    private ColorPickedListener colorListener;

    /**
     * Only the three components are kept; the packed colorInt is not stored.
     */
    private void setColor(int colorInt, int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Every call, whether from the close button or from outside code, closes the dialog first and
     * then notifies the listener with the stored components.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (colorListener != null) {
            colorListener.onColorPicked(red, green, blue);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.stytle_t50);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.scent_dialog_color, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        colorPicker = rootView.findViewById(R.id.color_picker);
        // Each picker change overwrites the stored components, so only the latest values survive
        // until dismiss.
        colorPicker.setOnColorPickerChangerListener((colorInt, red, green, blue) -> {
            setColor(colorInt, red, green, blue);
        });

        final ImageView closeButton = rootView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener((v) -> onCloseClicked(v));
    }

    public void setColorListener(ColorPickedListener colorListener) {
        this.colorListener = colorListener;
    }

    public interface ColorPickedListener {
        void onColorPicked(int red, int green, int blue);
    }
}
