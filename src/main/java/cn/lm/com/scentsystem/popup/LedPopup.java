/*
 * Shows a full-screen popup that controls an LED device by sending text commands through
 * SocketManager. onViewCreated builds everything in order: the command builder, the two color
 * lists, the views, the adapters, the spinner, the listeners, and then a background load of the
 * stored palette. Every slider, toggle and spinner change goes through the one LedCommandBuilder,
 * which keeps the last switch, mode, speed, lightness and follow values. Colors from the wheel
 * picker, the solid picker, the list rows and the RGB dialog all end in sendRgbValues. Where the
 * path calls updateSelectedColor, the color is also written into the normalColors slot at
 * selectedIndex and saved on the shared executor.
 */
package cn.lm.com.scentsystem.popup;

import app.db.LedNormalColorDao;
import app.device.util.RadixUtil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.BaseProtocol;
import cn.lm.com.scentsystem.ui.adapter.LEDColorAdapter;
import cn.lm.com.scentsystem.ui.dialog.RGBDialog;
import cn.lm.com.scentsystem.widget.ColorPickerView;
import cn.lm.com.scentsystem.widget.ColorRGBView;
import cn.lm.com.scentsystem.widget.SolidColorPickerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.pop.BasePopupWindow;
import com.lm.same.bean.ColorBean;
import com.lm.same.socket.SocketManager;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Popup controller for LED settings.
 *
 * <p>This popup is responsible for the LED controls, storing user
 * color selections, and sending command packets over the socket connection.</p>
 */
public class LedPopup extends BasePopupWindow {

    // Builder for assembling LED protocol commands
    private static class LedCommandBuilder {
        /**
         * Builder fields keep their values between builds. Changing one value and building a mode
         * command therefore re-sends the last values of all five fields.
         */
        private int switchState = 1; // Device switch state (1: on, 2: off)
        private int mode = 1; // LED mode selection
        private int speed = 20; // Animation speed value
        private int lightness = 20; // Brightness value
        private int followSwitch = 2; // Pump follow switch state
        /**
         * These stay null until first set, but buildRgbCommand is only called in sendRgbValues,
         * right after all three are set.
         */
        private String redHex;
        private String greenHex;
        private String blueHex;

        /**
         * Joins the header, the literal "200", the switch digit, "0" plus the mode, speed and
         * lightness each passed through RadixUtil with argument 2, "0" plus the follow state, and
         * the end marker. For example, mode 2 gives "02", while mode 10 would give three
         * characters, "010".
         */
        public String buildModeCommand() {
            return BaseProtocol.ColorHeard + "200" + switchState + "0" + mode + RadixUtil.toPaddedRadixString(speed, 2) + RadixUtil.toPaddedRadixString(lightness, 2) + "0" + followSwitch + BaseProtocol.ColorEnd;
        }

        /**
         * Places the literal "21", the three channel strings and "0000" between the same header
         * and end marker used by the mode command.
         */
        public String buildRgbCommand() {
            return BaseProtocol.ColorHeard + "21" + redHex + greenHex + blueHex + "0000" + BaseProtocol.ColorEnd;
        }

        /**
         * Each setter returns the builder so that calls can chain, as in sendRgbValues.
         */
        public LedCommandBuilder setBlueHex(String blueHex) {
            this.blueHex = blueHex;
            return this;
        }

        public LedCommandBuilder setFollowSwitch(int followSwitch) {
            this.followSwitch = followSwitch;
            return this;
        }

        public LedCommandBuilder setGreenHex(String greenHex) {
            this.greenHex = greenHex;
            return this;
        }

        public LedCommandBuilder setLightness(int lightness) {
            this.lightness = lightness;
            return this;
        }

        public LedCommandBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public LedCommandBuilder setRedHex(String redHex) {
            this.redHex = redHex;
            return this;
        }

        public LedCommandBuilder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        public LedCommandBuilder setSwitch(int switchState) {
            this.switchState = switchState;
            return this;
        }
    }

