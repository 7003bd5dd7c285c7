/*
 * Shows a small dropdown menu with three text items and reports which one was tapped as an index
 * from 0 to 2 through OnMenuClickListener, closing the menu after each tap. The items are found in
 * onViewCreated; the personal item is hidden when the user is not logged in. Callers can show or
 * hide the system and BLE items afterwards.
 */
package cn.lm.com.scentsystem.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.lm.com.scentsystem.R;

import com.cytetor.base.BaseApplication;
import com.cytetor.pop.BasePopupWindow;

public class MenuPopup extends BasePopupWindow {

    private OnMenuClickListener listener;

    private TextView myTv,systemTv,bleTv;

    public MenuPopup(Activity context) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each of the three ids dismisses the menu, even when no listener is set. Other ids do
     * nothing.
     */
    private void onMenuClick(View v) {
        int id = v.getId();
        if (id == R.id.my_tv) {
            if (null != listener)
                listener.onMenuClick(v, 0);
            dismiss();
        } else if (id == R.id.system_tv) {
            if (null != listener)
                listener.onMenuClick(v, 1);
            dismiss();
        } else if (id == R.id.ble_tv) {
            if (null != listener)
                listener.onMenuClick(v, 2);
            dismiss();
        }
    }

    /**
     * Only chipType 3 shows the item. Before the view is created, bleTv is null and the call has
     * no effect.
     */
    public void updateBleVisibility(int chipType) {
        boolean isBleDevice = chipType == 3;
        if (bleTv != null) {
            bleTv.setVisibility(isBleDevice ? View.VISIBLE : View.GONE);
        }
    }

    public void updateSystemVisibility(boolean isSystem) {
        if (systemTv != null)
            systemTv.setVisibility(isSystem ? View.VISIBLE : View.GONE);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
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
    protected void onViewCreated(View mPopupView) {
        super.onViewCreated(mPopupView);

        setOutsideTouchable(true);
        setFocusable(true);
        myTv = mPopupView.findViewById(R.id.my_tv);
        systemTv = mPopupView.findViewById(R.id.system_tv);
        bleTv = mPopupView.findViewById(R.id.ble_tv);

        // The item is hidden only for a logged-out user, and only when the view is created;
        // logging in later does not show it again.
        if (!BaseApplication.getInstance().isLogin())
            myTv.setVisibility(View.GONE);

        myTv.setOnClickListener(this::onMenuClick);
        systemTv.setOnClickListener(this::onMenuClick);
        bleTv.setOnClickListener(this::onMenuClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_menu;
    }

    public interface OnMenuClickListener {
        void onMenuClick(View v, int which);
    }
}
