/*
 * Builds and shows a two-button confirmation dialog with an optional title, message, close icon
 * and per-button colors. The nested builder writes straight into the private fields of one
 * DialogSure instance. onCreateView later copies those fields onto the inflated views through
 * applyTextAndColors, so every builder setting must be made before show. The close icon and the
 * left button both run the cancel listener, the right button runs the sure listener, and each of
 * them then dismisses. outsideCancelable decides whether outside touches and the back key can
 * close the dialog.
 */
package cn.lm.com.scentsystem.ui.dialog;

import app.log.ViewUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.lm.com.scentsystem.R;

public class DialogSure extends DialogFragment {
    private TextView leftButton, rightButton;
    private TextView titleText;
    private TextView infoText;
    private String leftText;
    private String rightText;
    /**
     * The color fields use 0 to mean not set, which keeps the layout's own colors. As a result,
     * fully transparent 0 cannot be applied this way.
     */
    private int leftBgColor;
    private int leftTextColor;
    private int rightBgColor;
    private int rightTextColor;
    /**
     * Defaults to true, so outside touches dismiss the dialog unless the builder turns this off.
     */
    private boolean outsideCancelable = true;

    //设置取消按钮的监听
    public void setOnCancelListener(DialogSureCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
    }

    //设置确认按钮的监听
    public void setOnSureListener(DialogSureListener onSureListener) {
        this.sureListener = onSureListener;
    }

    public interface DialogSureListener {
        void onSure();
    }

    DialogSureListener sureListener;

    public interface DialogSureCancelListener {
        void onCancel();
    }

    DialogSureCancelListener cancelListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.stytle_t50);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.scent_df_sure, container, false);

        // When cancelable, a touch listener on the root view handles outside taps. Otherwise
        // outside taps are disabled and the back key is swallowed, so only the buttons can close
        // the dialog.
        if (outsideCancelable) {
            setupOutsideTouch(view);
        } else {
            getDialog().setCanceledOnTouchOutside(outsideCancelable);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back consumes both its down and up events, so back never
                    // closes the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

        ImageView colse = (ImageView) view.findViewById(R.id.img_colse);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        infoText = (TextView) view.findViewById(R.id.txt_info);
        leftButton = (TextView) view.findViewById(R.id.txt_left);
        rightButton = (TextView) view.findViewById(R.id.txt_right);
        // This must run after the four views above are found, because it writes to them directly.
        applyTextAndColors();

        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, and the close icon behaves the same as
                // the left button.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onSure();
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * 设置在视图之外的点击取消事件
     */

    public void setupOutsideTouch(View view) {
        // Any touch on the root whose point falls outside the R.id.layout content view dismisses
        // the dialog. Returning false leaves the event unconsumed for other handlers.
        final View layout = view.findViewById(R.id.layout);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!ViewUtil.isInside(layout, event)) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Only non-empty strings and non-zero colors replace the layout defaults. It needs the views
     * found in onCreateView; calling it earlier throws because the view fields are still null.
     */
    public void applyTextAndColors() {

        if (!TextUtils.isEmpty(titleString)) {
            titleText.setText("" + titleString);
        }

        if (!TextUtils.isEmpty(infoString)) {
            infoText.setText("" + infoString);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        if (leftBgColor != 0) {
            leftButton.setBackgroundColor(leftBgColor);
        }

        if (leftTextColor != 0) {
            leftButton.setTextColor(leftTextColor);
        }

        if (rightBgColor != 0) {
            rightButton.setBackgroundColor(rightBgColor);
        }

        if (rightTextColor != 0) {
            rightButton.setTextColor(rightTextColor);
        }
    }

    /**
     * Each builder owns a single dialog instance, so the setters configure that instance and show
     * displays it.
     */
    public static class DialogSureBuilder {


        DialogSure dialog = new DialogSure();

        //设置左右按钮的文字颜色和背景颜色的方法
        public DialogSureBuilder setColors(int colorTxtCancel, int colorBgCancel, int colorTxtSure, int colorBgSure) {
            // The arguments are cancel text, cancel background, sure text and sure background,
            // mapped to the left and right buttons. A 0 argument leaves any earlier value in
            // place; for example, setColors(0, red, 0, 0) changes only the left background.
            if (colorTxtCancel != 0) {
                dialog.leftTextColor = colorTxtCancel;
            }
            if (colorBgCancel != 0) {
                dialog.leftBgColor = colorBgCancel;
            }

            if (colorTxtSure != 0) {
                dialog.rightTextColor = colorTxtSure;
            }
            if (colorBgSure != 0) {
                dialog.rightBgColor = colorBgSure;
            }
            return this;
        }

//设置内容，或者提示的方法

        public DialogSureBuilder setInfo(String infoMsg) {

            dialog.infoString = infoMsg;
            return this;
        }

//设置标题的方法

        public DialogSureBuilder setTitle(String name) {

            dialog.titleString = name;
            return this;

        }

//设置左边按钮的文字

        public DialogSureBuilder setLeftText(String name) {
            dialog.leftText = name;
            return this;
        }

//设置右边按钮的文字

        public DialogSureBuilder setRightText(String name) {
            dialog.rightText = name;
            return this;
        }

//设置取消按钮的监听

        public DialogSureBuilder setOnCancelListener(DialogSureCancelListener onCancelListener) {
            dialog.setOnCancelListener(onCancelListener);
            return this;
        }

//设置确认按钮的监听

        public DialogSureBuilder setOnSureListener(DialogSureListener onSureListener) {
            dialog.setOnSureListener(onSureListener);
            return this;
        }

        /**
         * Passing false also makes the dialog ignore the back key, as set up in onCreateView.
         */
        public DialogSureBuilder setOutsideCancelable(boolean isOutCancel) {
            dialog.outsideCancelable = isOutCancel;
            return this;
        }

        public void show(FragmentManager fm) {
            // The class name is used as the fragment tag.
            dialog.show(fm, DialogSure.class.getName());
        }
    }

    /**
     * The builder sets the title and message here. An empty or null value keeps the layout text.
     */
    private String titleString;
    private String infoString;
}
