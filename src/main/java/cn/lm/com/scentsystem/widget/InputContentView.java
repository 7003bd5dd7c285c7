/*
 * Wraps an EditText with two counters inflated from a layout: one shows the configured maximum
 * length, the other the current text length, updated on each edit. Every constructor funnels into
 * initView, which reads optional XML attributes (hint, maximum length, minimum lines) before
 * inflating. The defaults 120 and 5 hold when attrs is null or an attribute is absent. A
 * LengthFilter caps input at maxLength, and getInputText and setText read and write the inner
 * field directly.
 */
package cn.lm.com.scentsystem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lm.com.scentsystem.R;

public class InputContentView extends FrameLayout {

    private EditText inputView;
    private TextView curCharCountView;
    private TextView charCountView;

    /**
     * Default cap of 120 characters; the same value is shown as the total in charCountView and
     * given to the LengthFilter, so both agree.
     */
    private int maxLength = 120;
    private int minLines = 5;
    private String hint = "";


    public InputContentView(@NonNull Context context) {
        this(context, null);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = null;
        if (attrs != null) {
            // attrs is null when the view is built from code through the one-argument constructor,
            // so styled attributes are read only for XML inflation.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputContentView, defStyleAttr, 0);
        }
        if (typedArray != null) {
            // Index 1 of the InputContentView styleable is read as the maximum length, 2 as
            // minimum lines and 0 as the hint; each is applied only if present, so missing ones
            // keep the field defaults.
            if (typedArray.hasValue(1)) {
                this.maxLength = typedArray.getInt(1, maxLength);
            }
            if (typedArray.hasValue(2)) {
                this.minLines = typedArray.getInt(2, minLines);
            }
            if (typedArray.hasValue(0)) {
                this.hint = typedArray.getString(0);
            }
            typedArray.recycle();
        }
        // Attributes are read before inflation so their values are ready to apply; the
        // findViewById calls below depend on this inflate having filled the frame.
        inflate(context, R.layout.scent_layout_input_content, this);
        inputView = (EditText) findViewById(R.id.input);
        curCharCountView = (TextView) findViewById(R.id.txt_cur_charcount);
        charCountView = (TextView) findViewById(R.id.txt_charcount);

        charCountView.setText(maxLength + "");
        inputView.setHint(hint);
        inputView.setMinLines(minLines);

        //限制字符串长度
        InputFilter[] filter = new InputFilter[1];
        // LengthFilter truncates typed or pasted text beyond maxLength, so the current count never
        // exceeds the total shown; setFilters replaces any filters set on the field in the layout.
        filter[0] = new InputFilter.LengthFilter(maxLength);

        inputView.setFilters(filter);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the character length after the change, e.g. typing three characters
                // shows 3 beside 120; setText also passes through here, so programmatic text
                // updates the counter too.
                curCharCountView.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public InputContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView runs after super so the FrameLayout exists to inflate children into.
        initView(context, attrs, defStyleAttr);
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setText(String text) {
        inputView.setText(text);
    }
}
