/*
 * A confirmation dialog that fills the screen width over a transparent window background and shows
 * a title, a message and a confirm button from the dialog_need_install layout. It cannot be
 * dismissed by back or by touching outside, and it never dismisses itself, so the Listener decides
 * what each button does, including closing it. The left button and its divider are made visible
 * only when the forced flag is true; otherwise they keep the visibility the layout gives them.
 */
package app.update.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.R;

public class ConfirmDialog2 extends Dialog {

    private Listener listener;
    private String title;
    private String content;
    private String confirmText;
    private boolean forced;

    /**
     * Package-private, so only classes in this package create it; the texts and flag given here
     * are applied in onCreate.
     */
    ConfirmDialog2(@NonNull Context context, String title, String content, String confirmText, boolean isForced) {
        super(context);
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.forced = isForced;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.dialog_need_install);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView titleLabel = (TextView) findViewById(R.id.title);
        TextView contentLabel = (TextView) findViewById(R.id.content);
        TextView cancelButton = (TextView) findViewById(R.id.left_btn);
        TextView okButton = (TextView) findViewById(R.id.right_btn);

        titleLabel.setText(title);
        contentLabel.setText(content);
        okButton.setText(confirmText);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (forced) {
            // 强制升级模式时，左侧按钮可见
            cancelButton.setVisibility(View.VISIBLE);
            // 强制升级模式时，隔离线可见
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and, since the dialog is not
                // cancelable, it stays on screen.
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog2.this);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(ConfirmDialog2.this);
                }
            }
        });
    }

    public interface Listener {
        void onConfirm(ConfirmDialog2 dialog);

        void onCancel(ConfirmDialog2 dialog);
    }
}
