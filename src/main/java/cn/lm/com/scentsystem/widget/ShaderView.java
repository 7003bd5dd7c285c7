/*
 * Draws a fill-level gauge in a square view: a rounded-rectangle path whose top edge moves with
 * the level, filled in a colour chosen by the percentage, plus a percentage label. setPercent
 * stores the level inverted as oilLevel = 2 − fraction (1 when full, 2 when empty). getWavePath
 * multiplies that into the top coordinate. onMeasure fixes viewSize to the smaller side,
 * defaulting to 40dp, and onDraw renders the path into a fresh bitmap of that size before copying
 * it onto the canvas.
 */
package cn.lm.com.scentsystem.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.device.util.DateUtil;

public class ShaderView extends AppCompatImageView {

    //默认大小
    private int waveSize;
    //动画路径
    private Path wavePath;
    //View的宽高
    private int viewSize;

    //动画填充画笔
    private Paint wavePaint;
    //文字画笔
    private Paint textPaint;

    //动画变化比例
    private float oilLevel;

    private Bitmap waveBitmap;
    private Canvas waveCanvas;

    public ShaderView(Context context) {
        this(context, null);
    }

    /**
     * oilLevel starts at 1, so a new view draws as full and labels itself 100% until setPercent is
     * called.
     */
    private void initPaints(Context context) {
        //默认大小
        waveSize = DateUtil.dipToPx(context, 40.0F);
        //默认100%
        oilLevel = 1;
        wavePath = new Path();
        //初始化动画画笔
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(Color.RED);
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wavePaint.setAntiAlias(true);
        //初始化文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DateUtil.dipToPx(context, 6.0F));
        textPaint.setColor(Color.WHITE);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the default by the spec and UNSPECIFIED keeps the
     * default, e.g. a 120 px default under AT_MOST 80 gives 80.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //具体的值和match_parent
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //wrap_content,需要我们自己测量出实际大小
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    private Path getWavePath() {

        wavePath.reset();

        //需要缩小的大小
        float widthDst = viewSize * .22f;

        float left = viewSize * 0.24F;
        float top = viewSize * .425f;
        float bottom = viewSize * .85f;

        //圆角的大小，油量过低时不画圆角
        float c2;
        // oilLevel above 1.92 means below 8% fill: the fill is then 0.85s − 0.816s ≈ 0.034s tall,
        // while two corners of c2 = 0.056s would need 0.112s, so they would overlap.
        if (oilLevel > 1.92) {
            c2 = 0;
        } else {
            float right = viewSize - widthDst * 2;
            c2 = right * .1f;
        }


        wavePath.moveTo(viewSize - widthDst, bottom - c2);
        // The path starts at the bottom right, goes up the right edge, along the top, down the
        // left and back along the bottom; the top y is 0.425s when full and 0.85s, the bottom
        // itself, when empty.
        wavePath.lineTo(viewSize - widthDst, (oilLevel * top) + c2);

        // Each cubic's first control point equals the current point, which rounds the corner with
        // radius c2.
        wavePath.cubicTo(viewSize - widthDst, (oilLevel * top) + c2
                , viewSize - widthDst, (oilLevel * top)
                , viewSize - widthDst - c2, (oilLevel * top));

        wavePath.lineTo(left + c2, (oilLevel * top));
        wavePath.cubicTo(left + c2, (oilLevel * top), left, (oilLevel * top), left, (oilLevel * top) + c2);

        wavePath.lineTo(left, bottom - c2);
        wavePath.cubicTo(left, bottom - c2, left, bottom, left + c2, bottom);

        wavePath.lineTo(viewSize - widthDst - c2, bottom);
        wavePath.cubicTo(viewSize - widthDst - c2, bottom, viewSize - widthDst, bottom, viewSize - widthDst, bottom - c2);

        return wavePath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //创建空白Bitmap
        waveBitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888);
        waveCanvas = new Canvas(waveBitmap);

        //绘制Path
        waveCanvas.drawPath(getWavePath(), wavePaint);

        //显示到当前Canvas
        canvas.drawBitmap(waveBitmap, 0, 0, null);

        //绘制文字
        String percentStr = (int) ((2 - oilLevel) * 100) + "%";
        // Centred horizontally with the baseline at three quarters of the height.
        canvas.drawText(percentStr,
                waveBitmap.getWidth() / 2 - textPaint.measureText(percentStr) / 2,
                waveBitmap.getHeight() * 3 / 4,
                textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = measureSize(waveSize, heightMeasureSpec);
        int width = measureSize(waveSize, widthMeasureSpec);
        // Square view: the smaller of the measured sides sets both dimensions and viewSize.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
        viewSize = size;
    }

    public ShaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    /**
     * 设置百分比
     *
     * @param percent 百分比（0-100）
     */
    public void setPercent(float percent) {
        float realPercent = percent / 100;
        realPercent = realPercent > 1 ? 1 : realPercent;
        realPercent = realPercent < 0 ? 0 : realPercent;

        // A fill of 0.6 or more uses one colour, 0.2 up to 0.6 a second, and below 0.2 red.
        if (realPercent >= 0.6) {
            wavePaint.setColor(Color.parseColor("#513695"));
        } else if (realPercent < 0.6 && realPercent >= 0.2) {
            wavePaint.setColor(Color.parseColor("#018A96"));
        } else {
            wavePaint.setColor(Color.RED);
        }

        oilLevel = 2 - realPercent;

        // postInvalidate rather than invalidate, so this may be called from a non-UI thread.
        postInvalidate();
    }
}
