/*
 * Base for the app's fragments: it reports page start and end to MobclickAgent under getHId() on
 * resume and pause. It also turns request errors into an alert plus a debug log line.
 */
package com.obtelio.chargepile.fragment;

import android.text.TextUtils;

import com.mdx.mobile.activity.MFragment;
import com.mdx.mobile.tasks.MException;
import com.umeng.analytics.MobclickAgent;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.widget.message.XMessage;

public abstract class BaseFragment extends MFragment{
	@Override
	protected void pause() {
		// Exceptions from super or the analytics call are printed, not rethrown, so a pause never
		// fails.
		try {
			super.pause();
			MobclickAgent.onPageEnd(getHId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void resume() {
		try {
			super.resume();
			MobclickAgent.onPageStart(getHId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showError(MException me) {
		if (me != null) {
			// Code 98 or an empty message shows the fixed connection text instead of the server's
			// message.
			if (me.getCode() == 98 || TextUtils.isEmpty(me.getMessage())) {
				XMessage.alert(getActivity(), "网络不给力,无法连接到服务器");
			} else {
				XMessage.alert(getActivity(), me.getMessage());
			}
			LogUtils.d("actbase error " + me.getCode());
		} else {
			LogUtils.d("actbase error me is null");
		}
	}

}
