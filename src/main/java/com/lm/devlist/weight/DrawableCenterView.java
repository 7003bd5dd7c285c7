/*
 * An edit field that, while empty, draws its left compound drawable and hint as one block centered
 * across the view, and once text is entered drops the drawable and centers the text alone. The
 * left drawable is captured once at construction, a text watcher removes or restores it, and
 * onDraw shifts the canvas before the normal drawing.
 */
package com.lm.devlist.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class DrawableCenterView extends AppCompatEditText {
    /**
     * Left drawable as applied during construction, null if none was given; kept so it can be put
     * back after being cleared.
     */
    private Drawable leftDrawable;

    public DrawableCenterView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DrawableCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public DrawableCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Read after super() so drawables from the layout attributes are already set; the array is
        // ordered left, top, right, bottom.
        Drawable[] drawables = getCompoundDrawables();
        leftDrawable = drawables[0];
        // Show the left drawable only while the field is empty
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    setCompoundDrawables(null, null, null, null);
                } else {
                    setCompoundDrawables(leftDrawable, null, null, null);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Editable editable = getText();
        if (null == editable || "".equals(editable.toString())) {

            // Start gravity puts drawable and hint at the left edge, which the translate below
            // moves to the middle.
            this.setGravity(Gravity.START);
            if (leftDrawable != null) {
                // Shift the canvas so that drawable and hint are centered together
                String strValue = getHint().toString();
                final TextPaint paint = getPaint();
                float textWidth = paint.measureText(strValue);
                float drawableWidth = leftDrawable.getIntrinsicWidth();

                int drawablePadding = getCompoundDrawablePadding();
                // Example: a 100 px hint, 48 px drawable and 12 px padding in a 400 px view give
                // 160 px, so the canvas moves right by 120 px.
                float allWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - allWidth) / 2, 0);
            }
        } else {
            this.setGravity(Gravity.CENTER);
        }
        super.onDraw(canvas);
    }

}
