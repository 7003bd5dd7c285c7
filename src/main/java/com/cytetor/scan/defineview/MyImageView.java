package com.cytetor.scan.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {
    /**
     * Kept so dip2px can reach the display metrics.
     */
    private Context context;

    public MyImageView(Context c) {
        super(c);
        this.context=c;
    }

    public MyImageView(Context context,AttributeSet attrs){
        super(context, attrs);
        this.context=context;
    }

    //Dp转换Px
    public int dip2px(float dipValue){
        // The float from applyDimension is truncated. At density 1.5, 18dp gives 27px and 5dp
        // gives 7.5, which becomes 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dipValue,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width=getWidth();
        int height=getHeight();
        // A new Paint is built on every draw, so changing the color or stroke here affects only
        // this draw pass.
        Paint paint=new Paint();
        paint.setColor(Color.rgb(9, 187, 7));
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeWidth(dip2px(5));
        //第一个角的线
        canvas.drawLine(0, 0, 0, dip2px(18), paint);
        // Each corner pairs a vertical and a horizontal line that meet at the corner point; width
        // and height place the other three corners.
        canvas.drawLine(0, 0, dip2px(18), 0, paint);
        //第二个角的线
        canvas.drawLine(0, height-dip2px(18), 0, height, paint);
        canvas.drawLine(0, height, dip2px(18), height, paint);
        //第三个角
        canvas.drawLine(width-dip2px(18), 0, width, 0, paint);
        canvas.drawLine(width, 0, width, dip2px(18), paint);
        //第四个角
        canvas.drawLine(width,height-dip2px(18), width, height, paint);
        canvas.drawLine(width-dip2px(18), height, width, height, paint);
    }

    /**
     * Same result as dip2px, under a second name.
     */
    public int dp2px(float dipValue) {
        return dip2px(dipValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is left entirely to the image view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
