/*
 * Lets the user set red, green and blue with three seek bars and step buttons, shows the mix as
 * the title's background, and reports the values on confirm. onViewCreated runs three steps in
 * order: it finds the views and wires the buttons, loads starting values from the arguments, then
 * attaches the seek bar listeners. Each seek bar change updates that bar's value label and
 * recolors a shared rounded drawable. Confirm passes the current progress of the three bars to the
 * listener and dismisses; cancel only dismisses.
 */
package cn.lm.com.scentsystem.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.lm.com.scentsystem.R;

public class RGBDialog extends DialogFragment {
    /**
     * One drawable is reused for every preview update, and only its color changes.
     */
    private final GradientDrawable colorPreview = new GradientDrawable();
    /**
     * The radii come as x and y pairs for top-left, top-right, bottom-right and bottom-left. So
     * the top corners are rounded by 20 and the bottom corners are square.
     */
    private final float[] cornerRadii = new float[]{
            20, 20, 20, 20,
            0, 0, 0, 0
    };
    private SeekBar redSeekBar;
    private SeekBar greenSeekBar;
    private SeekBar blueSeekBar;
    private TextView redValueText;
    private TextView greenValueText;
    private TextView blueValueText;
    private TextView titleText;
    private RGBPickedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.stytle_t50);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.scent_dialog_rgb, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        initViews(rootView);
        // Starting values are applied before the listeners are attached, so setProgress fires no
        // listener at that point. That is why initFromArguments sets the labels and the preview
        // itself.
        initFromArguments();
        bindSeekBars();
    }

    private void bindSeekBars() {
        redSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                redValueText.setText("" + progress);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        greenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                greenValueText.setText("" + progress);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        blueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blueValueText.setText("" + progress);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initFromArguments() {
        colorPreview.setCornerRadii(cornerRadii);
        // Without arguments, the bars keep their layout progress and the preview is not set until
        // the first change. With arguments, a missing r, g or b key falls back to 20.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            final int red = bundle.getInt("r", 20);
            final int green = bundle.getInt("g", 20);
            final int blue = bundle.getInt("b", 20);

            redSeekBar.setProgress(red);
            greenSeekBar.setProgress(green);
            blueSeekBar.setProgress(blue);

            redValueText.setText("" + red);
            greenValueText.setText("" + green);
            blueValueText.setText("" + blue);

            updatePreview();
        }
    }

    /**
     * The step buttons are only needed for wiring their clicks, so they stay local variables.
     */
    private void initViews(@NonNull View rootView) {
        titleText = rootView.findViewById(R.id.title_tv);
        TextView redDownText = rootView.findViewById(R.id.red_down_tv);
        redSeekBar = rootView.findViewById(R.id.red_seekbar);
        TextView redUpText = rootView.findViewById(R.id.red_up_tv);
        redValueText = rootView.findViewById(R.id.red_color_tv);

        TextView greenDownText = rootView.findViewById(R.id.green_down_tv);
        greenSeekBar = rootView.findViewById(R.id.green_seekbar);
        TextView greenUpText = rootView.findViewById(R.id.green_up_tv);
        greenValueText = rootView.findViewById(R.id.green_color_tv);

        TextView blueDownText = rootView.findViewById(R.id.blue_down_tv);
        blueSeekBar = rootView.findViewById(R.id.blue_seekbar);
        TextView blueUpText = rootView.findViewById(R.id.blue_up_tv);
        blueValueText = rootView.findViewById(R.id.blue_color_tv);

        TextView confirmButton = rootView.findViewById(R.id.confirm);
        TextView cancelButton = rootView.findViewById(R.id.cancel);

        redDownText.setOnClickListener((view) -> onButtonClick(view));
        redUpText.setOnClickListener((view) -> onButtonClick(view));
        greenDownText.setOnClickListener((view) -> onButtonClick(view));
        greenUpText.setOnClickListener((view) -> onButtonClick(view));
        blueDownText.setOnClickListener((view) -> onButtonClick(view));
        blueUpText.setOnClickListener((view) -> onButtonClick(view));

        confirmButton.setOnClickListener((view) -> onButtonClick(view));
        cancelButton.setOnClickListener((view) -> onButtonClick(view));
    }

    /**
     * Progress values go straight into Color.rgb as 0 to 255 components with full alpha; for
     * example, 50, 100, 20 gives 0xFF326414.
     */
    private void updatePreview() {
        final int progressRed = redSeekBar.getProgress();
        final int progressGreen = greenSeekBar.getProgress();
        final int progressBlue = blueSeekBar.getProgress();

        final int rgb = Color.rgb(progressRed, progressGreen, progressBlue);
        colorPreview.setColor(rgb);

        titleText.setBackground(colorPreview);
    }

    private void onButtonClick(View view) {
        final int id = view.getId();

        // Clicks are dispatched by view id: the six step buttons first, then confirm and cancel.
        // Any other id is ignored.
        if (id == R.id.red_down_tv) {
            decreaseProgress(redSeekBar);
        } else if (id == R.id.red_up_tv) {
            increaseProgress(redSeekBar);
        } else if (id == R.id.green_down_tv) {
            decreaseProgress(greenSeekBar);
        } else if (id == R.id.green_up_tv) {
            increaseProgress(greenSeekBar);
        } else if (id == R.id.blue_down_tv) {
            decreaseProgress(blueSeekBar);
        } else if (id == R.id.blue_up_tv) {
            increaseProgress(blueSeekBar);
        } else if (id == R.id.confirm) {
            // Values are read from the bars at click time, so they reflect both drags and step
            // presses.
            if (listener != null) {
                listener.onRgbPicked(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
            }
            dismiss();
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }

    /**
     * Steps up by one and caps at 100; for example, 100 becomes 101 and is set back to 100.
     */
    private void increaseProgress(SeekBar seekBar) {
        final int progress = seekBar.getProgress();
        final int value = progress + 1;
        seekBar.setProgress(value > 100 ? 100 : value);
    }

    /**
     * Steps down by one with a floor of 1; for example, 5 becomes 4, but 1 becomes 0 and is set
     * back to 1.
     */
    private void decreaseProgress(SeekBar seekBar) {
        final int progress = seekBar.getProgress();
        final int value = progress - 1;
        seekBar.setProgress(value > 0 ? value : 1);
    }

    /**
     * With no listener set, confirm only dismisses.
     */
    public void setOnRgbPickedListener(RGBPickedListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the three bar progress values in red, green, blue order.
     */
    public interface RGBPickedListener {
        void onRgbPicked(int red, int green, int blue);
    }
}
