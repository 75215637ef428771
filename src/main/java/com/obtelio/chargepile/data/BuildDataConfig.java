/*
 * Holds app-wide constants: server URLs built from the base URI in Frame.INITCONFIG, third-party
 * keys, request and result codes, and message codes.
 */
package com.obtelio.chargepile.data;

import com.mdx.mobile.Frame;
import com.obtelio.chargepile.R;

public class BuildDataConfig {

	public static final String WX_KEY = "YOUR_WX_APP_ID";

	public static final int RESULT_CODE_OK = 100;

	/**
	 * 上传图片
	 */
	public static final String SERVER_URL = Frame.INITCONFIG.getUri()
			+ "/uploadFile.do?resultFlag=2";

	/**
	 * The URL fields are computed when the class is first initialized, so Frame.INITCONFIG must
	 * already hold its URI by then, and a later change to it is not seen. Callers append an id,
	 * for example StubDetailUrl + 42 ends in stubGroupDetail.do?id=42.
	 */
	public static final String StubDetailUrl = Frame.INITCONFIG.getUri()
			+ "/stubGroupDetail.do?id="; // +stub_id
	/**
	 * Built the same way, with the price-detail path before the appended id.
	 */
	public static final String timePriceStub = Frame.INITCONFIG.getUri()
			+ "/priceDetails.do?id="; // +stub_id
	public static final String CHARGE_URL = Frame.INITCONFIG.getUri()
			+ "/mweb.notes.do?type=register"; // 充电条款

	public static final String RECHARGE_URL = Frame.INITCONFIG.getUri()
			+ "/toChargeAgreement.do"; // 充值条款

	public static final String BAIDU_SHARE_KEY = "YOUR_BAIDU_SHARE_KEY";

	public static final int CODE_FOCUSIMAGE_LOCAL = 1;
	public static final int CODE_FOCUSIMAGE_NET = 2;

	/**
	 * 从相册选择图片的请求码
	 */
	public static final int UTILS_CODE_GALLERY_REQUEST = 0;
	/**
	 * 裁剪后图片的请求码
	 */
	public static final int UTILS_CODE_RESULT_REQUEST = 2;
	/**
	 * 拍照选择提交 图片的请求吗
	 */
	public static final int UTILS_CODE_CAMERA_REQUEST = 1;

	/**
	 * 头返回按钮
	 */
	public static final int BTN_BACK = R.drawable.headview_back_selector;

	/**
	 * 搜索3-5公里成功的返回值
	 */
	public static final int LOC_SUCCESS_SEARCH_PILE_3_5 = 1;
	/**
	 * 更换城市轮播图片
	 */
	public static final int EXCHANGE_CITY_FOUCS_IMG =2;

	  /**
		*焦点图参考类型
		0：广告详情
		*/

	public static final String FOUCS_IMG_REF_TYPE_0=
			Frame.INITCONFIG.getUri()+"/adsDetail.do?id=";

	/**
	 * 调试模式
	 */
	public static final boolean DEBUG = true;

	/**
	 * 焦点图类型
	 */
	public static final int CODE_HEAD = 1;
}
