package com.obtelio.chargepile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A translucent wave filled up to the progress in percent; start() sets it moving. */
public class WaveView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int progress;
	private boolean running;
	private float phase;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x8033B5E5);
	}

	public void start() {
		running = true;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float level = h * (100 - progress) / 100f;
		path.reset();
		path.moveTo(0, h);
		for (int x = 0; x <= w; x += 8) {
			path.lineTo(x, level + (float) (6 * Math.sin(2 * Math.PI * x / Math.max(w, 1) + phase)));
		}
		path.lineTo(w, h);
		path.close();
		canvas.drawPath(path, paint);
		if (running) {
			phase += 0.2f;
			postInvalidateDelayed(50);
		}
	}
}
