/*
 * Dialog base with a shared title, content frame, and confirm and cancel buttons. onCreateView
 * inflates layout_base_dialog once, sets up the views and their aliases, and applies the title
 * argument. It then lets the subclass fill the frame in initView and hides the frame if it is
 * still empty. Clicks on both buttons reach onClick, which runs the subclass hooks and the confirm
 * listener before dismissing. The view is kept across recreations, bound with ButterKnife each
 * time and unbound in onDestroyView.
 */
package com.cytetor.base;

import help.config.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener{

    private View rootView;
    private ConfirmListener listener;
    protected Unbinder unbinder;
    protected TextView confirmButton;
    protected TextView cancelButton;
    protected TextView titleText;
    protected View lineView;
    protected FrameLayout frameLayout;
    // The same views under the names some dialogs use.
    protected TextView txtPositive, txtNegative, cancelView;
    protected View viewDivider, dividerView, contentPanel, contentLayout;
    protected FrameLayout contentFrame, contentContainer;

    public interface ConfirmListener{
        void onConfirm(BaseDialogFragment fragment);
    }

    public interface OnConfirmListener extends ConfirmListener{}

    public interface OnButtonClickListener{
        void onButtonClick(BaseDialogFragment fragment);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {setConfirmListener(listener);}

    // The button is confirm (ConfirmDialog hides cancel).
    public void setOnButtonClickListener(OnButtonClickListener listener) {setConfirmListener(listener::onButtonClick);}

    protected void initTitleFromArgs(){
        Bundle bundle = getArguments();
        // Without arguments, or with a missing or empty title, the layout's own title text stays.
        if(bundle == null) return;
        String title = bundle.getString("title");
        if(!TextUtils.isEmpty(title))
            titleText.setText(title);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm always runs onConfirmClick, but the dialog dismisses only when a listener is
        // set; with none it stays open for the subclass to handle.
        if(v.getId() == R.id.confirm){
            onConfirmClick();
            if(listener != null){
                listener.onConfirm(this);
                dismiss();
            }
        }else if(v.getId() == R.id.cancel){
            // Cancel runs onCancelClick and always dismisses.
            onCancelClick();
            dismiss();
        }
    }

    //子类重写点击事件
    protected void onConfirmClick(){onPositiveClick();}

    protected void onPositiveClick(){}

    protected void onCancelClick(){onNegativeClick();}

    protected void onNegativeClick(){}

    //子类在此填充内容
    protected void initView(){}

    // Hides the content frame when nothing was put in it.
    protected void hideExtraViews(){
        // Runs after initView, so content a subclass adds to the frame there keeps the frame
        // visible.
        if(frameLayout.getChildCount() == 0) frameLayout.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initTitleFromArgs, initView and hideExtraViews run only the first time; a recreated view
        // keeps its earlier state.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.layout_base_dialog, container, false);
            frameLayout = rootView.findViewById(R.id.frameLayout);
            confirmButton = rootView.findViewById(R.id.confirm);
            cancelButton = rootView.findViewById(R.id.cancel);
            lineView = rootView.findViewById(R.id.line);
            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            titleText = rootView.findViewById(R.id.title);
            txtPositive = confirmButton;
            txtNegative = cancelView = cancelButton;
            viewDivider = dividerView = lineView;
            contentFrame = contentContainer = frameLayout;
            contentPanel = contentLayout = rootView;
            initTitleFromArgs();
            initView();
            hideExtraViews();
        }
        // A reused view may still be attached to an old container, and a view can have only one
        // parent, so adding it again without detaching it would throw.
        if(rootView.getParent() instanceof ViewGroup){
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Binding runs on each creation, matching the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
