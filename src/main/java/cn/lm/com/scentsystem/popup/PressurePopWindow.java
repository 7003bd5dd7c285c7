/*
 * Lets the user pick one of three pressure levels from a checkable list in a popup and sends the
 * choice to the device. onViewCreated builds the shared state in order, first the empty item list
 * and then the adapter, so loadItems and selectItem only work once the view exists. loadItems
 * supplies the three labels, and selectItem marks one row as checked. Confirm finds the first
 * checked row and passes its index to both the listener and DeviceController.setWorkModel. Every
 * close goes through dismiss, which restores the full background alpha that showAtLocation lowered
 * to 0.8.
 */
package cn.lm.com.scentsystem.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.bean.RvSelectBean;
import cn.lm.com.scentsystem.ui.adapter.PressureAdapter;

import com.cytetor.pop.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

import device.control.DeviceController;

public class PressurePopWindow extends BasePopupWindow implements View.OnClickListener {

    public interface OnPressureSelectListener {
        void onSelect(int pressure);
    }

    private StringBuilder stringBuilder;
    private List<RvSelectBean> pressureItems;

    private PressureAdapter adapter;
    private OnPressureSelectListener selectListener;

    public PressurePopWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    private void initData() {
        stringBuilder = new StringBuilder();
        pressureItems = new ArrayList<>();
    }

    /**
     * Reuses a time-setting layout: the second list is hidden and week_rv carries the pressure
     * rows. The adapter starts with no data until loadItems supplies it.
     */
    private void initViews(View view) {
        RecyclerView rvWeek = view.findViewById(R.id.week_rv);
        RecyclerView rvTime = view.findViewById(R.id.recyclerView);
        rvTime.setVisibility(View.GONE);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        adapter = new PressureAdapter(R.layout.scent_item_dev_set_pressure, null);
        rvWeek.setLayoutManager(new LinearLayoutManager(context));
        rvWeek.setAdapter(adapter);
    }

    /**
     * The row index doubles as the work model value, so the three rows map to 0, 1 and 2. With
     * nothing checked, neither the listener nor the device is called.
     */
    private void confirmSelection() {
        List<RvSelectBean> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCheck()) {
                if (selectListener != null) {
                    selectListener.onSelect(i);
                }
                DeviceController.getInstance().setWorkModel(i);
                break;
            }
        }
    }

    @Override
    public View getPopupView() {
        return contentView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f);
    }

    @Override
    public Animation createExitAnimation() {
        return  AnimationUtils.loadAnimation(context, R.anim.pop_exit);
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_enter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            confirmSelection();
            dismiss();
        }
    }

    @Override
    protected View fetchDecorView() {
        return null;
    }

    @Override
    protected void onViewCreated(View mPopupView) {
        super.onViewCreated(mPopupView);
        // initData has to run before initViews and before any loadItems call, since loadItems adds
        // to pressureItems, which is null until then.
        setOutsideTouchable(false);
        setFocusable(false);
        initData();
        initViews(mPopupView);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.8f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_item_dev_set_time;
    }

    public void loadItems() {
        pressureItems.add(new RvSelectBean(false, context.getString(R.string.dev_pressure1)));
        pressureItems.add(new RvSelectBean(false, context.getString(R.string.dev_pressure2)));
        pressureItems.add(new RvSelectBean(false, context.getString(R.string.dev_pressure3)));
        if (adapter != null) {
            adapter.setNewData(pressureItems);
        }
    }

    /**
     * Checks only the row at index and clears every other row. An index outside 0..size-1 leaves
     * all rows unchecked, so confirm then sends nothing. Does nothing before the adapter exists.
     */
    public void selectItem(int index) {
        if (adapter != null) {
            List<RvSelectBean> items = adapter.getData();
            for (int i = 0; i < items.size(); i++) {
                if (i == index) {
                    items.get(index).setCheck(true);
                } else {
                    items.get(i).setCheck(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectListener(OnPressureSelectListener listener) {
        this.selectListener = listener;
    }

}
