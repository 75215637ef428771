/*
 * Shows a web page in an XWebView, taking the title and URL from the intent extras, and hands page
 * script calls to MobileJSBridge. setViewsListener does the setup; when opened from "stub_detail"
 * with F.VERIFY non-empty, it splits a group id off the title and starts the favourite flow. In
 * that flow, dataLoad sends the request, disposeMessage takes the reply and shows the checkbox,
 * and the checkbox listener sends the next request. The onRestart flag, set when the activity
 * comes back from the background and cleared in resume, triggers one reload of the page.
 */
package com.obtelio.chargepile.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.data.BuildDataConfig;
import com.obtelio.chargepile.gaode_navi.GPSNaviAct;
import com.obtelio.chargepile.model.M_Common;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.utils.XCallbackListener;
import com.obtelio.chargepile.widget.XMobileJSBridge;
import com.obtelio.chargepile.widget.XWebView;
import com.obtelio.chargepile.widget.message.XMessage;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_web_h5)
public class ActWeb_H5 extends ActBase {

	@ViewInject(R.id.progressbar) private ProgressBar progressBar;
	@ViewInject(R.id.img_back) private ImageView img_back; //左上角返回
	@ViewInject(R.id.tv_headview_title) private TextView tv_headview_title;
	@ViewInject(R.id.webview) private XWebView xWebView;
	@ViewInject(R.id.ll_show_error) private LinearLayout ll_show_error;
	@ViewInject(R.id.srlayout) private SwipeRefreshLayout srlayout;
	@ViewInject(R.id.ckb_stub_fav) private CheckBox ckb_stub_fav;
	
	//收藏
	private int favoriteType = 0;
	private Boolean isFavourite = false;
	/**
	 * Taken from the part of the "title" extra after the first '#', and sent with both the
	 * isFavorite and favorites requests.
	 */
	private  String stubGroupId;
	//从后台返回时刷新页面
	private Boolean onRestart=false;
	
