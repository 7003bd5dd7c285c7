/*
 * Shows a CascadingMenuView in a full-screen popup window, passing each selection to a registered
 * listener and then closing. The menu is built once, in the constructor, from the areas given
 * there.
 */
package com.eltetor;

import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class CascadingPopupWindow extends PopupWindow {

    private OnMenuSelectListener selectListener;
    private CascadingMenuView menuView;
    private Context context;
    private ArrayList<Area> areas = null;

    public CascadingPopupWindow(Context context, ArrayList<Area> areas) {
        super(context);
        this.context = context;
        this.areas = areas;
        // setup runs here, so the menu view takes the areas passed to this constructor.
        setup();
    }

    public void setup() {
        this.menuView = new CascadingMenuView(this.context, areas);
        this.setContentView(menuView);
        // MATCH_PARENT in both directions makes the popup as wide and tall as the space it is
        // shown in.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.menuView.setCascadingMenuViewOnSelectListener(new PopupSelectListener());
    }

    public void setAreas(ArrayList<Area> areas) {
        this.areas = areas;
    }

    public void setOnSelectListener(OnMenuSelectListener menuViewOnSelectListener) {
        this.selectListener = menuViewOnSelectListener;
    }

    class PopupSelectListener implements OnMenuSelectListener {
        @Override
        public void onSelect(Area area1, Area area2, Area area3) {
            // Without a listener the selection is ignored and the popup stays open.
            if (selectListener != null) {
                selectListener.onSelect(area1, area2, area3);
                dismiss();
            }
        }
    }
}
