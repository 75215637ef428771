/*
 * Shows one of three panels for a charging order, chosen by the statue argument given to
 * getInstance: scan to start, charging in progress, or charging finished. The order arrives as a
 * parcelable argument and fills the chosen panel's text. On the charging panel a Timer counts
 * elapsed seconds and its task posts each value to handler, which also drives the wave and scale
 * animations. Server calls leave through dataLoad and return through disposeMessage, keyed by
 * method name: one fetches a token, the other rates the finished order and, on success, opens a
 * share popup.
 */
package com.obtelio.chargepile.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.json.Updateone2json;
import com.mdx.mobile.log.MLog;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActCharge;
import com.obtelio.chargepile.act.charge.ActChargeQRcode;
import com.obtelio.chargepile.baidu.MSocialShareListener;
import com.obtelio.chargepile.model.M_Common;
import com.obtelio.chargepile.model.M_OrderInfo;
import com.obtelio.chargepile.pop.PopSharePileCharge;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.utils.NumberUtils;
import com.obtelio.chargepile.utils.TimeTools;
import com.obtelio.chargepile.utils.XCallbackListener;
import com.obtelio.chargepile.widget.ScanCodeCircleView;
import com.obtelio.chargepile.widget.WaveView;
import com.obtelio.chargepile.widget.message.XMessage;
import com.obtelio.enterprise.act.LoginActivity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentCharge extends BaseFragment {
	/**
	 * These values double as handler message codes: SCAN_CODE starts the DC scale animation and
	 * CHARGE_NOW sets the wave progress, while the literal 2 is the elapsed-time tick.
	 */
	private final static int SCAN_CODE = 0x00;
	private final static int CHARGE_NOW = 0x01;
	private final static int CHARGE_FINISHED = 0x09;
	@ViewInject(R.id.rl_scan_code)
	private RelativeLayout rl_scan_code; // 扫码
	@ViewInject(R.id.rl_charging)
	private RelativeLayout rl_charging; // 充电中
	@ViewInject(R.id.rl_charge_finished)
	private RelativeLayout rl_charge_finished; // 充电完成

	@ViewInject(R.id.charging_tv_soc)
	private TextView charging_tv_soc;
	@ViewInject(R.id.charging_tv_soc_show)
	private TextView charging_tv_soc_show;
	@ViewInject(R.id.charging_tv_time_price)
	private TextView charging_tv_time_price;
	@ViewInject(R.id.charging_tv_groupile_id)
	private TextView charging_tv_groupile_id;
	@ViewInject(R.id.charging_img_stop_charge)
	private ImageView charging_img_stop_charge;
	@ViewInject(R.id.charging_img_update)
	private ImageView charging_img_update;
	@ViewInject(R.id.charging_wave)
	private WaveView charging_wave; // 透明浪潮进度
	@ViewInject(R.id.charging_tv_charge_time)
	private TextView charging_tv_charge_time;
	@ViewInject(R.id.charging_tv_fee_used)
	private TextView charging_tv_fee_used;
	@ViewInject(R.id.charging_tv_ele_used)
	private TextView charging_tv_ele_used;
	@ViewInject(R.id.charging_tv_charge_A)
	private TextView charging_tv_charge_A;
	@ViewInject(R.id.charging_tv_charge_V)
	private TextView charging_tv_charge_V;
	@ViewInject(R.id.charging_tv_show_content)
	private TextView charging_tv_show_content;
	
	@ViewInject(R.id.scan_code_img_frag_scan)
	private ImageView scan_code_img_frag_scan; // 开始扫码
	@ViewInject(R.id.scan_code_img_frag_scan_giant)
	private ImageView scan_code_img_frag_scan_giant; // 扫码放大图
	@ViewInject(R.id.charging_img_scale)
	private ImageView charging_img_scale; // 充电中缩放图
	@ViewInject(R.id.scan_code_circle)
	private ScanCodeCircleView scan_code_circle; // 黑色循环旋转渐变边框
	@ViewInject(R.id.charge_finished_tv_content)
	private TextView charge_finished_tv_content; // 充电完成提示内容
	@ViewInject(R.id.charge_finished_tv_fee_used)
	private TextView charge_finished_tv_fee_used; // 支付
	@ViewInject(R.id.charge_finished_tv_fee_back)
	private TextView charge_finished_tv_fee_back; // 退款
	@ViewInject(R.id.charge_finished_tv_ele_used)
	private TextView charge_finished_tv_ele_used; // 电量
	@ViewInject(R.id.charge_finished_tv_time_charging)
	private TextView charge_finished_tv_time_charging; // 充电时长
	@ViewInject(R.id.charge_finished_tv_groupile_id)
	private TextView charge_finished_tv_groupile_id; // 充电枪号
	@ViewInject(R.id.charge_finished_tv_soc)
	private TextView charge_finished_tv_soc; // 充电soc
	@ViewInject(R.id.charge_finished_tv_soc_show)
	private TextView charge_finished_tv_soc_show; // 充电soc 标识
	@ViewInject(R.id.charge_finished_tv_time_finished)
	private TextView charge_finished_tv_time_finished; // 充电完成时间
	@ViewInject(R.id.charge_finished_img_start_charge)
	private ImageView charge_finished_img_start_charge; // 完成底部按钮
	private String city = "";
	private Timer mTimer;
	private ProgressTimerTask mTimerTask;
	private Animation mAnimation = null;
	private AnimationSet mCircleAnimationSet = null; // 扫码黑色渐变
	private Animation scaleAnimation;
	/**
	 * Sent as the rating in dataLoad type 2; nothing in this class changes it from 5.
	 */
	private Integer score = 5;// 总分5分
	/**
	 * Set only on a 200 rating reply; while false, every tap on the finish button sends another
	 * rating.
	 */
	private boolean isSuccessComment = false;

	private M_OrderInfo mOrderInfo = new M_OrderInfo();
	/**
	 * Filled from the order's out-order id just before dataLoad type 2 reads it.
	 */
	private String chargeId;
	private int statue;
	/**
	 * With a null order neither extra is stored, so create reads a null order and the Bundle
	 * default of 0 for statue, which is SCAN_CODE.
	 */
	public static FragmentCharge getInstance(M_OrderInfo orderInfo, int statue) {
		FragmentCharge fragmentCharge = new FragmentCharge();
		Bundle bundle = new Bundle();
		if (orderInfo != null) {
			bundle.putParcelable("orderInfo", orderInfo);
			bundle.putInt("statue", statue);
		}
		fragmentCharge.setArguments(bundle);
		return fragmentCharge;
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_fragment1);
		// Injection must come before switchView, since every panel setup touches the injected
		// views.
		ViewUtils.inject(this, contextView);
		LoadShow = false;// 不需要加载框
		mOrderInfo = getArguments().getParcelable("orderInfo");
		statue = getArguments().getInt("statue");
		switchView(statue);
	}

	/**
	 * Only replaces the order; nothing is redrawn until a panel setup method runs again.
	 */
	public void setData(M_OrderInfo orderInfo){
		mOrderInfo = orderInfo;
	}
	private void switchView(int statue){
		// Any value other than the three codes shows the finished panel but runs the scan-code
		// setup.
		switch (statue) {
		case SCAN_CODE: // 扫码
			rl_scan_code.setVisibility(View.VISIBLE);
			rl_charging.setVisibility(View.GONE);
			rl_charge_finished.setVisibility(View.GONE);
			initScanCodeData();
			break;
		case CHARGE_NOW: // 充电中
			rl_scan_code.setVisibility(View.GONE);
			rl_charging.setVisibility(View.VISIBLE);
			rl_charge_finished.setVisibility(View.GONE);
			initChargingData();
			break;
		case CHARGE_FINISHED: // 充电完成
			rl_scan_code.setVisibility(View.GONE);
			rl_charging.setVisibility(View.GONE);
			rl_charge_finished.setVisibility(View.VISIBLE);
			initChargeFinishedData();
			break;
		default: // 充电完成
			rl_scan_code.setVisibility(View.GONE);
			rl_charging.setVisibility(View.GONE);
			rl_charge_finished.setVisibility(View.VISIBLE);
			initScanCodeData();
			break;
		}
	}
	@Override
	public void dataLoad(int[] types) {
		// Type 1 asks for a token with no parameters; type 2 rates the order and needs chargeId
		// already set.
		if (types[0] == 1) {
			loadData(new Updateone2json("getChargeToken", new String[][] { {} }));
		}else if(types[0] == 2){
				loadData(new Updateone2json("orderScore", new String[][] {{"chargeId", chargeId},{"score", score+""} }));
		}
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		// Replies with a null build are dropped, and the reply's method name picks the handler.
		if (son.build != null) {
			if (son.mgetmethod.equals("getChargeToken")) {// 获取充电令牌
				try {
					// A parse failure is only logged, so F.TOKEN keeps its earlier value and
					// F.setAutoPost is skipped.
					M_Common m_common = JSONHandleUtils.parseResponse(son.build.toString());
					F.TOKEN = m_common.getData();
					F.setAutoPost();
				} catch (Exception e) {
					LogUtils.e(e);
				}
			} else if (son.mgetmethod.equals("orderScore")) {// 充电订单评价
				try {
					M_Common m_common = JSONHandleUtils.parseResponse(son.build.toString());
					// Only code 200 marks the rating as done and opens the share popup. After
					// that, the finish button no longer rates the order.
					if(m_common.getCode() == 200){
						isSuccessComment = true;
						//		星星充电分享
						String shareTitle = "星星充电";
						String shareContent = "我刚才在" + mOrderInfo.getStubGroupName() + "的星星充电充电桩上充电，方便快捷，看来新能源车买对了";
						String imageUrl = "";
						String linkUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.xcds.chargepile";
						shareCharge(shareTitle, shareContent, imageUrl, linkUrl);
					}
				} catch (Exception e) {
					// Exceptions with an empty message are logged without an alert.
					if (!TextUtils.isEmpty(e.getMessage())) {
						XMessage.alert(getActivity(), "" + e.getMessage());
					}
					LogUtils.e(e);
				}
			} 
		}
	}

	/** 输出扫码充电日志 */
	private void showScanCodeLog() {
		LogUtils.d(" ****************************************************************以下是扫码充电****************************************************************");
	}

	/** 扫码 **/
	private void initScanCodeData() {
		showScanCodeAnimation();
		scan_code_img_frag_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty F.VERIFY is taken as logged in; otherwise the login screen opens
				// instead of the scanner.
				doScanCode(!TextUtils.isEmpty(F.VERIFY));
			}
		});
	}
	private void doScanCode(boolean isLogin){
		if (isLogin) { // 已经登录
			// 扫码
			Intent scan = new Intent(getActivity(), ActChargeQRcode.class);
			// back_target is always 0 here; the finish panel's scanner intent carries no such
			// extra.
			scan.putExtra("back_target", 0);
			getActivity().startActivity(scan);
		} else {
			Intent login = new Intent();
			login.setClass(getActivity(), LoginActivity.class);
			startActivity(login);
		}
	}
	/** show扫码动画 */

	private void showScanCodeAnimation() {
		// The circle resource is cast to AnimationSet, so it must be defined as a set.
		mCircleAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.circle);
		scan_code_circle.startAnimation(mCircleAnimationSet);

		mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scan_code_star);
		scan_code_img_frag_scan_giant.startAnimation(mAnimation);
	}

	/** 输出正在充电日志 */
	private void showChargingLog() {
		LogUtils.d(" ****************************************************************以下是正在充电****************************************************************");
	}
	/** 充电中 **/
	private void initChargingData() {
		// With a null order the text fields keep their layout values, but the click listeners
		// below are still attached.
		if (mOrderInfo != null) {
			charging_tv_show_content.setText(getActivity().getResources().getString(R.string.tv_record));
			charging_tv_charge_time.setText("" + TimeTools.getFromatterTime(mOrderInfo.getTimeCharge()));
			charging_tv_ele_used.setText(NumberUtils.getFormatNumber(mOrderInfo.getPower()) + "度");
			charging_tv_fee_used.setText(NumberUtils.getFormatNumber(mOrderInfo.getFeeTotal()) + "元");
			charging_tv_charge_A.setText(NumberUtils.getFormatNumber(mOrderInfo.getCurrent()) + "安培");
			charging_tv_charge_V.setText(NumberUtils.getFormatNumber(mOrderInfo.getVoltage()) + "伏特");
			// The shown unit price is the electricity fee plus the service fee per unit of power,
			// for example 0.8 + 0.6 = 1.4.
			charging_tv_time_price.setText("￥" + 
					NumberUtils.getFormatNumber(mOrderInfo.getElectricFeePrePower().add(mOrderInfo.getServiceFeePrePower())));
			charging_tv_groupile_id.setText(""+mOrderInfo.getStubId());
			// DC hides the SOC fields and queues the scale animation; AC shows them and fills the
			// wave from the SOC, or to 10 when SOC is null.
			if (mOrderInfo.getChargeType() == 0) { // type:0直流，1交流
				charging_tv_soc.setVisibility(View.INVISIBLE);
				charging_tv_soc_show.setVisibility(View.INVISIBLE);
				showAnimation(0, 0);
			} else {
				charging_tv_soc.setVisibility(View.VISIBLE);
				charging_tv_soc_show.setVisibility(View.VISIBLE);
				if (mOrderInfo.getSoc() != null) {
					charging_tv_soc.setText(mOrderInfo.getSoc().toString() + "%");
					showAnimation(1, mOrderInfo.getSoc());
				} else {
					showAnimation(1, 10);
				}
			}
			// chargingTime:关键点s为单位，需要转化成小时分钟秒（2小时38分钟45to02:38:45）
			long chargingTime = new Date().getTime()/1000 - TimeTools.getOffect(mOrderInfo.getTimeStart().replace(".", "/"), "yyyy/MM/dd HH:mm:ss").getTime()/1000;
			setChargingTime(chargingTime);
		}
		charging_img_stop_charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					((ActCharge) getActivity()).stopCharge(mOrderInfo.getOutOrderId());
				} catch (Exception e) {
					LogUtils.e(e);
				}
			}
		});
		charging_img_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_charge_status);
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					charging_img_update.startAnimation(operatingAnim);
					// The local counter is stopped here and is not restarted by this listener.
					stopTimer();//确保先关闭定时器任务
					((ActCharge) getActivity()).stopTimer();
					((ActCharge) getActivity()).startTimer(mOrderInfo.getOutOrderId(), 0, 30*1000);
				} catch (Resources.NotFoundException e) {
					LogUtils.e(e);
				} catch (Exception e) {
					LogUtils.e(e);
				}

			}
		});
		// Loaded after showAnimation has only queued the SCAN_CODE message; handler reads this
		// field when that message is processed.
		scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.charge_star);
	}

	/** 充电时间计算 */
	public void setChargingTime(long chargingTime) {
		MLog.E("chargingTime---"+chargingTime);
		// Stopping first is required, because startTimer does nothing while mTimer is still set.
		stopTimer();

		// The counter starts from the larger of the two values: with timeLocal 0 and chargingTime
		// 1000, it starts at 1000.
		if(timeLocal > chargingTime){
			startTimer(timeLocal);
		}else{
			startTimer(chargingTime);
		}

	}

	/**
	 * Static, so it is shared by every instance; in this class it is only read, in
	 * setChargingTime.
	 */
	private static long timeLocal = 0;
	private  void startTimer(long time) {
		// A running timer makes this call a no-op, so callers reset through stopTimer first.
		if (mTimer == null) {
			mTimer = new Timer();
			stopTimerTask();
			mTimerTask = new ProgressTimerTask(time);

			// No initial delay, then one tick every 1000 ms.
			mTimer.schedule(mTimerTask, 0, 1000);
		}
	}
	private void stopTimer() {
		if (mTimer != null) {
			// After cancel and purge the reference is cleared, so the next startTimer builds a
			// fresh Timer, since a cancelled Timer cannot be scheduled again.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		stopTimerTask();
	}

	private void stopTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Runs on the Timer's own thread, so it never touches views and hands each value to handler
	 * instead.
	 */
	class ProgressTimerTask extends TimerTask {
		private long time;
		public ProgressTimerTask(long time){
			this.time = time;
		}
		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			// Post-increment makes the first message carry the start value; starting at 1000, the
			// ticks post 1000, 1001, 1002 one second apart.
			message.obj = time++;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void destroy() {
		super.destroy();
		// Stops the counter so no tick reaches handler after the fragment is destroyed.
		stopTimer();
		stopTimerTask();
	}

	private void showAnimation(int animationType, Integer value) {
		if (animationType == 1) { // 交流渐变
			// Only one of the AC and DC star layouts is visible at a time; the animation starts
			// when handler processes the queued message.
			charging_rl_star_dc.setVisibility(View.GONE);
			charging_rl_star_ac.setVisibility(View.VISIBLE);

			Message message = new Message();
			message.what = CHARGE_NOW;
			message.obj = value;
			handler.sendMessage(message);
		} else { // 直流放大移动
			charging_rl_star_dc.setVisibility(View.VISIBLE);
			charging_rl_star_ac.setVisibility(View.GONE);
			handler.sendEmptyMessage(SCAN_CODE);
		}
	}

	@ViewInject(R.id.charging_rl_star_ac)
	private RelativeLayout charging_rl_star_ac; // 交流整个
	@ViewInject(R.id.charging_rl_star_dc)
	private RelativeLayout charging_rl_star_dc; // 直流整个

	/**
	 * The what codes reuse the panel constants: 0 means the DC scale animation, 1 means the AC
	 * wave, and 2 means an elapsed-time tick.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCAN_CODE:
				charging_img_scale.startAnimation(scaleAnimation);
				break;
			case CHARGE_NOW:
				charging_wave.start();
				// obj must be an Integer, which showAnimation always sends.
				charging_wave.setProgress((Integer)msg.obj);
				break;
			case 2:
				// obj is the Long posted by ProgressTimerTask through autoboxing.
				charging_tv_charge_time.setText(""+TimeTools.getFromatterTime((Long)msg.obj));
				break;
			default:
				break;
			}
		}
	};

	/** 输出充电完成日志 */
	private void showChargeFinishedLog() {
		LogUtils.d(" ****************************************************************以下是充电完成信息****************************************************************");
	}
	/** 充电完成 **/
	private void initChargeFinishedData() {
		try {
			// The whole fill runs inside the try, so any exception stops the remaining fields and
			// is only logged.
			if (mOrderInfo != null) {
				charge_finished_tv_content.setText(this.mOrderInfo.getEndInfo());
				charge_finished_tv_fee_used.setText(NumberUtils.getFormatNumber(this.mOrderInfo.getFeeTotal()) + "元");
				// The refund is wrapped in a new BigDecimal before formatting, while the fee and
				// power values are passed as they are.
				charge_finished_tv_fee_back.setText(NumberUtils.getFormatNumber(new BigDecimal(this.mOrderInfo.getRefund())) + "元");
				charge_finished_tv_ele_used.setText(NumberUtils.getFormatNumber(this.mOrderInfo.getPower()) + "度");
				charge_finished_tv_time_charging.setText("" + TimeTools.getFromatterTime(this.mOrderInfo.getTimeCharge()));
				charge_finished_tv_groupile_id.setText(""+this.mOrderInfo.getStubId());
				// Only strings longer than 10 characters are cut, keeping the last 8; a value
				// ending in "18:30:05" shows "18:30:05", and shorter values leave the field
				// unchanged.
				if(this.mOrderInfo.getTimeEnd().length() > 10){
					String endTime = this.mOrderInfo.getTimeEnd().substring(this.mOrderInfo.getTimeEnd().length()-8, this.mOrderInfo.getTimeEnd().length());
					charge_finished_tv_time_finished.setText(""+endTime);
				}
				if (this.mOrderInfo.getChargeType() == 0) { // type:0直流，1交流
					charge_finished_tv_soc.setVisibility(View.INVISIBLE);
					charge_finished_tv_soc_show.setVisibility(View.INVISIBLE);
				} else {
					charge_finished_tv_soc.setVisibility(View.VISIBLE);
					charge_finished_tv_soc_show.setVisibility(View.VISIBLE);
					// Truncated to an int and shown without the percent sign that the charging
					// panel uses; a null SOC leaves the field empty.
					if (this.mOrderInfo.getSoc() != null) {
						charge_finished_tv_soc.setText(""+this.mOrderInfo.getSoc().intValue());
					}
				}
				charge_finished_img_start_charge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Until a rating succeeds, the order is rated here before the scanner opens.
						if(!isSuccessComment){ // 尚未评价成功
							// The id is taken at tap time, so it follows whatever order mOrderInfo
							// holds then.
							chargeId = FragmentCharge.this.mOrderInfo.getOutOrderId();
							// The rating request is sent without waiting; the scanner below opens
							// at once, whatever the reply.
							dataLoad(new int[]{2});
						}
						// 有按钮切换到扫码启动充电，点击到扫码页面
						Intent scan = new Intent(getActivity(),ActChargeQRcode.class);
						getActivity().startActivity(scan);

					}
				});
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * Closing the popup refreshes ActCharge with an empty string. The email callback is ignored.
	 */
	private void shareCharge(String shareTitle, String shareContent, String imageUrl, String linkUrl){
		// Before the popup closes, its share callbacks give feedback through alerts: success,
		// failure or cancel.
		PopSharePileCharge popSharePileCharge = new PopSharePileCharge(getActivity(), 
				shareTitle, shareContent, imageUrl, linkUrl, 
				new XCallbackListener() {
					@Override
					protected void callback(Object... obj) {
						((ActCharge)getActivity()).refreshCharge("");
					}
				}, new MSocialShareListener() {
					@Override
					public void onSuccess() {
						XMessage.alert(getActivity(), "分享成功");
					}
					@Override
					public void onFailure(int errCode, String errMsg) {
						XMessage.alert(getActivity(), "分享失败");
					}
					@Override
					public void onEmailShare() {
					}
					@Override
					public void onCancel() {
						XMessage.alert(getActivity(), "分享取消");
					}
				});
			// The popup is built and shown on every successful rating reply.
			popSharePileCharge.show();
	}
}
