package com.obtelio.chargepile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar: a left image, the title, and a right text, each shown once set. */
public class HeadCustomeView extends LinearLayout {
	private final ImageView left;
	private final TextView title;
	private final TextView right;

	public HeadCustomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		left = new ImageView(context);
		title = new TextView(context);
		right = new TextView(context);
		title.setGravity(Gravity.CENTER);
		left.setVisibility(View.INVISIBLE);
		right.setVisibility(View.INVISIBLE);
		addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setLeftImageClick(int image, OnClickListener listener) {
		left.setImageResource(image);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}

	public void setRightTextViewClick(String text, OnClickListener listener) {
		right.setText(text);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}
}
