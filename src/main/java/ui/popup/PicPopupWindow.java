/*
 * Shows a full-width popup with take-photo, pick-photo and cancel buttons inflated from a layout,
 * and passes the first two choices to a PicPopupListener before closing. toggle opens it at the
 * bottom centre of a parent view, or closes it if it is already showing. A touch released above
 * the pop_layout area also closes it.
 */
package ui.popup;

import app.common.res.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

public class PicPopupWindow extends PopupWindow {
  private View contentView;

  private Button takePhotoButton;
  private Button pickPhotoButton;
  private Button cancelButton;

  private PicPopupListener listener;

  public PicPopupWindow(Context context, PicPopupListener listener) {
    super(context);

    this.listener = listener;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView= inflater.inflate(R.layout.layout_pop_carmer, null);

    takePhotoButton = (Button)contentView.findViewById(R.id.btn_take_photo);
    pickPhotoButton = (Button)contentView.findViewById(R.id.btn_pick_photo);
    cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    pickPhotoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener may be null; the window still closes in either case.
        if (PicPopupWindow.this.listener != null) {
          PicPopupWindow.this.listener.onPickPhoto((Button)v);
        }
        dismiss();
      }
    });
    takePhotoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PicPopupWindow.this.listener != null) {
          PicPopupWindow.this.listener.onTakePhoto((Button)v);
        }
        dismiss();
      }
    });

    setContentView(contentView);
    // 设置弹窗的宽度和高度
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // 设置焦点
    setFocusable(true);
    // 设置背景
    setBackgroundDrawable(new ColorDrawable(0xB0000000));

    // 点击弹窗内容区域上方时关闭弹窗
    contentView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Compares the release point's y with pop_layout's top offset; with top 400, a release at
        // y 250 dismisses while one at 450 does not.
        int height = contentView.findViewById(R.id.pop_layout).getTop();
        int y=(int) event.getY();
        if(event.getAction()==MotionEvent.ACTION_UP){
          if(y<height){
            dismiss();
          }
        }
        // Returning true consumes every touch, including ACTION_DOWN, which is what keeps the
        // later ACTION_UP coming to this listener.
        return true;
      }
    });
  }

  public void toggle(View parent)
  {
    if (!isShowing()) {
      showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    else {
      dismiss();
    }
  }

  public interface PicPopupListener {
    void onTakePhoto(Button btnTakePhoto);

    void onPickPhoto(Button btnPickPhoto);
  }
}
