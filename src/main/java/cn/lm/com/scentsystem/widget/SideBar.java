/*
 * Vertical index bar that draws "#" and A–Z in equal-height rows. Touching or dragging reports the
 * letter under the finger to an OnSelectListener, and lifting reports a release. onLayout derives
 * the row height and text size from the measured size, and both drawLetters and getHint depend on
 * them. setSideBarVisible shows the bar and queues a handler message that hides it again after
 * three seconds.
 */
package cn.lm.com.scentsystem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lm.com.scentsystem.R;

public class SideBar extends View {

    private static final String[] letters = new String[]{
            "#", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"
    };

    /**
     * Message 1 is the hide request; only setSideBarVisible sends it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                setVisibility(GONE);
            }
        }
    };

    //触摸Y轴轴量
    private float touchY;
    //触摸X轴轴量
    private float touchX;
    //View宽高
    private int viewHeight, viewWidth;
    //字体画笔
    private Paint textPaint;
    //每条高度
    private float itemHeight;
    //文字的测量矩形
    private Rect textBounds;

    private OnSelectListener selectListener;


    public SideBar(Context context) {
        this(context, null);
    }

    private void drawLetters(Canvas canvas) {
        for (int j = 0; j < letters.length; j++) {
            String valueStr = String.valueOf(letters[j]);
            textPaint.getTextBounds(valueStr, 0, valueStr.length(), textBounds);
            float x = (viewWidth - textBounds.width()) / 2f;
            // Centres the baseline in row j, e.g. itemHeight 20 and text height 10 at j = 2 give
            // 40 + 15 = 55.
            float y = (j * itemHeight) + (itemHeight + textBounds.height()) / 2f;
            canvas.drawText(valueStr, x, y, textPaint);
        }
    }

    private void initPaint(Context context) {
        textBounds = new Rect();
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.txtColor_hint));
    }

    private String getHint() {
        // Row from touch y, e.g. y 130 with itemHeight 20 gives 6, "F"; casting truncates toward
        // zero, so a touch just above the top still gives "#", while rows beyond the last return
        // null to the listener.
        int position = (int) (touchY / itemHeight);
        if (position >= 0 && position < letters.length) {
            return letters[position];
        } else {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Row height and text size are recomputed only when the bounds changed.
        if (changed) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            itemHeight = (viewHeight * 1.0f / letters.length);

            //取宽度与每条高度中较小的，再乘以0.75作为字体大小
            float textSize = viewWidth > itemHeight ? itemHeight : viewWidth;
            textPaint.setTextSize((int) (textSize * 0.75f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // A positive x reports a selection, a negative x (dragged off the left edge)
                // reports a release instead, and exactly 0 reports nothing.
                if (selectListener != null && touchX > 0) {
                    selectListener.onLetterSelected(getHint());
                }
                if (selectListener != null && touchX < 0) {
                    selectListener.onLetterReleased(getHint());
                }
                break;
            case MotionEvent.ACTION_UP:
                touchY = event.getY();
                if (selectListener != null) {
                    selectListener.onLetterReleased(getHint());
                }
                break;
            default:
                // Other actions go to the default handler; returning true for DOWN keeps MOVE and
                // UP coming to this view.
                return super.onTouchEvent(event);
        }
        return true;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void setSideBarVisible() {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }

        // Dropping the pending hide first makes each call restart the three-second delay.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3 * 1000);
    }

    public interface OnSelectListener {
        /**
         * 按住选择时回调这个
         *
         * @param letter 选中的字母
         */
        void onLetterSelected(String letter);

        /**
         * 释放选择时回调这个
         *
         * @param letter 选中的字母
         */
        void onLetterReleased(String letter);
    }
}
