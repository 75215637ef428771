/*
 * Base activity for the app's screens. After the superclass onCreate it calls each subclass's
 * setViewsListener hook. It shows request errors as alerts and reports page start and end, plus
 * resume and pause, to the Umeng analytics agent under the name from getPageName.
 */
package com.obtelio.chargepile.act;

import android.os.Bundle;
import android.text.TextUtils;

import com.mdx.mobile.activity.MActivity;
import com.mdx.mobile.tasks.MException;
import com.umeng.analytics.MobclickAgent;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.widget.message.XMessage;

public abstract class ActBase extends MActivity
{

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// ActFlash uses views injected in its create() inside this hook, so the call stays after
		// super.onCreate.
		this.setViewsListener();
	}

	@Override
	public void showError (MException me)
	{
		if (me != null)
		{
			// Code 98, or an error with no message, gets the fixed network-failure text; otherwise
			// the server's message is shown as is.
			if (me.getCode() == 98 || TextUtils.isEmpty(me.getMessage()))
			{
				XMessage.alert(this, "网络不给力,无法连接到服务器");
			}
			else
			{
				XMessage.alert(this, "" + me.getMessage());
			}
			LogUtils.d("actbase error " + me.getCode());
		}
		else
		{
			LogUtils.d("actbase error me is null");
		}
	}

	/**
	 * 监听内容的引用
	 */
	protected abstract void setViewsListener ();

	@Override
	protected void onResume ()
	{
		super.onResume();
		MobclickAgent.onPageStart(getPageName()); // 页面统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause ()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getPageName()); // 页面统计
		MobclickAgent.onPause(this);
	}

	/**
	 * @return 返回页面的名称, 供友盟统计使用
	 */
	protected abstract String getPageName ();

}
