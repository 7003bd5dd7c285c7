/*
 * Shows at most one app-wide loading dialog, held in static state that all callers share. Each
 * show path ends in showInternal. It closes any current dialog, records the auto-cancel flag,
 * builds and shows a new dialog, and starts a 10 s timer. dismiss cancels the current dialog and
 * clears both the dialog and the flag. Because the fields are static and unsynchronized, calls are
 * expected on the main thread. The timer moves back there with a Handler before it touches them.
 */
package com.cytetor.dialog;

import com.cytetor.config.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Description：loading dialog
 *
 */
public class LoadingDialog {
    /**
     * The dialog currently shown by this class, or null when none is.
     */
    private static Dialog dialog;
    /**
     * Read by the timer when it fires. dismiss resets it to false, and each showInternal call sets
     * it again.
     */
    private static boolean autoCancel;

    public static Dialog createDialog(Context context, boolean isCancel) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_progress,
                null);
        LinearLayout layout = v.findViewById(R.id.layout);
        ImageView loadingImageView = v.findViewById(R.id.loadingImageView);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // 使用ImageView显示动画
        loadingImageView.startAnimation(hyperspaceJumpAnimation);
        Dialog d = new Dialog(context, R.style.loading_dialog);
        // isCancel false makes the dialog non-cancelable. true leaves Dialog's default cancelable
        // setting untouched.
        if (!isCancel) {
            d.setCancelable(false);
        }
        d.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return d;
    }

    public static void dismiss() {
        autoCancel = false;
        // With nothing shown, the only effect is resetting autoCancel.
        if (dialog == null) {
            return;
        }
        dialog.cancel();
        dialog = null;
    }

    public static void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // With no dialog showing, the listener runs at once and receives null as the dialog, so
        // listeners must handle a null argument.
        if (dialog != null) {
            dialog.setOnCancelListener(listener);
        } else {
            listener.onCancel(null);
        }
    }


    /**
     * 加载loading
     *
     * @param mContext 当前的activity
     */
    public static void showLoading(Context mContext) {
        // A plain loading dialog that is neither auto-cancelled nor cancelable by the user.
        showAutoCancel(mContext, false);
    }

    public static void show(Context mContext) {
        showLoading(mContext);
    }

    public static void dismissLoading() {
        dismiss();
    }

    /**
     * 根据时间关闭的dialog
     *
     * @param mContext      当前的activity
     * @param mIsAutoCancel false为不关闭, true为十秒后关闭
     */
    public static void showAutoCancel(Context mContext, boolean mIsAutoCancel) {
        showInternal(mContext, mIsAutoCancel, false);
    }

    public static void showInternal(Context mContext, boolean mIsAutoCancel,
                                    boolean isCancel) {
        if (dialog != null) {
            // Dismissing first resets autoCancel to false, which is why the flag is assigned after
            // this step.
            dismiss();
        }
        autoCancel = mIsAutoCancel;
        // A null context or a finishing activity returns with dialog left null. autoCancel still
        // keeps the requested value.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        dialog = createDialog(mContext, isCancel);
        dialog.show();
        // The timer compares against this captured reference, so it can tell whether a newer show
        // has replaced its dialog.
        final Dialog shown = dialog;

        // Every show starts its own 10 s timer, whether or not auto-cancel was asked for. On
        // waking it checks autoCancel on the main thread and closes only its own dialog if still current.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the trace is printed and the check is still
                    // posted right away.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: showAutoCancel(a, true) at 0 s, then show(b) at 4 s. At 10 s
                        // the first timer sees dialog != shown and does nothing. At 14 s b's timer
                        // sees autoCancel false and also does nothing.
                        if (autoCancel && dialog == shown) {
                            LoadingDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }
}
