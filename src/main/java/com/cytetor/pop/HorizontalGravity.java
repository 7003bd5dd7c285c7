package com.cytetor.pop;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained, so these are plain ints checked only by lint. In calculateHorizontalOffset,
 * FILL and any unlisted value leave the offset unchanged.
 */
@IntDef({HorizontalGravity.CENTER, HorizontalGravity.LEFT, HorizontalGravity.RIGHT, HorizontalGravity.FILL, HorizontalGravity.ALIGN_END})
@Retention(RetentionPolicy.SOURCE)
public @interface HorizontalGravity {
    /**
     * floating parallel to the TARGET, at the center of TARGET
     */
    int CENTER = 0;

    /**
     * floating parallel to the TARGET, at the left of TARGET
     */
    int LEFT = 1;

    /**
     * floating parallel to the TARGET, at the right of TARGET
     */
    int RIGHT = 2;

    /**
     * just like {@link android.widget.PopupWindow}
     */
    int FILL = 3;

    /**
     * align the end of POPUP and the end of TARGET
     */
    int ALIGN_END = 4;
}
