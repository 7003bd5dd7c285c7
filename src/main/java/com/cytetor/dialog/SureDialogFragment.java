/*
 * Confirm-style dialog fragment configured by a Serializable Builder. The Builder travels in the
 * fragment arguments under the key "builder". onCreateView reads it back and applies the title,
 * content, button texts, cancel button, divider lines, image and background. Each value only
 * overrides the layout default when it is non-empty or non-zero. Clicking sure or cancel calls the
 * matching optional listener and then dismisses. The listeners are plain fields set through
 * setters, so unlike the Builder they are not carried in the arguments.
 */
package com.cytetor.dialog;

import com.cytetor.config.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * Description：点击确定
 */
public class SureDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Both listeners are optional. A click with no listener set just dismisses.
     */
    private OnSureClickListener sureListener;
    private OnCancelClickListener cancelListener;

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnSureClickListener {
        void onSureClick();
    }

    /**
     * The Builder is stored as a Serializable in the argument Bundle, so it survives fragment
     * recreation. Builder.build() comes through here.
     */
    public static SureDialogFragment newInstance(Builder builder) {
        SureDialogFragment fragment = new SureDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("builder", builder);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored. Each listener call runs before dismiss().
        int i = v.getId();
        if (i == R.id.txt_cancel) {
            if (cancelListener != null) {
                cancelListener.onCancelClick();
            }
            dismiss();
        } else if (i == R.id.txt_sure) {
            if (sureListener != null) {
                sureListener.onSureClick();
            }

            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL combined with a custom theme, applied in onCreate before the dialog is
        // created.
        int style = STYLE_NORMAL;
        int theme = R.style.stytle_t50;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflater comes from getContext() rather than the one passed in. It is attached to
        // container only for layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure2, container, false);
        /**
         * 设置Fragment显示,点击外界不会消失
         */
        setCancelable(false);
        //加载视图
        TextView txt_title = view.findViewById(R.id.txt_title);
        TextView txt_content = view.findViewById(R.id.txt_content);
        TextView txt_cancel = view.findViewById(R.id.txt_cancel);
        TextView txt_sure = view.findViewById(R.id.txt_sure);
        ImageView img_content = view.findViewById(R.id.img_content);
        RelativeLayout layout = view.findViewById(R.id.layout);
        View view_line = view.findViewById(R.id.line);
        View view_line_top = view.findViewById(R.id.line_top);
        // Missing arguments or a missing builder leave every view as the layout defines it. The
        // click listeners are still attached afterwards.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Builder builder = (Builder) arguments.getSerializable("builder");
            if (builder != null) {
                String title = builder.getTitle();
                String content = builder.getContent();
                String sureTxt = builder.getSureTxt();
                String cancelTxt = builder.getCancelTxt();
                int imgId = builder.getImgId();
                boolean cancelShow = builder.isCancelShow();
                boolean lineShow = builder.isLineShow();
                int bgImgId = builder.getBgImgId();

                // Null or empty strings keep the layout's own text, e.g. an unset cancelTxt leaves
                // the default cancel label.
                if (!TextUtils.isEmpty(title)) {
                    txt_title.setText(title);
                }
                if (!TextUtils.isEmpty(content)) {
                    txt_content.setText(content);
                }
                if (!TextUtils.isEmpty(sureTxt)) {
                    txt_sure.setText(sureTxt);
                }
                if (!TextUtils.isEmpty(cancelTxt)) {
                    txt_cancel.setText(cancelTxt);
                }
                // This only switches views on. When cancelShow is false, the cancel button and its
                // divider keep whatever visibility the layout gives them.
                if (cancelShow) {
                    txt_cancel.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                }
                // A resource id of 0 means "no image", because valid resource ids are non-zero.
                if (imgId != 0) {
                    img_content.setImageResource(imgId);
                    img_content.setVisibility(View.VISIBLE);
                }
                if (lineShow) {
                    view_line_top.setVisibility(View.VISIBLE);
                }
                // When bgImgId is 0, the layout's own background stays in place.
                if (bgImgId != 0) {
                    layout.setBackgroundResource(bgImgId);
                }

            }
        }
        // Both buttons are wired even if the cancel button stays hidden.
        txt_sure.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
        return view;
    }


    /**
     * All fields are primitives or Strings, so the Builder serializes into the Bundle without
     * extra work. Each setter returns this for chaining, and unset fields default to null, 0 or
     * false.
     */
    public static class Builder implements Serializable {
        private int bgImgId;
        private String title;
        private String content;
        private String sureTxt;
        private String cancelTxt;
        private int imgId;
        private boolean isCancelShow;
        private boolean isLineShow;
        private boolean isCenter;

        /**
         * This creates a new fragment each time. Changing the Builder after build() has no effect
         * on an existing fragment.
         */
        public SureDialogFragment build() {

            return SureDialogFragment.newInstance(this);
        }

        public int getBgImgId() {
            return bgImgId;
        }

        public String getCancelTxt() {
            return cancelTxt;
        }

        public String getContent() {
            return content;
        }

        public int getImgId() {
            return imgId;
        }

        public String getSureTxt() {
            return sureTxt;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCancelShow() {
            return isCancelShow;
        }

        public boolean isCenter() {
            return isCenter;
        }

        public boolean isLineShow() {
            return isLineShow;
        }

        public Builder setBgImgId(int bgImgId) {
            this.bgImgId = bgImgId;
            return this;
        }


        public Builder setCancelShow(boolean cancelShow) {
            this.isCancelShow = cancelShow;
            return this;
        }


        public Builder setCancelTxt(String cancelTxt) {
            this.cancelTxt = cancelTxt;
            return this;
        }

        public Builder setCenter(boolean center) {
            isCenter = center;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setImgId(int imgId) {
            this.imgId = imgId;
            return this;
        }

        public Builder setLineShow(boolean lineShow) {
            this.isLineShow = lineShow;
            return this;
        }


        public Builder setSureTxt(String sureTxt) {
            this.sureTxt = sureTxt;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * 设置点击事件监听器
     *
     * @param cancelListener 取消回调
     */
    public void setCancelListener(OnCancelClickListener cancelListener) {
        // The listener is held in a field and not in the arguments, so it must be set again on a
        // fragment the system recreates.
        this.cancelListener = cancelListener;
    }

    /**
     * 设置点击事件监听器
     *
     * @param sureListener 确定回调
     */
    public void setSureListener(OnSureClickListener sureListener) {
        // The listener is called from onClick just before dismiss(). Setting null removes it.
        this.sureListener = sureListener;
    }

}