	@Override
	protected void create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
	}

	@Override
	protected void resume() {
		//从后台返回时刷新页面
		if(xWebView != null && onRestart){
			xWebView.reload();
		}
		// Cleared on every resume, so only a resume that follows onRestart reloads; the first
		// launch relies on the loadUrl call in setViewsListener instead.
		onRestart=false;
		super.resume();
	}
	
	//标记页面从后台返回
	@Override
	protected void onRestart(){
		// onRestart runs before resume when a stopped activity returns, so resume sees the flag
		// set here.
		onRestart=true;
		super.onRestart();
	}

	@Override
	protected void setViewsListener() {
		String titleStr = getIntent().getStringExtra("title");
		String urlStr = getIntent().getStringExtra("url");
		//是否需要返回按钮
		boolean isNeedBack = getIntent().getBooleanExtra("isNeedBackBtn", true);
		String fromStr = getIntent().getStringExtra("from");
		if(isNeedBack){
			img_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// A title such as "Name#123" gives the header "Name" and the stubGroupId "123"; the
		// favourite state is fetched before the listener is attached.
		if(!TextUtils.isEmpty(fromStr) && fromStr.equals("stub_detail") && !TextUtils.isEmpty(F.VERIFY)){//详情界面来的收藏
			String[] arr = titleStr.split("#");
			titleStr = arr[0];
			stubGroupId = arr[1];
			LogUtils.d("h5_id:"+stubGroupId);
			dataLoad(null);
			setStubFavourite();
		} else {
			// Other callers also have the title cut at the first '#', but the checkbox is hidden,
			// so no favourite request is ever sent.
			String[] arr = titleStr.split("#");
			titleStr = arr[0];
			ckb_stub_fav.setVisibility(View.GONE);
		}
		tv_headview_title.setText(""+titleStr);
		LogUtils.d("url: "+F.getCompleteUrlLink(urlStr));
		xWebView.loadUrl(F.getCompleteUrlLink(urlStr));
		// Page scripts reach the bridge as JSBridge.AndroidMobileJSBridge(methodName, param,
		// callBack).
		xWebView.addJavascriptInterface(new MobileJSBridge(this), "JSBridge");
		xWebView.showProgressBar(progressBar);
		// The error view's retry and the pull-to-refresh below both reload the current page.
		xWebView.setLl_show_error(ll_show_error, new XCallbackListener() {
			@Override
			protected void callback(Object... obj) {
				xWebView.reload();
			}
		});
		xWebView.setSwipeRefreshLayout(srlayout);
		srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				xWebView.reload();
			}
		});
		
	}
	
	/** 收藏 */
	private void setStubFavourite() {
		// Checked maps to favoriteType 0 and unchecked to 1; each change sends one favorites
		// request through dataLoad({1}).
		ckb_stub_fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					favoriteType = 0;
				} else{
					favoriteType = 1;
				}
				dataLoad(new int[]{1});
			}
		});
	}

	@Override
	public void dataLoad(int[] mtypeparams) {
		// A null argument queries the state, and {1} sends the change; any other first value sends
		// nothing.
		if (mtypeparams == null) {
			loadData(new Updateone[]{new Updateone2json("isFavorite", new String[][]{{"stubGroupId", stubGroupId}})});
		} else if (mtypeparams[0] == 1) {
			loadData(new Updateone[]{new Updateone2json("favorites", new String[][]{{"stubGroupId", stubGroupId}, {"favoriteType", favoriteType + ""}})});
		}
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		// json请求返回主入口
		if(son.build == null) return;

		// The reply is routed by the method name given to Updateone2json in dataLoad.
		if (son.mgetmethod.equals("isFavorite")) {
			M_Common m_common = JSONHandleUtils.parseResponse(son.build.toString());
			// Only the exact string "true" counts as a favourite; any other value leaves the box
			// unchecked.
			isFavourite = m_common.getData().equals("true");
			ckb_stub_fav.setVisibility(View.VISIBLE);
			// Shown without the listener, so the server's state sends no favourite request back.
			ckb_stub_fav.setOnCheckedChangeListener(null);
			ckb_stub_fav.setChecked(isFavourite);
			setStubFavourite();
		} else if (son.mgetmethod.equals("favorites")) {
			// The favorites reply is only logged, because the checkbox already shows the user's
			// choice.
			LogUtils.d("ok");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through the page history; only when there is none does the
		// activity's default handling apply.
		if (keyCode == KeyEvent.KEYCODE_BACK && xWebView.canGoBack() ){
			xWebView.goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	//返回页面id
	@Override
	protected String getPageName() {
		return getId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		xWebView.destroy();
	}

	@SuppressLint("JavascriptInterface")
	public class MobileJSBridge {
		private Context context = null;

		public MobileJSBridge(Context context) {
			super();
			this.context = context;
		}

		/**
		 * 
		 * 作用：方法体  
		 * @param methodName 方法名
		 * @param param 方法参数
		 * @param callBack 回调函数
		 */
		@JavascriptInterface
		public void AndroidMobileJSBridge(String methodName,String param,String callBack ) {
			if(context != null && context instanceof Activity){
				// Every call goes to XMobileJSBridge.frameMethod first, and "gotoMap" and
				// "gotopriceDetails" then get the extra handling below.
				XMobileJSBridge.frameMethod(xWebView, ActWeb_H5.this, methodName, param, callBack);
				if (methodName != null && methodName.equals("gotoMap")) {
					if(!TextUtils.isEmpty(param)){
						double mapBd09Lat = 0.0, mapBd09Lng = 0.0, mapGcj02Lat = 0.0, mapGcj02Lng = 0.0; //高德地图GcjLat，GcjLng --> 腾讯地图，百度地图BdLat，BdLng 
						try {
							JSONObject jsonObject = new JSONObject(param);
							// Keys that are missing stay at 0.0; only the Gcj02 pair is used as
							// the navigation end point.
							if(jsonObject.has("mapBd09Lat")) mapBd09Lat = jsonObject.getDouble("mapBd09Lat");
							if(jsonObject.has("mapBd09Lng")) mapBd09Lng = jsonObject.getDouble("mapBd09Lng");
							if(jsonObject.has("mapGcj02Lat")) mapGcj02Lat = jsonObject.getDouble("mapGcj02Lat");
							if(jsonObject.has("mapGcj02Lng")) mapGcj02Lng = jsonObject.getDouble("mapGcj02Lng");
							Intent navi;
							XMessage.alert(context, getResources().getString(R.string.tv_prepare_navi));
							
							navi = new Intent(ActWeb_H5.this, GPSNaviAct.class);
							// Navigation starts at F.location and ends at the page's Gcj02
							// coordinates.
							navi.putExtra("starLat", F.location.getLatitude());
							navi.putExtra("starLng", F.location.getLongitude());
							navi.putExtra("endLat", mapGcj02Lat);
							navi.putExtra("endLng", mapGcj02Lng);
							startActivity(navi);
							
						} catch (JSONException e) {
							// Bad JSON is logged and no navigation starts, although the "prepare
							// navi" alert has already shown if the parse got that far.
							LogUtils.e(e);
						}
						
					}
				} else if (methodName != null && methodName.equals("gotopriceDetails")) {
					// The param {"id":"42"} opens another instance of this activity at
					// BuildDataConfig.timePriceStub + "42"; its "from" value skips the favourite
					// flow.
					if(!TextUtils.isEmpty(param)){
						String id = "";
						try {
							JSONObject jsonObject = new JSONObject(param);
							if(jsonObject.has("id")) id = jsonObject.getString("id");
							LogUtils.d("id: "+id);
							LogUtils.d("url: "+BuildDataConfig.timePriceStub+id);
							Intent detail = new Intent();
							detail.setClass(context, ActWeb_H5.class);
							detail.putExtra("title", "充电电价详情");
							detail.putExtra("url",BuildDataConfig.timePriceStub+id);
							detail.putExtra("isNeedBackBtn", true);
							detail.putExtra("from","price_detail");
							context.startActivity(detail);
							
						} catch (JSONException e) {
							LogUtils.e(e);
						}
						
					}
				}
			}
		}
	}
	
}
