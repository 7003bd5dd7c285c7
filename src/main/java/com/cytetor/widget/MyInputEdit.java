/*
 * Builds a compound control: a label TextView and an EditText are inflated into this LinearLayout
 * and configured from the MyInputEdit XML attributes. The constructor reads only the attributes
 * actually set. It applies input type, gravity, length and digit settings to the EditText at once.
 * Label text, colour, background, hint, text and editability are collected and applied after the
 * loop. The public methods forward to the EditText, which is also exposed directly as inputView.
 */
package com.cytetor.widget;

import help.config.R;
import app.log.ViewUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 输入框控件
 */
public class MyInputEdit extends LinearLayout {

    private TextView tagView;
    public EditText inputView;

    public MyInputEdit(Context context, AttributeSet attrs ) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views to this control, so the
        // lookups below search it.
        View view = View.inflate(context, R.layout.layout_ui_input, this);
        
        tagView = view.findViewById(R.id.input_tag);
        inputView = view.findViewById(R.id.input);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyInputEdit);
        // Only attributes present in XML are visited, so each local default below stays in effect
        // when its attribute is absent.
        int indexCount = a.getIndexCount();
        int tagBackground = 0;
        int tagColor = 0;
        CharSequence tag = null;
        CharSequence hint = null;
        CharSequence inputTxt = null;
        boolean editable = true;

        for (int i = 0; i < indexCount; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.MyInputEdit_txttag) {
                tag = a.getText(index);
            } else if (index == R.styleable.MyInputEdit_input_editable) {
                editable = a.getBoolean(index, true);
            } else if (index == R.styleable.MyInputEdit_input_hint) {
                hint = a.getText(index);
            } else if (index == R.styleable.MyInputEdit_input_txt) {
                inputTxt = a.getText(index);
            }  else if (index == R.styleable.MyInputEdit_txt_tag_color) {
                tagColor = a.getColor(index, 0xFF0000);
            } else if (index == R.styleable.MyInputEdit_txt_tag_size) {
                // The dimension is already in pixels, so it is set with the PX unit to avoid
                // scaling it again.
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(index, 9));
            } else if (index == R.styleable.MyInputEdit_txtsrc) {
                tagBackground = a.getResourceId(index, 0);
            } else if (index == R.styleable.MyInputEdit_input_ip_set) {
                boolean isIp = a.getBoolean(index, false);
                // The number input type plus a listener limited to digits and the dot.
                if (isIp) {
                    inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    inputView.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                }
            } else if (index == R.styleable.MyInputEdit_input_type) {
                // Values outside 1 to 5 leave the EditText's input type unchanged.
                int type = a.getInt(index, 1);
                switch (type) {
                    case 1://常规
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case 2://数字
                        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3://邮件
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        break;
                    case 4://密码
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                    case 5://电话
                        inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;
                }
            } else if (index == R.styleable.MyInputEdit_input_gravity) {
                // Only 1 (left) and 2 (right) change the gravity; both also centre vertically.
                int grvatiy = a.getInt(index, 1);
                switch (grvatiy) {
                    case 1:
                        inputView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        break;
                    case 2:
                        inputView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        break;
                }
            } else if (index == R.styleable.MyInputEdit_input_length) {//设置最大长度
                int maxLen = a.getInt(index, 20);
                // setFilters replaces any filters already on the EditText.
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            }

        }

        // The TypedArray must not be read after recycle.
        a.recycle();

        // Applied after the loop, so a non-editable setting removes the key listener whatever
        // order the attributes came in.
        if (!editable) {
            inputView.setKeyListener(null);
        }

        // A colour value of 0 counts as not set, so the label keeps its layout colour.
        if (tagColor != 0) tagView.setTextColor(tagColor);

        if (tagBackground > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, tagBackground);
            // setCompoundDrawables needs bounds, so the drawable's intrinsic size is used and it
            // sits left of the label text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tagView.setCompoundDrawables(drawable, null, null, null);
        } else {
            tagView.setCompoundDrawables(null, null, null, null);
            //title文字之间的间距
            int x = ViewUtil.dpToPx(context, 10);
            tagView.setPadding(x, x, x, x);
        }

        tagView.setText(tag);
        inputView.setHint(hint);
        // Text is set only when given, so inflated layout text is not cleared by a missing
        // attribute.
        if (inputTxt != null) inputView.setText(inputTxt);
    }

    public void setMyOnFocusChangeListener(OnFocusChangeListener l) {
        inputView.setOnFocusChangeListener(l);
    }

    public void setSelection(int index) {
        inputView.setSelection(index);
    }


    public Editable getText() {
        return inputView.getText();
    }

    public void setText(String key) {
        inputView.setText(key);
    }

    public void setIsInput(boolean isInput) {
        // Passing false removes the key listener; passing true does nothing, so it cannot make the
        // input editable again.
        if (!isInput) inputView.setKeyListener(null);
    }

    public void addTextWatcher(TextWatcher watcher) {
        inputView.addTextChangedListener(watcher);
    }

    public void setInputType(int type) {
        inputView.setInputType(type);
    }

    public void setText(CharSequence text) {
        inputView.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setInputOnClickListener(OnClickListener onClickListener) {
        inputView.setOnClickListener(onClickListener);
    }

}
