/*
 * Binds ActivityFindPsw's eleven view fields to their layout ids and routes clicks on
 * txt_phone_country, auth_timer and b_refer to onViewClicked. Each of those three views is kept in
 * a field so that unbind can remove its listener. unbind clears every bound field and fails if
 * called twice. The one-argument constructor looks views up in the activity's decor view, so the
 * content view must already be set.
 */
package cn.lm.com.scentsystem.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lm.com.scentsystem.R;

public class ActivityFindPsw_ViewBinding implements Unbinder {
    private ActivityFindPsw target;

    /**
     * These fields hold the click targets only for unbind; the activity's own fields are nulled
     * separately.
     */
    private View countryClickView;
    private View authTimerView;
    private View referClickView;

    @UiThread
    public ActivityFindPsw_ViewBinding(ActivityFindPsw target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityFindPsw_ViewBinding(final ActivityFindPsw target, View source) {
        this.target = target;

        target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.img, "field 'phoneNumberTv'", ImageView.class);
        // Looked up once as a plain View so the same instance gets both the cast field and the
        // listener; the description string is used in the error if the id is missing.
        View view = Utils.findRequiredView(source, R.id.txt_phone_country, "field 'countryTv' and method 'onViewClicked'");
        target.countryTv = Utils.castView(view, R.id.txt_phone_country, "field 'countryTv'", TextView.class);
        countryClickView = view;
        // DebouncingOnClickListener ignores further clicks that arrive before the current one has
        // been handled, so one quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.eUser = Utils.findRequiredViewAsType(source, R.id.e_user, "field 'eUser'", EditText.class);
        target.ePsw = Utils.findRequiredViewAsType(source, R.id.e_psw, "field 'ePsw'", EditText.class);
        target.ePswSure = Utils.findRequiredViewAsType(source, R.id.e_psw_sure, "field 'ePswSure'", EditText.class);
        target.eAuth = Utils.findRequiredViewAsType(source, R.id.e_auth, "field 'eAuth'", EditText.class);
        // The view variable is reused for each clickable view, which is why authTimerView keeps
        // its own reference.
        view = Utils.findRequiredView(source, R.id.auth_timer, "field 'authTimer' and method 'onViewClicked'");
        target.authTimer = Utils.castView(view, R.id.auth_timer, "field 'authTimer'", TextView.class);
        authTimerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_refer, "field 'bRefer' and method 'onViewClicked'");
        target.bRefer = Utils.castView(view, R.id.b_refer, "field 'bRefer'", Button.class);
        referClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.emailRb = Utils.findRequiredViewAsType(source, R.id.email_rb, "field 'emailRb'", RadioButton.class);
        target.smsRb = Utils.findRequiredViewAsType(source, R.id.sms_rb, "field 'smsRb'", RadioButton.class);
        target.regRg = Utils.findRequiredViewAsType(source, R.id.reg_rg, "field 'regRg'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityFindPsw target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNumberTv = null;
        target.countryTv = null;
        target.eUser = null;
        target.ePsw = null;
        target.ePswSure = null;
        target.eAuth = null;
        target.authTimer = null;
        target.bRefer = null;
        target.emailRb = null;
        target.smsRb = null;
        target.regRg = null;

        // Removing the listeners drops their references to the activity, whose fields were already
        // nulled above.
        countryClickView.setOnClickListener(null);
        countryClickView = null;
        authTimerView.setOnClickListener(null);
        authTimerView = null;
        referClickView.setOnClickListener(null);
        referClickView = null;
    }
}
