/*
 * Animates a resource bitmap filling with red from the bottom up. Each onDraw composites the
 * bitmap and a red rectangle drawn with SRC_IN in an offscreen layer, so red shows only where the
 * bitmap is opaque. The rectangle's top then moves up 8 pixels, and postInvalidate requests the
 * next frame. onSizeChanged places the bitmap 20dp from the top-left and sets the mask's start and
 * limit, which onDraw needs before its first call.
 */
package cn.lm.com.scentsystem.widget.numberprogressbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;

import cn.lm.com.scentsystem.R;

public class PoterDuffLoadingView extends View {
    private int bitmapWidth;
    private int bitmapHeight;
    private int viewWidth;
    private int viewHeight;

    private PorterDuffXfermode xfermode;
    private Paint paint;

    private Bitmap bitmap;

    private Rect srcRect;

    private Rect dstRect;
    private Rect maskRect;

    private Resources resources = getResources();

    /**
     * maskTop runs from maskStart (the bitmap's bottom) up toward maskLimit (the bitmap's top).
     * The mask's bottom stays at the bitmap's bottom throughout.
     */
    private int maskTop;
    private int maskStart;
    private int maskLimit;

    public PoterDuffLoadingView(Context context) {
        super(context);
        loadBitmap();
        initPaint();
        initXfermode();
    }

    private void loadBitmap() {
        bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.ga_studio)).getBitmap();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The color only affects the mask rectangle, because drawBitmap uses the paint's alpha and
        // filtering, not its color.
        paint.setColor(Color.RED);
    }

    private void initXfermode() {
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);//SRC_IN模式 只保留源图像和目标图像相交的部分（目标图像相交部分不透明度不变），其余的都变成透明色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);//创建一层canvas
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        paint.setXfermode(xfermode);
        canvas.drawRect(maskRect, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(count);//画完两张图后及时合并所有图层

        maskTop = maskTop - 8;//每次重绘都上移一定的距离;
        // Example: with offset 60 and bitmap height 300, maskStart is 360 and maskLimit is 60.
        // After 38 frames the top would reach 56, so it snaps back to 360 and the fill restarts.
        if (maskTop <= maskLimit) {
            maskTop = maskStart;//最高处重置到最下面
        }
        maskRect.top = maskTop;//改变原图像的位置信息

        // Calling this from onDraw keeps the view redrawing while it is drawn, and each frame
        // advances the mask by one step.
        postInvalidate();//重绘
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());
        dstRect = new Rect(offset, offset, offset + bitmapWidth, offset + bitmapHeight);

        maskTop = maskStart = bitmapHeight + offset;
        maskLimit = offset;
        // The rectangle starts with zero height, since its top equals its bottom, so the first
        // frame shows no red.
        maskRect = new Rect(offset, maskStart, offset + bitmapWidth, offset + bitmapHeight);
    }
}