    /**
     * Created in onViewCreated before any listener is bound; it is the only record of the values
     * last sent, and every control shares it.
     */
    private LedCommandBuilder commandBuilder;
    private ToggleButton ledToggle;
    private RecyclerView normalColorRv;
    private RecyclerView colorRv;
    private Spinner modeSpinner;
    private SeekBar speedSeekBar;
    private SeekBar lightnessSeekBar;
    private ToggleButton pumpToggle;
    private ColorPickerView colorPicker;
    private SolidColorPickerView solidColorPicker;
    private ColorRGBView redView;
    private ColorRGBView greenView;
    private ColorRGBView blueView;
    /**
     * Index into normalColors of the slot that picked colors are written to. It starts at 0, is
     * set by onNormalColorItemClick, and is reset from 4 or 5 to 0 when the wheel picker or the
     * sending branch of applyRgb applies a color.
     */
    private int selectedIndex;
    private LEDColorAdapter colorAdapter;
    private LEDColorAdapter normalColorAdapter;
    /**
     * ledColors is filled only through updateColorList, and normalColors only by loadColors; both
     * adapters wrap these same list objects.
     */
    private ArrayList<ColorBean> ledColors;
    private ArrayList<ColorBean> normalColors;
    /**
     * Single-thread executor created in loadColorsAsync. updateSelectedColor reuses it, so
     * database updates queue behind the initial load.
     */
    private ExecutorService executor;

