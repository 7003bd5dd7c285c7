/*
 * Declares what BasePopupWindow needs from a popup: the layout to inflate and the view to animate.
 */
package com.cytetor.pop;

import android.view.View;

public interface PopupContent {
    /**
     * 获取显示的layout
     */
    int getLayoutId();

    /**
     * 获取要显示的view
     */
    View getPopupView();
}
