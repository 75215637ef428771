package com.obtelio.enterprise.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.Frame;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.mdx.mobile.utils.verify.Md5;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActBase;
import com.obtelio.chargepile.model.M_User;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.widget.message.XMessage;

/**
 * Login with phone and password (sent as md5). On success the user is stored, every request
 * carries verify, and the home reloads through message 0x004.
 */
@ContentView(R.layout.act_login)
public class LoginActivity extends ActBase {
	@ViewInject(R.id.img_headview_left)
	private ImageView img_headview_left;
	@ViewInject(R.id.tv_headview_title)
	private TextView tv_headview_title;
	@ViewInject(R.id.edt_phone)
	private EditText edt_phone;
	@ViewInject(R.id.edt_password)
	private EditText edt_password;
	@ViewInject(R.id.btn_login)
	private Button btn_login;

	@Override
	protected void create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		tv_headview_title.setText("登录");
	}

	@Override
	protected void setViewsListener() {
		img_headview_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
					XMessage.alert(LoginActivity.this, getResources().getString(R.string.et_phone_null));
				} else {
					dataLoad(new int[]{1});
				}
			}
		});
	}

	@Override
	public void dataLoad(int[] types) {
		try {
			loadData(new Updateone[]{new Updateone2json("login", new String[][]{
					{"phone", edt_phone.getText().toString().trim()},
					{"password", Md5.md5(edt_password.getText().toString())}})});
		} catch (Exception e) {
			XMessage.alert(this, e.getMessage());
		}
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		if (son.build != null && son.mgetmethod.equals("login")) {
			M_User user = JSONHandleUtils.parseResponse(son.build.toString(), M_User.class);
			F.setUserInfo(this, user);
			F.setAutoPost();
			Frame.HANDLES.sentAll("ActCharge", 0x004, null);
			finish();
		}
	}

	@Override
	protected String getPageName() {
		return "登录";
	}
}
