/*
 * Fragment base that places a subclass layout inside a shared pull-to-refresh container.
 * onCreateView inflates the container, turns refresh on and load-more off, and inflates
 * getLayoutId into the inner frame. It then binds ButterKnife to the whole view and calls
 * initViews. onDestroyView releases the binding, and subclasses end refresh or load-more through
 * stopRefreshing and finishLoad.
 */
package com.cytetor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.common.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class BaseRefreshFragment extends BaseCancelFragment {
    Unbinder unbinder;
    public SmartRefreshLayout refreshLayout;
    public Context context;
    /**
     * Valid only after onCreateView has set refreshLayout. Clearing the no-more-data flag lets
     * load-more run again after a refresh.
     */
    public void stopRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.setNoMoreData(false);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_refreshlayout, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.layout);
        // The subclass layout is attached straight into the frame so its views exist before
        // ButterKnife binds, which is why binding comes after this line.
        inflater.inflate(getLayoutId(), layout, true);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateView, so this relies on the view having been created.
        unbinder.unbind();
    }
    public abstract int getLayoutId();
    public void initViews(View view) {
    }
    /**
     * true ends a load-more normally; false ends it and marks that no more data remains, a mark
     * that stopRefreshing clears.
     */
    public void finishLoad(boolean change) {
        if (change) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
