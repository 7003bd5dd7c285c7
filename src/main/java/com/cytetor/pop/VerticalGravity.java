package com.cytetor.pop;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained plain ints. BELOW needs no adjustment because showAsDropDown already starts at
 * the anchor's bottom. Unlisted values behave the same way.
 */
@IntDef({VerticalGravity.CENTER, VerticalGravity.ABOVE, VerticalGravity.BELOW, VerticalGravity.ALIGN_BOTTOM, VerticalGravity.ALIGN_TOP})
@Retention(RetentionPolicy.SOURCE)
public @interface VerticalGravity {
    /**
     * floating parallel to the TARGET, at the center of TARGET
     */
    int CENTER = 0;

    /**
     * floating on the top of TARGET
     */
    int ABOVE = 1;

    /**
     * floating below the TARGET
     */
    int BELOW = 2;
    /**
     * 底部对齐
     */
    int ALIGN_BOTTOM = 3;
    /**
     * 顶部对齐
     */
    int ALIGN_TOP = 4;
}
