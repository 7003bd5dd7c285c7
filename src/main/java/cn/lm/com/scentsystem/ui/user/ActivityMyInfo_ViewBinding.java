/*
 * Connects ActivityMyInfo's annotated fields and its three click targets to the views of its
 * layout, and undoes this on unbind. Views are looked up under the given source, which is the
 * window's decor view by default, and a missing id or wrong type fails at bind time. The sex row,
 * phone-bind text and WeChat-bind text all route taps to the single onViewClicked, which switches
 * on the view id. The click views are kept in their own fields so unbind can remove their
 * listeners after the target's fields are nulled.
 */
package cn.lm.com.scentsystem.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

import com.cytetor.widget.MyInputEdit;

public class ActivityMyInfo_ViewBinding implements Unbinder {
    private ActivityMyInfo target;

    /**
     * These fields are held only so unbind can detach the listeners. txtWxBindView has no matching
     * field on the target.
     */
    private View layoutSexView;
    private View txtBindView;
    private View txtWxBindView;

    @UiThread
    public ActivityMyInfo_ViewBinding(ActivityMyInfo target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityMyInfo_ViewBinding(final ActivityMyInfo target, View source) {
        this.target = target;
        View view;
        target.txtInfoName = Utils.findRequiredViewAsType(source, R.id.txt_info_name, "field 'txtInfoName'", MyInputEdit.class);
        view = Utils.findRequiredView(source, R.id.layout_sex, "field 'layoutSex' and method 'onViewClicked'");
        target.layoutSex = Utils.castView(view, R.id.layout_sex, "field 'layoutSex'", LinearLayout.class);
        layoutSexView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables itself on
        // the main thread, and passes the tapped view on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtSex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'txtSex'", TextView.class);
        target.txtInfoCall = Utils.findRequiredViewAsType(source, R.id.txt_info_call, "field 'txtInfoCall'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_bind, "field 'txtBind' and method 'onViewClicked'");
        target.txtBind = Utils.castView(view, R.id.txt_bind, "field 'txtBind'", TextView.class);
        txtBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtInfoLocation = Utils.findRequiredViewAsType(source, R.id.txt_info_location, "field 'txtInfoLocation'", EditText.class);
        target.wxLL = Utils.findRequiredViewAsType(source, R.id.wx_ll, "field 'wxLL'", LinearLayout.class);
        // Only a listener is attached here, since no field is bound to txt_wx_bind.
        view = Utils.findRequiredView(source, R.id.txt_wx_bind, "method 'onViewClicked'");
        txtWxBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMyInfo target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtInfoName = null;
        target.layoutSex = null;
        target.txtSex = null;
        target.txtInfoCall = null;
        target.txtBind = null;
        target.txtInfoLocation = null;
        target.wxLL = null;

        layoutSexView.setOnClickListener(null);
        layoutSexView = null;
        txtBindView.setOnClickListener(null);
        txtBindView = null;
        txtWxBindView.setOnClickListener(null);
        txtWxBindView = null;
    }
}
