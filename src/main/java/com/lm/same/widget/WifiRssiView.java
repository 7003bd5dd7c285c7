/*
 * Draws a Wi-Fi strength icon as four nested arcs fanning upward from a shared centre point. Arcs
 * up to signalLevel are drawn dark and the rest light. onMeasure sizes the icon from the view
 * bounds, and onDraw derives ring spacing and stroke width from that size. The style chooses a
 * filled wedge or a dot for the innermost level.
 */
package com.lm.same.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WifiRssiView extends View {
	
	enum Style {
		RECT, // 直线
		ROUND // 圆角
	}
	
	/**
	 * Level 0 to 4. The default of 3 draws three dark bars until the first update.
	 */
	private int signalLevel = 3;
	private Paint paint;
	private int centerX;
	private int centerY;
	private int iconSize = 0;
	private Style style = Style.ROUND;
	private RectF arcRect;
	
	public WifiRssiView(Context context) {
		this(context, null);
	}
	
	public WifiRssiView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public WifiRssiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		arcRect = new RectF();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int max_signal_level = 4;
		// For example, iconSize 60 gives delta 15. The rings have radii 15, 30, 45 and 60, and the
		// integer stroke width is 7.
		int delta = iconSize / max_signal_level;
		paint.setStrokeWidth(delta / 2);
		int startAngle;
		int sweep;
		if(style == Style.RECT) {
			paint.setStrokeCap(Paint.Cap.BUTT);
			// Android angles run clockwise from three o'clock, so -135 sweeping 90 is a quarter
			// arc centred straight up.
			startAngle = -135;
			sweep = 90;
		} else {
			paint.setStrokeCap(Paint.Cap.ROUND);
			startAngle = -130;
			sweep = 80;
		}
		for (int i = 1; i <= max_signal_level; i++) {
			float radius = delta * i;
			// i runs from 1 to 4, so level 0 draws everything light and level 4 draws everything
			// dark.
			if (i <= signalLevel) {
				paint.setColor(Color.parseColor("#4b4b4b"));
			}else{
				paint.setColor(Color.parseColor("#c9c9c9"));
			}
			if (i == 1) {
				paint.setStyle(Paint.Style.FILL);
				if(style == Style.RECT) {
					arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
					canvas.drawArc(arcRect, startAngle, sweep, true, paint);
				} else {
					// The dot's centre sits delta/2 above the arc centre, so it rests on that
					// point.
					canvas.drawCircle(centerX, centerY - delta / 2, delta / 2, paint);
				}
			} else {
				paint.setStyle(Paint.Style.STROKE);
				// inset by half the stroke width so the stroke stays inside the radius
				float inset = (delta / 2) / 2.0f;
				arcRect.set(centerX - radius + inset, centerY - radius + inset, centerX + radius - inset, centerY + radius - inset);
				canvas.drawArc(arcRect, startAngle, sweep, false, paint);
			}
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int height = View.resolveSize(h, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int width = View.resolveSize(w, widthMeasureSpec);
		
		// An upward 90-degree fan of radius r is r·√2 wide. Dividing the width by √2 keeps it
		// inside the view: at width 100 and height 60, iconSize is min(70, 60), which is 60.
		iconSize = Math.min((int) (width / Math.sqrt(2)), height);
		// Centres the fan vertically. Its centre is placed placeholder above the bottom, and the
		// fan reaches iconSize above that.
		int placeholder = (height - iconSize) / 2;
		
		centerX = width / 2;
		centerY = height - placeholder;
		
		setMeasuredDimension(width, height);
	}
	
	public void setStyle(Style style) {
		this.style = style;
		postInvalidate();
	}
	
	public void setWifi_state(int wifi_state) {
		// calculateSignalLevel maps an RSSI value onto 5 levels, 0 to 4, matching the four arcs
		// plus an empty state.
		this.signalLevel = WifiManager.calculateSignalLevel(wifi_state, 5);
		postInvalidate();
	}
}
