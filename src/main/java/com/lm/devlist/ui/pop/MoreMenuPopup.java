/*
 * Popup menu with three entries, connect, scan and add, each reported through MenuListener.
 * onViewCreated sets this class as the click listener for all three views. onClick forwards the
 * tapped entry to the listener if one is set, then dismisses the popup. Enter and exit animations
 * are loaded from the menu_enter and menu_exit resources.
 */
package com.lm.devlist.ui.pop;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytetor.pop.BasePopupWindow;
import com.lm.devlist.R;

/**
 * @Business More menu popup
 */
public class MoreMenuPopup extends BasePopupWindow implements View.OnClickListener {

    private MenuListener mListener;

    public MoreMenuPopup(Activity context) {
        // Both size arguments are -2, the value of Android's WRAP_CONTENT constant.
        super(context, -2, -2);
    }

    public void setMenuListener(MenuListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dl_pop_more_set;
    }

    @Override
    public Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.menu_exit);
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.menu_enter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.connect_tv) {
            if (mListener != null) {
                mListener.onConnectClicked();
            }
        } else if (id == R.id.scan_tv) {
            if (mListener != null) {
                mListener.onScanClicked();
            }
        } else if (id == R.id.add_tv) {
            if (mListener != null) {
                mListener.onAddClicked();
            }
        }

        // Runs for every click, so the popup closes even when no listener is set or the id matches
        // none of the entries.
        dismiss();
    }

    @Override
    protected void onViewCreated(View popupView) {
        View connectView = popupView.findViewById(R.id.connect_tv);
        connectView.setOnClickListener(this);
        View scanView = popupView.findViewById(R.id.scan_tv);
        scanView.setOnClickListener(this);
        View addView = popupView.findViewById(R.id.add_tv);
        addView.setOnClickListener(this);
    }

    public interface MenuListener {
        void onConnectClicked();

        void onScanClicked();

        void onAddClicked();
    }
}
