package com.obtelio.enterprise.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mdx.mobile.Frame;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActBase;
import com.obtelio.chargepile.act.XPhotoTakeAct;
import com.obtelio.chargepile.act.user.ActUserInvoice;
import com.obtelio.chargepile.act.user.ActUserPassword;
import com.obtelio.chargepile.act.user.ActUserRecharge;
import com.obtelio.chargepile.act.user.ActUserRechargeRecord;
import com.obtelio.chargepile.data.BuildDataConfig;
import com.obtelio.chargepile.model.M_User;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.widget.RoundImageView;

/**
 * My page: name and head, and the rows to recharge, recharge records, invoices and the pay
 * password. The head opens the photo picker; its uploaded uuid becomes the head image.
 */
@ContentView(R.layout.act_user)
public class UserActivity extends ActBase {
	private static final int REQUEST_HEAD = 1;
	@ViewInject(R.id.img_headview_left)
	private ImageView img_headview_left;
	@ViewInject(R.id.tv_headview_title)
	private TextView tv_headview_title;
	@ViewInject(R.id.img_head)
	private RoundImageView img_head;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.rl_password)
	private RelativeLayout rl_password;

	private M_User user = new M_User();

	@Override
	protected void create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		LoadShow = false;
		tv_headview_title.setText("我的");
	}

	@Override
	protected void setViewsListener() {
		img_headview_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void resume() {
		super.resume();
		showUser();
		dataLoad(new int[]{1});
	}

	@OnClick({R.id.img_head, R.id.rl_recharge, R.id.rl_recharge_record, R.id.rl_invoice, R.id.rl_password})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_head:
				Intent head = new Intent(this, XPhotoTakeAct.class);
				head.putExtra("folderName", "chargepile/");
				head.putExtra("fileName", "head");
				startActivityForResult(head, REQUEST_HEAD);
				break;
			case R.id.rl_recharge:
				startActivity(new Intent(this, ActUserRecharge.class));
				break;
			case R.id.rl_recharge_record:
				Intent record = new Intent(this, ActUserRechargeRecord.class);
				record.putExtra("title", "充值记录");
				record.putExtra("url", "/toRechargeRecord.do?accountId=" + F.USERID);
				startActivity(record);
				break;
			case R.id.rl_invoice:
				startActivity(new Intent(this, ActUserInvoice.class));
				break;
			case R.id.rl_password:
				Intent password = new Intent(this, ActUserPassword.class);
				password.putExtra("USEPAYPASSWORD_TYPE", user.isUsePayPassword());
				password.putExtra("HASPAYPASSWORD_TYPE", user.isHasPayPassword());
				startActivity(password);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_HEAD && resultCode == BuildDataConfig.RESULT_CODE_OK && data != null) {
			loadData(new Updateone[]{new Updateone2json("modifyHeadImg", new String[][]{{"headImg", data.getStringExtra("uuid")}})});
		}
	}

	@Override
	public void dataLoad(int[] types) {
		loadData(new Updateone[]{new Updateone2json("getUserInfo", new String[0][])});
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		if (son.build == null) return;
		if (son.mgetmethod.equals("getUserInfo") || son.mgetmethod.equals("modifyHeadImg")) {
			user = JSONHandleUtils.parseResponse(son.build.toString(), M_User.class);
			F.setUserInfo(this, user);
			Frame.HANDLES.sentAll("ActCharge", 0x004, null);
			showUser();
		}
	}

	private void showUser() {
		tv_name.setText(F.NICKNAME);
		if (!TextUtils.isEmpty(F.HEADIMG)) {
			ImageLoader.getInstance().displayImage(F.getCompleteUrlLink(F.HEADIMG), img_head);
		}
	}

	@Override
	protected String getPageName() {
		return "我的";
	}
}