    public LedPopup(Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The sliders send on onStopTrackingTouch only, so a drag produces one mode command, with the
     * bar's final progress, when the finger lifts.
     */
    private void setListeners() { // Bind all UI callbacks for user interaction
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String cmd = commandBuilder.setSpeed(seekBar.getProgress()).buildModeCommand();
                sendCommand(cmd);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });
        lightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String cmd = commandBuilder.setLightness(seekBar.getProgress()).buildModeCommand();
                sendCommand(cmd);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both toggles rebuild the full mode command, so flipping the pump toggle also re-sends
        // the current LED switch, mode, speed and lightness.
        ledToggle.setOnToggleChanged(this::sendLedSwitch);
        pumpToggle.setOnToggleChanged(this::sendPumpSwitch);
        // The wheel picker and the solid picker use different handlers: only the wheel handler
        // resets slot 4 or 5 to 0, and only the solid handler skips storing for slots below 4.
        colorPicker.setOnColorPickerChangerListener((color, r, g, b) ->
                onColorPicked(color, r, g, b)
        );
        solidColorPicker.setOnColorPickerChangerListener((color, r, g, b) ->
                onSolidColorPicked(color, r, g, b)
        );
    }

    /**
     * Each view is looked up by id. The step buttons, the menu icon and the three channel views
     * all report to onViewClick, which dispatches on the clicked view's id.
     */
    private void initViews(View v) {
        ((TextView) v.findViewById(R.id.txt_title)).setText(context.getString(R.string.txt_led));
        View img_menu = v.findViewById(R.id.img_menu);
        ledToggle = v.findViewById(R.id.led_tb);
        normalColorRv = v.findViewById(R.id.normal_color_rv);
        colorRv = v.findViewById(R.id.color_rv);
        modeSpinner = v.findViewById(R.id.mode_sp);
        TextView speed_down = v.findViewById(R.id.speed_down_tv);
        speedSeekBar = v.findViewById(R.id.speed_seekbar);
        TextView speed_up = v.findViewById(R.id.speed_up_tv);
        TextView lightness_down = v.findViewById(R.id.lightness_down_tv);
        lightnessSeekBar = v.findViewById(R.id.lightness_seekbar);
        TextView lightness_up = v.findViewById(R.id.lightness_up_tv);
        pumpToggle = v.findViewById(R.id.pump_tb);
        colorPicker = v.findViewById(R.id.color_picker);
        solidColorPicker = v.findViewById(R.id.normal_color_picker);
        redView = v.findViewById(R.id.red_view);
        greenView = v.findViewById(R.id.green_view);
        blueView = v.findViewById(R.id.blue_view);

        img_menu.setOnClickListener(vv -> onViewClick(vv));
        speed_down.setOnClickListener(vv -> onViewClick(vv));
        speed_up.setOnClickListener(vv -> onViewClick(vv));
        lightness_down.setOnClickListener(vv -> onViewClick(vv));
        lightness_up.setOnClickListener(vv -> onViewClick(vv));
        redView.setOnClickListener(vv -> onViewClick(vv));
        greenView.setOnClickListener(vv -> onViewClick(vv));
        blueView.setOnClickListener(vv -> onViewClick(vv));
    }

    // Apply selected color to UI and LED protocol
    private void applyColor(int color) {
        // Splits the packed color into channels from 0 to 255. For example, #00FF00 gives 0, 255,
        // 0, and applyRgb then takes its first branch because green is 255.
        applyRgb(Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * If any channel is exactly 255, this only sets the wheel picker's color and sends nothing
     * itself. Otherwise it sends the channels, moves selectedIndex from 4 or 5 to 0, and writes
     * the color into the selected slot. For example, (255, 0, 0) takes the first branch and (200,
     * 10, 10) the second.
     */
    private void applyRgb(int red, int green, int blue) {
        if (red == 255 || green == 255 || blue == 255) {
            colorPicker.setColor(Color.rgb(red, green, blue));

        } else {
            sendRgbValues(red, green, blue);
            if (selectedIndex == 4 || selectedIndex == 5) {
                selectedIndex = 0;
            }
            updateSelectedColor(red, green, blue);
        }
    }

    /**
     * Builds six fixed entries with ids "1" to "6": red, green, blue, magenta, yellow and white.
     * The channels are decimal strings, and the color is a #RRGGBB string that Color.parseColor
     * reads.
     */
    private ArrayList<ColorBean> createDefaultColors() {
        ArrayList<ColorBean> colors = new ArrayList<>();
        ColorBean color = new ColorBean();
        color.setId("1");
        color.setR("255");
        color.setG("0");
        color.setB("0");
        color.setColor("#FF0000");

        ColorBean color2 = new ColorBean();
        color2.setId("2");
        color2.setR("0");
        color2.setG("255");
        color2.setB("0");
        color2.setColor("#00FF00");

        ColorBean color3 = new ColorBean();
        color3.setId("3");
        color3.setR("0");
        color3.setG("0");
        color3.setB("255");
        color3.setColor("#0000FF");

        ColorBean color4 = new ColorBean();
        color4.setId("4");
        color4.setR("255");
        color4.setG("0");
        color4.setB("255");
        color4.setColor("#FF00FF");

        ColorBean color5 = new ColorBean();
        color5.setId("5");
        color5.setR("255");
        color5.setG("255");
        color5.setB("0");
        color5.setColor("#FFFF00");

        ColorBean color6 = new ColorBean();
        color6.setId("6");
        color6.setR("255");
        color6.setG("255");
        color6.setB("255");
        color6.setColor("#FFFFFF");
        colors.add(color);
        colors.add(color2);
        colors.add(color3);
        colors.add(color4);
        colors.add(color5);
        colors.add(color6);
        return colors;
    }

    /**
     * Must run after both lists exist. Later clear/addAll calls on those lists appear once the
     * matching adapter is notified. Both rows scroll horizontally.
     */
    private void initRecyclerViews() {
        colorAdapter = new LEDColorAdapter(ledColors);
        colorRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        colorRv.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener((adapter, view, position) -> onColorItemClick(adapter, view, position));
        normalColorAdapter = new LEDColorAdapter(normalColors);
        normalColorRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        normalColorRv.setAdapter(normalColorAdapter);
        normalColorAdapter.setOnItemClickListener((adapter, view, position) -> onNormalColorItemClick(adapter, view, position));
    }

    // Prepare the LED mode spinner and its selection handling
    private void initSpinner() {
        // Spinner positions count from 0 and the mode sent counts from 1, so position 0 sends mode
        // 1.
        String[] models = context.getResources().getStringArray(R.array.Led_model);
        ArrayAdapter<String> modelAdapter = new ArrayAdapter<String>(context, R.layout.layout_item_txt_white, R.id.textView, models);
        modeSpinner.setAdapter(modelAdapter);
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String cmd = commandBuilder.setMode(position + 1).buildModeCommand();
                sendCommand(cmd);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Send LED main switch state to the device
    private void sendLedSwitch(boolean isOpen) {
        String cmd = commandBuilder.setSwitch(isOpen ? 1 : 2).buildModeCommand();
        sendCommand(cmd);
    }

    // Send PUMP  follow switch state to the device
    private void sendPumpSwitch(boolean isOpen) {
        String cmd = commandBuilder.setFollowSwitch(isOpen ? 1 : 2).buildModeCommand();
        sendCommand(cmd);
    }

    /**
     * Runs the same send-and-store path as applyRgb's second branch, but without the 255 check, so
     * every wheel color is sent.
     */
    private void onColorPicked(int color, int r, int g, int b) {
        sendRgbValues(r, g, b);
        if (selectedIndex == 4 || selectedIndex == 5) {
            selectedIndex = 0;
        }
        updateSelectedColor(r, g, b);
    }

    /**
     * Values from the solid picker are always sent, but they are stored only when selectedIndex is
     * 4 or higher; slots 0 to 3 are left unchanged.
     */
    private void onSolidColorPicked(int color, int r, int g, int b) {
        sendRgbValues(r, g, b);
        if (selectedIndex < 4)
            return;
        updateSelectedColor(r, g, b);
    }

    // Handle user selection from predefined color list
    private void onColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Shows the wheel picker, marks only the clicked ledColors row and clears every
        // normalColors mark. selectedIndex is not changed, so if applyRgb reaches its sending
        // branch, the color is still written into the last selected slot.
        toggleColorPicker(false);
        ColorBean colorBean = (ColorBean) adapter.getData().get(position);
        for (int i1 = 0; i1 < ledColors.size(); i1++) {
            ledColors.get(i1).setSelect(position == i1);
        }
        for (int i1 = 0; i1 < normalColors.size(); i1++) {
            normalColors.get(i1).setSelect(false);
        }
        adapter.notifyDataSetChanged();
        normalColorAdapter.notifyDataSetChanged();
        applyColor(Color.parseColor(colorBean.getColor()));

    }

    // Handle selection from user configurable color list
    private void onNormalColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Slots 0 to 3 apply their stored color at once. Slots 4 and 5 show the solid picker
        // instead, set its sweep color to yellow or black, and preset it to the stored color
        // without calling applyColor.
        selectedIndex = position;
        ColorBean colorBean = (ColorBean) adapter.getData().get(position);

        for (int i1 = 0; i1 < normalColors.size(); i1++) {
            normalColors.get(i1).setSelect(position == i1);
        }
        for (int i1 = 0; i1 < ledColors.size(); i1++) {
            ledColors.get(i1).setSelect(false);
        }

        adapter.notifyDataSetChanged();
        colorAdapter.notifyDataSetChanged();
        toggleColorPicker(selectedIndex >= 4);

        if (position == 4) {
            solidColorPicker.setSweepColor(Color.YELLOW);
            solidColorPicker.setColor(Color.parseColor(colorBean.getColor()));
        } else if (position == 5) {
            solidColorPicker.setSweepColor(Color.BLACK);
            solidColorPicker.setColor(Color.parseColor(colorBean.getColor()));
        } else {
            applyColor(Color.parseColor(colorBean.getColor()));
        }
    }

    // Loads colors from the database or falls back to default palette
    private void loadColors() {
        // Runs on the executor thread and waits 200 ms before reading. If the sleep is
        // interrupted, the stack trace is printed and loading goes on.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ArrayList<ColorBean> colors = LedNormalColorDao.getInstance().getAll();
        final ArrayList<ColorBean> loaded;
        // Fewer than six stored rows means the six defaults are saved and used. For example, an
        // empty table or one with five rows yields the defaults, while seven rows are all kept.
        if (colors.size() < 6) {
            ArrayList<ColorBean> defaultColors = createDefaultColors();
            loaded = defaultColors;
            LedNormalColorDao.getInstance().saveAll(defaultColors);
        } else {
            loaded = colors;
        }
        // The list is changed only on the UI thread, and the adapter is notified only while the
        // popup is showing.
        context.runOnUiThread(() -> {
            normalColors.addAll(loaded);
            if (isShowing()) {
                normalColorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Switches back to the wheel picker and clears the marks on slots 4 and 5, which requires
     * normalColors to hold at least six entries. selectedIndex stays at 4 or 5 unless applyRgb
     * reaches its sending branch.
     */
    private void onRgbDialogChanged(int r, int g, int b) {
        toggleColorPicker(false);

        if (selectedIndex >= 4) {
            normalColors.get(4).setSelect(false);
            normalColors.get(5).setSelect(false);
            normalColorAdapter.notifyDataSetChanged();
        }
        applyRgb(r, g, b);
    }

    // Handles clicks on RGB swatches and control buttons
    private void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.speed_down_tv || id == R.id.speed_up_tv) {
            int speedProgress = speedSeekBar.getProgress();

            if (v.getId() == R.id.speed_down_tv) {
                // The range is kept to 1..100. For example, 3 - 5 = -2 becomes 1, and 98 + 5 = 103
                // becomes 100. setProgress does not call onStopTrackingTouch, so these buttons
                // send the command themselves.
                speedProgress -= 5;
                speedProgress = speedProgress > 0 ? speedProgress : 1;
            } else {
                speedProgress += 5;
                speedProgress = speedProgress <= 100 ? speedProgress : 100;
            }
            speedSeekBar.setProgress(speedProgress);
            sendCommand(commandBuilder.setSpeed(speedProgress).buildModeCommand());
        } else if (id == R.id.lightness_down_tv || id == R.id.lightness_up_tv) {
            int lightnessProgress = lightnessSeekBar.getProgress();

            if (v.getId() == R.id.lightness_down_tv) {
                // The lightness buttons follow the same clamp-and-send steps as the speed buttons.
                lightnessProgress -= 5;
                lightnessProgress = lightnessProgress > 0 ? lightnessProgress : 1;
            } else {
                lightnessProgress += 5;
                lightnessProgress = lightnessProgress <= 100 ? lightnessProgress : 100;
            }
            lightnessSeekBar.setProgress(lightnessProgress);
            sendCommand(commandBuilder.setLightness(lightnessProgress).buildModeCommand());
        } else if (id == R.id.img_menu) {
            dismiss();
        } else if (id == R.id.red_view || id == R.id.green_view || id == R.id.blue_view) {
            showRgbDialog();
        }
    }

    private void loadColorsAsync() {
        // Each call replaces the field with a new executor. updateSelectedColor depends on this
        // having run first, which onViewCreated ensures.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> loadColors());
    }

    // Persist RGB tweaks to the database when editing custom slots
    private void updateSelectedColor(int r, int g, int b) {
        // The call is skipped when selectedIndex is past the end of the list, as happens before
        // loadColors has posted its list.
        if (normalColors.size() > selectedIndex) {
            // These strings are stored both as the R/G/B fields and, joined after "#", as the
            // color string that onNormalColorItemClick later passes to parseColor.
            String redHex = RadixUtil.toPaddedRadixString(r, 2);
            String greenHex = RadixUtil.toPaddedRadixString(g, 2);
            String blueHex = RadixUtil.toPaddedRadixString(b, 2);

            ColorBean colorBean = normalColors.get(selectedIndex);
            colorBean.setColor("#" + redHex + greenHex + blueHex);
            colorBean.setR(redHex);
            colorBean.setG(greenHex);
            colorBean.setB(blueHex);
            normalColorAdapter.notifyItemChanged(selectedIndex);
            executor.execute(() -> LedNormalColorDao.getInstance().update(colorBean));
        }
    }

    private void sendCommand(String cmd) {
        // All commands go out through the SocketManager singleton; nothing is checked or returned
        // here.
        SocketManager.getInstance().sendMessage(cmd);
    }

    private void sendRgbValues(int r, int g, int b) {
        // Each channel view gets its value and a tint with alpha 160. For example, (10, 200, 30)
        // gives the red view argb(160, 10, 0, 0).
        redView.setColorValue(r, Color.argb(160, r, 0, 0));
        greenView.setColorValue(g, Color.argb(160, 0, g, 0));
        blueView.setColorValue(b, Color.argb(160, 0, 0, b));

        String cmdRgb = commandBuilder.setRedHex(RadixUtil.toPaddedRadixString(r, 2)).setGreenHex(RadixUtil.toPaddedRadixString(g, 2)).setBlueHex(RadixUtil.toPaddedRadixString(b, 2)).buildRgbCommand();
        sendCommand(cmdRgb);
    }

    private void toggleColorPicker(boolean normalColor) {
        // Exactly one picker is visible: true shows the solid picker, and false shows the wheel
        // picker.
        colorPicker.setVisibility(normalColor ? View.GONE : View.VISIBLE);
        solidColorPicker.setVisibility(normalColor ? View.VISIBLE : View.GONE);
    }

    // Show the RGB picker dialog so the user can tweak custom colors
    private void showRgbDialog() {
        // The dialog is seeded with the values last shown on the three channel views, and the
        // picked values return through onRgbDialogChanged.
        RGBDialog dialog = new RGBDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("r", redView.getColorValue());
        bundle.putInt("g", greenView.getColorValue());
        bundle.putInt("b", blueView.getColorValue());
        dialog.setArguments(bundle);
        dialog.setOnRgbPickedListener((r, g, b) -> {
            onRgbDialogChanged(r, g, b);
        });
        // The popup's context must be a FragmentActivity, or this cast fails.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "rgb");
    }

    @Override
    public Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_exit);
    }

    // Replace the LED color list with the given colors
    public void updateColorList(ArrayList<ColorBean> colors) {
        // Calls made before initRecyclerViews has created colorAdapter are dropped. Otherwise the
        // list contents are replaced in place, so the adapter keeps wrapping the same list object.
        if (colorAdapter != null) {
            ledColors.clear();
            ledColors.addAll(colors);
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_enter);
    }

    // Initialize RecyclerViews, Spinner and listeners when the popup view is created
    @Override
    protected void onViewCreated(View mPopupView) {
        super.onViewCreated(mPopupView);
        // Order matters: the builder and lists must exist before the adapters wrap them and before
        // listeners can fire, and loading starts last so its posted update finds
        // normalColorAdapter already set.
        commandBuilder = new LedCommandBuilder();
        ledColors = new ArrayList<>();
        normalColors = new ArrayList<>();
        initViews(mPopupView);
        initRecyclerViews();
        initSpinner();
        setListeners();
        loadColorsAsync();
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_pop_led;
    }
}
