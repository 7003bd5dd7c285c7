/*
 * Blends two resource bitmaps with PorterDuff MULTIPLY in an offscreen layer drawn over a white
 * background. The blue bitmap is stretched over the top half of the view and the red bitmap over
 * the whole view. Bitmaps load in the constructor, and onSizeChanged builds the destination
 * rectangles from the view size, which onDraw relies on.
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
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.lm.com.scentsystem.R;

public class PorterDuffXfermodeView extends View {
    private int viewWidth;
    private int viewHeight;

    private Paint paint;
    private Xfermode xfermode;
    private PorterDuff.Mode mode;

    private Bitmap blueBitmap;
    private Bitmap redBitmap;

    private Rect blueSrcRect;
    private Rect blueDstRect;

    private Rect redSrcRect;
    private Rect redDstRect;

    /**
     * Initialized after View's constructor runs, so it is ready when this class's constructor
     * calls loadBitmaps.
     */
    private Resources resources = getResources();


    public PorterDuffXfermodeView(Context context) {
        super(context);

        loadBitmaps();

        initPaint();

        initXfermode();
    }

    private void loadBitmaps() {
        blueBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.blue)).getBitmap();
        redBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.red_)).getBitmap();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void initXfermode() {
        mode = PorterDuff.Mode.MULTIPLY;

        xfermode = new PorterDuffXfermode(mode);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);
        // The layer starts transparent, so the blend sees only the blue bitmap and not the white
        // fill. MULTIPLY's output alpha is source alpha times destination alpha, so red over the
        // transparent bottom half comes out transparent and color remains only where the two
        // overlap.
        int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(blueBitmap, blueSrcRect, blueDstRect, paint);
        paint.setXfermode(xfermode);//设置旧图与新图相交区域的处理方式
        canvas.drawBitmap(redBitmap, redSrcRect, redDstRect, paint);
        paint.setXfermode(null);//清除xfermode
        // Composites the blended layer onto the white background.
        canvas.restoreToCount(count);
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

        // Example: a 1080x1600 view gives hh = 800, so blue covers 0..800 vertically while red
        // covers 0..1600.
        int hh = viewHeight / 2;

        blueSrcRect = new Rect(0, 0, blueBitmap.getWidth(), blueBitmap.getHeight());
        blueDstRect = new Rect(0, 0, viewWidth, hh);

        redSrcRect = new Rect(0, 0, redBitmap.getWidth(), redBitmap.getHeight());
        redDstRect = new Rect(0, 0, viewWidth, viewHeight);
    }
}
