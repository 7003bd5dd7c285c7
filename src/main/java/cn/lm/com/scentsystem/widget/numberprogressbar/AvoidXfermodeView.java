/*
 * Draws a resource bitmap centered horizontally at the top of the view, and a second copy 10dp
 * below it. It then paints a rectangle over the second copy using DST_IN. All rectangles are
 * computed in onSizeChanged from the bitmap size loaded in the constructor, so onDraw depends on a
 * size change having happened first.
 */
package cn.lm.com.scentsystem.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;

import cn.lm.com.scentsystem.R;

public class AvoidXfermodeView extends View {
    private int bitmapWidth;
    private int bitmapHeight;
    private int viewWidth;
    private int viewHeight;
    private Xfermode xfermode;//直接设为DST_IN,即只保留目标图像中与源图像（相同区域）不透明度相乘之后的结果
    private Paint paint;
    private Paint redPaint;

    private Bitmap bitmap;

    private Rect srcRect;

    private Rect dstRect;

    private Rect maskSrcRect;
    private Rect maskDstRect;

    public AvoidXfermodeView(Context context) {
        super(context);

        initPaints();

        loadBitmap();

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private void loadBitmap() {
        // The cast requires the resource to decode as a BitmapDrawable. Its width and height fix
        // every rectangle computed later.
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bluelogo)).getBitmap();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        redPaint = new Paint(paint);
        redPaint.setColor(0xffff0000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        // No saveLayer is used, so DST_IN combines the rectangle with whatever the view's canvas
        // already holds inside maskDstRect, including this second copy.
        canvas.drawBitmap(bitmap, maskSrcRect, maskDstRect, redPaint);

        // DST_IN applies only to the rect below; the mode is cleared again after it.
        redPaint.setXfermode(xfermode);

        canvas.drawRect(maskDstRect, redPaint);
        redPaint.setXfermode(null);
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

        // Example: a 1080px-wide view with a 400px-wide bitmap gives left = 340, so dstRect spans
        // 340..740 horizontally.
        int left = (viewWidth - bitmapWidth) / 2;
        dstRect = new Rect(left, 0, bitmapWidth + left, bitmapHeight);


        maskSrcRect = new Rect(srcRect);
        // This is 10dp in pixels. At density 3 that is 30, so with a 400px-tall bitmap the mask
        // copy starts at y = 430.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int top = bitmapHeight + offset;
        maskDstRect = new Rect(left, top, left + bitmapWidth, top + bitmapHeight);
    }
}
