/*
 * Draws the index column, maps a touch's y to a row, and hands that letter to the listener and to
 * an optional overlay text view. Both are set from outside and may be null.
 */
package com.obtelio.chargepile.A_ZSearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** The letters A to Z and #; touching one reports it and shows it in the text view. */
public class SideBar extends View {
	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView textView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(24);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Height is split into 27 equal rows, and letter i's baseline sits at the bottom of its
		// row. With height 540, each row is 20, so A sits at 20 and # at 540.
		float each = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f - paint.measureText(LETTERS[i]) / 2, each * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses the same 27 rows as onDraw. y 100 in height 540 gives 100/540*27 = 5, so F. A y
		// above the view or below its bottom gives an index out of range.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Lifting the finger, or dragging off either end, hides the overlay and reports nothing.
		if (event.getAction() == MotionEvent.ACTION_UP || index < 0 || index >= LETTERS.length) {
			if (textView != null) textView.setVisibility(View.INVISIBLE);
			return true;
		}
		if (textView != null) {
			textView.setText(LETTERS[index]);
			textView.setVisibility(View.VISIBLE);
		}
		if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
		// Returning true for every event keeps the following move events coming to this view. The
		// listener hears each one, even while the letter stays the same.
		return true;
	}
}
