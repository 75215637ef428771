/*
 * Intro guide screen that shows four images in a focus-image pager with a dot row. Views are
 * injected in create() and wired in setViewsListener. The pager callback reports a Boolean that
 * shows or hides the Go button. Go opens ActFrame, records that the first launch is done, and
 * closes this screen.
 */
package com.obtelio.chargepile.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.utils.XCallbackListener;
import com.obtelio.chargepile.widget.XFocusImgView;

import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.act_flash)
public class ActFlash extends ActBase
{
	/**
	 * Guide images in display order.
	 */
	private List<Integer> pagerList = Arrays.asList(R.drawable.y_01, R.drawable.y_02,R.drawable.y_03,R.drawable.y_04);

	@Override
	protected void create (Bundle savedInstanceState)
	{
		ViewUtils.inject(this);
	}

	@ViewInject(R.id.btnGo)
	private Button mBtnGo;
	@ViewInject(R.id.llayout)
	private LinearLayout mllayout;

	@ViewInject(R.id.viewPager)
	private XFocusImgView mViewPager;

	@Override
	protected void setViewsListener ()
	{
		mViewPager.setLLayout(mllayout);
		mViewPager.setFoucsImgViewDataResource(this, pagerList, 1, new XCallbackListener()
		{

			@Override
			protected void callback (Object... obj)
			{
				// obj[0] must be a Boolean. true shows Go and attaches its click listener again,
				// while false hides it.
				if ((Boolean)obj[0])
				{
					mBtnGo.setVisibility(View.VISIBLE);
					mBtnGo.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick (View v)
						{
							Intent intent = new Intent();
							intent.setClass(ActFlash.this, ActFrame.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							// Records the first launch only after ActFrame has been started, just
							// before this screen closes.
							F.setIsFirstAppIn(ActFlash.this);
							ActFlash.this.finish();
						}
					});
				}
				else
				{
					mBtnGo.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected String getPageName ()
	{
		// The analytics page name is this activity's id from getId.
		return this.getId();
	}

}
