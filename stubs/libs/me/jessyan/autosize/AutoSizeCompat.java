// Stand-in for AutoSize (me.jessyan:autosize, not on Maven Central): density adaptation of a
// Resources object. Pass-through: the resources keep the system density.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    private AutoSizeCompat() {}

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
