/*
 * Draws a vertical battery: a stroked body, a filled cap centred above it, a filled level bar
 * rising from the bottom, and an optional percentage label. The constructors read styled
 * attributes and build the paints once. onMeasure records the width and height, and onDraw
 * recomputes every rectangle from those sizes on each frame. setPro clamps the charge to 0–100 and
 * invalidates only when it changes. At 20 or below, the bar and text use lowColor instead of
 * textColor.
 */
package cn.lm.com.scentsystem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.lm.com.scentsystem.R;

public class MyBatteryView extends View {

    /**
     * Set in onMeasure from the measure spec sizes; every drawing coordinate in onDraw scales from
     * this and viewHeight.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    //主体（实际为空心，轮廓）的画笔
    private Paint outlinePaint;
    //头部（电池的正极）的画笔
    private Paint headPaint;
    //电池电量的画笔
    private Paint levelPaint;
    //文字的画笔
    private Paint textPaint;

    //轮廓的宽度
    private float strokeWidth = 5f;

    //电池的电量
    private int power = 0;
    //电池充电尖端的高度（占总体比例）
    private float headRatio = 0.3f;
    //电池充电尖端的高度
    private float headHeight;


    //电池尖端的矩形
    private RectF headRect;
    //电池主体的矩形
    private RectF bodyRect;
    //电池电量的矩形
    private RectF levelRect;

    //文字的测量矩形
    private Rect textBounds;

    //文字的宽度
    private float textWidth = 0.0f;
    //文字的大小
    private float textSize;
    //是否显示文字
    private boolean showText;

    //电池轮廓的颜色
    private int outlineColor;
    //文字的颜色
    private int textColor;


    //电量低时，电池和字体的颜色
    private int lowColor;


    public MyBatteryView(Context context) {
        this(context, null);
    }

    /**
     * Must run after initAttributes has filled outlineColor and textSize, because the paints copy
     * those values when created.
     */
    private void initPaints() {
        //轮廓外线的画笔
        outlinePaint = new Paint();
        outlinePaint.setColor(outlineColor);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);

        //电池顶部的画笔
        headPaint = new Paint();
        headPaint.setColor(outlineColor);
        headPaint.setAntiAlias(true);
        headPaint.setStyle(Paint.Style.FILL);
        headPaint.setStrokeWidth(strokeWidth);

        //电池电量颜色画笔
        levelPaint = new Paint();
        levelPaint.setAntiAlias(true);
        // No colour is set here; onDraw picks it on every draw according to power.
        levelPaint.setStyle(Paint.Style.FILL);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);


        // Rectangles are allocated once and reset in onDraw rather than created per frame.
        bodyRect = new RectF(0, 0, 0, 0);
        headRect = new RectF(0, 0, 0, 0);
        levelRect = new RectF(0, 0, 0, 0);
        textBounds = new Rect();
    }

    /**
     * 初始化参数变量
     */
    private void initAttributes(final Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyBatteryView);
        // Fallbacks are a text size of 22 px, a cap height of 20 px, a grey outline, white text
        // and a red low colour; index 5 turns the percentage label on.
        textSize = typedArray.getDimension(1, 22);
        outlineColor = typedArray.getColor(0, Color.argb(0xFF, 0x96, 0x96, 0x96));
        textColor = typedArray.getColor(4, Color.parseColor("#FFFFFF"));
        lowColor = typedArray.getColor(2, Color.parseColor("#FF0000"));
        showText = typedArray.getBoolean(5, false);
        headHeight = typedArray.getDimension(3, 20);
        typedArray.recycle();

        initPaints();
    }

    /**
     * 绘制图形
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The threshold is inclusive: 20 draws in lowColor, 21 in textColor.
        if (power <= 20) {
            levelPaint.setColor(lowColor);
            textPaint.setColor(lowColor);
        } else {
            levelPaint.setColor(textColor);
            textPaint.setColor(textColor);
        }

        //显示百分比
        if (showText) {
            String powerStr = power + "%";
            textPaint.getTextBounds(powerStr, 0, powerStr.length(), textBounds);
            textWidth = textBounds.width();

            // Baseline halfway between the body top (30% down) and the view bottom, e.g. height
            // 100 gives (100 × 1.3) / 2 = 65.
            int y = (int) (viewHeight * (headRatio + 1) / 2);
            canvas.drawText(powerStr, (viewWidth - textWidth) / 2, 1.0f * y, textPaint);
        } else {
            textWidth = 0;
        }

        // Below 5 the bar is drawn at 5, so 0% still shows a sliver.
        final int powerLevel = power < 5 ? 5 : power;

        //外部电池的大小
        bodyRect.set(2, viewHeight * headRatio, viewWidth - 2, viewHeight - 2);
        // The cap spans the middle half of the width (w/4 to 3w/4) and sits headHeight tall
        // directly on the body top at 30% of the height.
        headRect.set(viewWidth / 2f - viewWidth / 4f, viewHeight * headRatio - headHeight, viewWidth / 2f + viewWidth / 4f, viewHeight * headRatio);
        // The level height is power percent of the body height, measured up from the view bottom:
        // height 100 gives a body of 100 − 2 − 30 = 68, and power 50 puts the top at 100 − 34 =
        // 66.
        float levelTop = viewHeight - ((bodyRect.height() / 100) * powerLevel);
        // Inset by strokeWidth on the sides and bottom so the fill stays inside the outline; the
        // top is raised by the same amount.
        levelRect.set(strokeWidth, levelTop - strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);

        //圆角矩形绘制到画布上（帽子和电池外壁）
        canvas.drawRoundRect(bodyRect, 5, 5, outlinePaint);
        canvas.drawRoundRect(headRect, 5, 5, headPaint);
        //圆角矩形绘制到画布上（内部电池电量）
        canvas.drawRoundRect(levelRect, 2, 2, levelPaint);
    }

    /**
     * 测量大小
     *
     * @param widthMeasureSpec  宽
     * @param heightMeasureSpec 高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The size is taken straight from the spec whatever its mode, so wrap_content receives all
        // the space offered.
        setMeasuredDimension(viewWidth, viewHeight);
    }


    public MyBatteryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * 设置显示的电量值
     *
     * @param power 电量值
     */
    public void setPro(int power) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and −3 becomes 0.
        if (power < 0) {
            power = 0;
        } else if (power > 100) {
            power = 100;
        }
        // Skips the redraw when the clamped value is unchanged.
        if (this.power != power) {
            this.power = power;
            invalidate();
        }
    }

}
