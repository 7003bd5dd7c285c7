/*
 * Paints a round centre badge as three stacked discs and a caption. The discs are a black disc
 * that fades to transparent at its rim, a slightly smaller white disc, and a disc in the resource
 * bar colour, with the label in white just below the centre. Every paint is built fresh on each
 * draw, so only the label, centre, radius and context carry over between calls.
 */
package com.lm.same.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import com.cytetor.widget.MySeekBar;

import app.build.same.R;

public class CenterBadge implements Layer {

    String label;
    float centerX;
    float centerY;
    float radius;
    Paint paint;
    Context context;

    public CenterBadge(Context mContext, float mCenterX, float mCenterY, float mRadius){
        label = "当前温度";
        this.centerX = mCenterX;
        this.centerY = mCenterY;
        this.radius = mRadius;
        this.context = mContext;
    }

    /**
     * 设置标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint;

        // 外圈
        int c[] = new int[]{Color.BLACK,Color.BLACK,Color.TRANSPARENT,};   //颜色集
        // Positions before 0.1 take the first colour, so the disc is solid black out to 0.7 of r
        // and fades to transparent at r. The white disc drawn next covers all of it except the
        // band within MySeekBar.dpToPx(5) of r.
        float p[] = new float[]{0.1f,.7f,1.0f};    //范围集   将圆环分成了3份
        // All three discs are measured inward from this reduced radius, not from the radius given
        // to the constructor.
        int r = (int) (radius - MySeekBar.dpToPx(40));
        RadialGradient shader = new RadialGradient(centerX, centerY, r,c,p,Shader.TileMode.REPEAT);
        paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, r, paint);

        // 中圈
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, r - MySeekBar.dpToPx(5), paint);

        // 内圈
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.txtColor_bar));
        canvas.drawCircle(centerX, centerY, r - MySeekBar.dpToPx(20), paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(MySeekBar.spToPx(14));

        CenteredText centeredText = new CenteredText();
        // The caption's y is pushed below the centre by MySeekBar.dpToPx(30) and reuses the paint
        // of the innermost disc after its colour and size are changed.
        centeredText.setTextInfo(label , centerX, centerY + MySeekBar.dpToPx(30), paint);
        centeredText.draw(canvas);
    }
}
