package com.obtelio.chargepile.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtelio.chargepile.R;
import com.obtelio.chargepile.utils.XCallbackListener;

import java.util.ArrayList;
import java.util.List;

/** Pages of images with a dot each; the callback gets true on the last page and false elsewhere. */
public class XFocusImgView extends ViewPager {
	private LinearLayout dots;

	public XFocusImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLLayout(LinearLayout dots) {
		this.dots = dots;
	}

	/** type is BuildDataConfig.CODE_FOCUSIMAGE_LOCAL: the list holds drawable ids. */
	public void setFoucsImgViewDataResource(Context context, List<Integer> images, int type, final XCallbackListener listener) {
		final List<ImageView> pages = new ArrayList<>();
		final List<ImageView> marks = new ArrayList<>();
		dots.removeAllViews();
		for (Integer image : images) {
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setImageResource(image);
			pages.add(page);
			ImageView dot = new ImageView(context);
			dot.setImageResource(R.drawable.star_check_t_n);
			marks.add(dot);
			dots.addView(dot);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		SimpleOnPageChangeListener change = new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < marks.size(); i++) {
					marks.get(i).setImageResource(i == position ? R.drawable.star_cehck_t_h : R.drawable.star_check_t_n);
				}
				listener.call(position == pages.size() - 1);
			}
		};
		addOnPageChangeListener(change);
		change.onPageSelected(0);
	}
}
