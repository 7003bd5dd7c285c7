/*
 * Shows a two-row choice list in a popup and passes the index of the checked row to the caller
 * when Confirm is pressed. initList builds the rows and adapter in onViewCreated, setLanguage
 * re-checks a row from a language code, and onClick handles Cancel and Confirm. showAtLocation
 * dims the background to 0.8 and dismiss restores it to 1.
 */
package cn.lm.com.scentsystem.popup;

import android.app.Activity;
import android.text.TextUtils;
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

/**
 * Two-row choice popup ("English" first, then "简体中文"). On confirm it reports the index of the
 * checked row through PressurePopWindow.OnPressureSelectListener.
 */
public class PressurePopup extends BasePopupWindow implements View.OnClickListener {

    private PressurePopWindow.OnPressureSelectListener listener;

    private ArrayList<RvSelectBean> items;
    private PressureAdapter adapter;

    public PressurePopup(Activity context, int width, int height) {
        super(context, width, height);
    }

    // Reports the index of the first checked item
    private void notifySelection() {
        // Only the first checked row is reported. If no row is checked, or no listener is set,
        // nothing is reported.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCheck()) {
                if (listener != null)
                    listener.onSelect(i);
                break;
            }
        }
    }

    private void initList(final View view) {
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        items = new ArrayList<>();
        // PressureAdapter shows these beans; the confirmed index follows this order, so row 0 is
        // English.
        items.add(new RvSelectBean(true, "English"));
        items.add(new RvSelectBean(false, "简体中文"));
        RecyclerView rv = view.findViewById(R.id.week_rv);
        view.findViewById(R.id.recyclerView).setVisibility(View.GONE);
        adapter = new PressureAdapter(R.layout.scent_item_dev_set_pressure, items);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
    }

    /**
     * Only "en" checks row 0; any other value, null included, checks row 1. This needs initList to
     * have run first, because items is null before then.
     */
    public void setLanguage(String lan) {
        if (TextUtils.equals(lan, "en")) {
            items.get(0).setCheck(true);
            items.get(1).setCheck(false);
        } else {
            items.get(0).setCheck(false);
            items.get(1).setCheck(true);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(PressurePopWindow.OnPressureSelectListener listener) {
        this.listener = listener;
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
        return AnimationUtils.loadAnimation(context, R.anim.pop_exit);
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
            // Dismissing first restores the background alpha before the listener runs.
            dismiss();
            notifySelection();
        }
    }

    @Override
    protected void onViewCreated(View mPopupView) {
        super.onViewCreated(mPopupView);
        setOutsideTouchable(false);
        setFocusable(true);
        initList(mPopupView);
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

    @Override
    protected View fetchDecorView() {
        return null;
    }

    public interface OnSelectListener {
        void onSelect(int date);
    }
}
