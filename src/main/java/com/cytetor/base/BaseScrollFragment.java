/*
 * Base fragment whose page is split into head, content and bottom areas inside one root view; it
 * reports to a host that implements FragmentListener. The listener is taken from the host in
 * onAttach and again in onCreateView, and cleared in onDestroyView and onDetach. initData runs in
 * onCreate before any view exists. onCreateView then finds the three areas and calls initView,
 * initListener and initTitle in that order before announcing the page's tag. Subclasses fill the
 * areas with setContentLayout, setHeadView and setBottomView.
 */
package com.cytetor.base;

import app.common.R;
import app.log.LogUtil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.cytetor.dialog.LoadingDialog;

/**
 * 基础Fragment，布局分为头部、中间内容和底部三个区域
 */
public abstract class BaseScrollFragment extends BaseCancelFragment implements View.OnTouchListener {
    protected Context context;
    protected View contentView;
    public FragmentListener listener;
    /**
     * Sent to the host through onPageSelected; it stays empty unless a subclass sets it.
     */
    public String tag = "";
    private View rootView;
    private LinearLayout baseLayout;
    public LinearLayout bottomLayout;
    public FrameLayout headLayout;

    public void onLeftBarClick() {
        LogUtil.log("base", "bar_left");
    }

    public void showLoadingDialog() {
        LoadingDialog.showLoading(context);
    }

    public void hideLoadingDialog() {
        LoadingDialog.dismiss();
    }

    /**
     * Works only after setContentLayout has set contentView.
     */
    public View findChildView(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null instead of failing the
        // attach; the stack trace is still printed.
        try {
            listener = (FragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            listener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Runs before onCreateView, so implementations cannot use views here, though context is
        // already set.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_base_fragment, container, false);
        // Read again because onDestroyView clears the listener, and a fragment whose view is
        // rebuilt gets no new onAttach.
        if (getActivity() instanceof FragmentListener) {
            listener = (FragmentListener) getActivity();
        }
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            rootView = null;
        }
        if (listener != null) {
            listener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    //当Fragment改变时 处理注意事件
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to visible notifies the host, which lets a host that shows and hides
        // fragments track the current page by its tag.
        if (!hidden) {
            if (listener != null) {
                listener.onPageSelected(tag);
            }
        }
    }

    private void setupViews() {
        // onTouch below always returns true, so touches that reach the root are consumed and do
        // not pass to views behind this fragment.
        rootView.setOnTouchListener(this);
        baseLayout = (LinearLayout) rootView.findViewById(R.id.layout_base_f);
        headLayout = (FrameLayout) rootView.findViewById(R.id.layout_parent_head);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_parent_bottom);
        initView();
        initListener();
        initTitle();
        // The page is announced only after all three init hooks, so the host sees a fully set-up
        // page.
        if (listener != null) {
            listener.onPageSelected(tag);
        }
    }

    /**
     * 设置底部布局
     */
    public void setBottomView(View view) {
        bottomLayout.removeAllViews();
        bottomLayout.addView(view);
    }

    /**
     * 设置头部的View
     */
    public void setHeadView(View view) {
        headLayout.removeAllViews();
        headLayout.addView(view);

    }

    public void setSuspensionHeadView(View view, boolean hasSuspension) {
        headLayout.removeAllViews();
        headLayout.addView(view);
    }


    public void loadImage(String imgUrl, ImageView imageView) {
        // A null or empty URL loads nothing, and the image keeps what it already shows.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(imageView).load(imgUrl).into(imageView);
        }
    }

    public abstract void initListener();

    public abstract void initData();

    public abstract void initView();

    public abstract void initTitle();

    public void setRootBackground(@DrawableRes int resId) {
        rootView.setBackgroundResource(resId);
    }

    /**
     * 设置中间内容部分
     *
     * @param layoutId 布局文件
     */
    public void setContentLayout(@LayoutRes int layoutId) {
        // Inflated without a parent, so the given layout's own root layout params are dropped. It
        // needs context from onCreate and baseLayout from setupViews, so call it from initView or
        // later; it replaces any earlier content.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        baseLayout.removeAllViews();
        baseLayout.addView(contentView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
