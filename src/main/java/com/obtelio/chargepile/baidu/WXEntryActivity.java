/*
 * Weixin share entry activity that only defers to the Baidu Frontia share activity's intent
 * handling.
 */
package com.obtelio.chargepile.baidu;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {

	@Override
	protected boolean handleIntent() {
		return super.handleIntent();
	}
}
