/*
 * Holds a view built once by createView and binds data to it through setData. The view is tagged
 * with this holder so the holder can be found from the view.
 */
package cn.lm.com.scentsystem.ui.adapter;

import android.content.Context;
import android.view.View;

public abstract class BaseDataView<T> {
    public Context context;
    private View view;
    private T data;

    public BaseDataView(Context mContext) {
        context = mContext;
        // This runs before subclass field initializers, so createView must not depend on them.
        view = createView();
        view.setTag(this);
    }

    public android.view.View getView() {
        return view;
    }

    public abstract View createView();

    public void setData(T detailInfo) {
        this.data = detailInfo;
        bindData(detailInfo);
    }

    public abstract void bindData(T detailInfo);

}
