/*
 * Shows a list popup built through a Builder that collects item texts and optional per-item
 * colors. build() creates the popup at full width and wrapped height. The superclass constructor's
 * onViewCreated call creates the RecyclerView adapter before setupItems fills it. Item clicks go
 * to an OnItemClickListener together with the popup and adapter, and the bottom view dismisses
 * through the overridden bottom exit animation.
 */
package com.cytetor.pop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.adapter.BottomPopAdapter;
import com.cytetor.bean.BottomPopBean;

import help.config.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomPop extends BasePopupWindow {
    private BottomPopAdapter adapter;
    private OnItemClickListener listener;

    /**
     * Pairs each text with the color at the same index, using 0 when the array is null or too
     * short. Example: texts a, b, c with colors {red} give red, 0, 0. The adapter already exists
     * here because the super constructor has run onViewCreated.
     */
    private void setupItems(Builder builder) {
        List<String> texts = builder.getTxts();
        int[] colors = builder.getColors();
        List<BottomPopBean> list = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++)
            list.add(new BottomPopBean(texts.get(i), colors != null && i < colors.length ? colors[i] : 0));
        adapter.setNewData(list);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Clicks are dropped silently until a listener is set.
        if (listener != null)
            listener.onItemClick(this, this.adapter, position);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_bottom;
    }

    @Override
    public Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_exit);
    }

    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_enter);
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // Clears the outside-touchable flag that init turned on.
        setOutsideTouchable(false);
        setFocusable(true);

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no data; setupItems supplies the list after construction.
        adapter = new BottomPopAdapter(R.layout.adapter_pop_list, null);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.bottom_tv).setOnClickListener(v -> onCancelClicked(v));
    }

    private BottomPop(Activity activity, Builder builder) {
        // Instances come only from Builder.build(); the width matches the parent, and the height
        // wraps the list.
        super(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupItems(builder);
    }

    @Override
    protected boolean isBackgroundDimmed() {
        return true;
    }

    public static class Builder implements Serializable {
        private List<String> txts;

        /**
         * The text list is never null, so setupItems can iterate it even when setTxt is never
         * called.
         */
        public Builder(Activity activity) {
            txts = new ArrayList<>();
            this.activity = activity;
        }

        public BottomPop build() {
            return new BottomPop(activity, this);
        }

        private int[] colors;
        private Activity activity;

        public int[] getColors() {
            return colors;
        }

        public List<String> getTxts() {
            return txts;
        }

        /**
         * Replaces any texts set earlier instead of appending to them.
         */
        public Builder setTxt(String... txt) {
            txts.clear();
            txts.addAll(Arrays.asList(txt));
            return this;
        }

        public Builder setTxtColor(int... color) {
            // Keeps the given array itself, so later changes to that array show up in the next
            // build().
            this.colors = color;
            return this;
        }

        public Builder setTxt(List<String> list) {
            txts.clear();
            txts.addAll(list);
            return this;
        }
    }

    /**
     * Receives the popup and adapter so the handler can read the clicked item or dismiss.
     */
    public interface OnItemClickListener {
        void onItemClick(BottomPop pop, BottomPopAdapter adapter, int pos);
    }
}
