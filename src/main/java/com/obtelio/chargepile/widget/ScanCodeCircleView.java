package com.obtelio.chargepile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** A ring fading from black to clear; the scan panel turns it. */
public class ScanCodeCircleView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScanCodeCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setShader(new SweepGradient(cx, cy, Color.BLACK, Color.TRANSPARENT));
		canvas.drawCircle(cx, cy, Math.min(cx, cy) - 4, paint);
	}
}
