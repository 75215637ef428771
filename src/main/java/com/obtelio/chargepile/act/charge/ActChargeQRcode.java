/*
 * Opens the camera once permission is there, feeds each preview frame to a QR reader, and turns
 * the first decoded code into a charge-start request. Whichever of camera and surface arrives
 * second attaches the preview display. The scanning flag is set again when the password prompt is
 * cancelled or a request fails. The user info fetched at start decides whether the pay password
 * prompt comes before the request.
 */
package com.obtelio.chargepile.act.charge;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.Frame;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.mdx.mobile.tasks.MException;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActBase;
import com.obtelio.chargepile.model.M_User;
import com.obtelio.chargepile.pop.PopPayPassword;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.widget.message.XMessage;

/**
 * Scans a pile's QR code from the camera preview and starts charging at that pile; a user with a
 * pay password is asked for it first. On success the home reloads its orders (0x006).
 */
@ContentView(R.layout.act_charge_qrcode)
public class ActChargeQRcode extends ActBase implements Camera.PreviewCallback, SurfaceHolder.Callback {
	@ViewInject(R.id.surface)
	private SurfaceView surface;
	@ViewInject(R.id.img_headview_left)
	private ImageView img_headview_left;
	@ViewInject(R.id.tv_headview_title)
	private TextView tv_headview_title;

	/**
	 * Request code matched in onRequestPermissionsResult; the result of any other request is
	 * ignored there.
	 */
	private static final int REQUEST_CAMERA = 1;
	private Camera camera;
	/** The preview surface, once created; the camera may open before or after it. */
	private SurfaceHolder previewHolder;
	/**
	 * Null until getUserInfo answers. A code scanned before then starts charging without the
	 * password prompt.
	 */
	private M_User user;
	private String stubCode;
	/**
	 * Stays empty when no prompt is shown, and is posted as it is.
	 */
	private String payPassword = "";
	/** Frames are decoded only while no code is being handled. */
	private boolean scanning = true;

	@Override
	protected void create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		LoadShow = false;
		tv_headview_title.setText("扫码充电");
		surface.getHolder().addCallback(this);
		// With permission already granted the camera opens now. Otherwise it opens in
		// onRequestPermissionsResult, or the user is told it cannot.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
		}
		// Fetches the user at once, so the pay password setting is known by the time a code is
		// read.
		dataLoad(new int[]{1});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA) return;
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			XMessage.alert(this, "无法打开相机");
		}
	}

	/** A camera that is absent or in use makes Camera.open throw, and the user is told. */
	private void openCamera() {
		try {
			camera = Camera.open();
			camera.setPreviewCallback(this);
			// If the surface does not exist yet, the preview starts without a display and
			// surfaceCreated attaches it later.
			if (previewHolder != null) camera.setPreviewDisplay(previewHolder);
			camera.startPreview();
		} catch (Exception e) {
			LogUtils.e(e);
			XMessage.alert(this, "无法打开相机");
		}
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
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!scanning || data == null) return;
		// The whole frame is read at the preview size with no crop, so a code anywhere in view can
		// be found.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
			String text = result.getText();
			// Only the text after the last '=' is kept: text ending "?id=123" gives 123. Text with
			// no '=' is kept whole, since -1 + 1 is 0.
			onCode(text.substring(text.lastIndexOf('=') + 1));
		} catch (Exception e) {
			// no code in this frame
		}
	}

	private void onCode(String code) {
		// Set first, so frames that keep arriving are dropped while this code is handled.
		scanning = false;
		stubCode = code;
		// The prompt is shown only when the user both uses and has a pay password; otherwise
		// charging starts straight away.
		if (user != null && user.isUsePayPassword() && user.isHasPayPassword()) {
			new PopPayPassword(this, new PopPayPassword.OnPayPasswordListener() {
				@Override
				public void onCancel() {
					scanning = true;
				}

				@Override
				public void doSubmit(@NonNull String password) {
					payPassword = password;
					dataLoad(new int[]{2});
				}
			}).show();
		} else {
			dataLoad(new int[]{2});
		}
	}

	/** 1 reads the user's pay password setting; 2 starts charging at the scanned pile. */
	@Override
	public void dataLoad(int[] types) {
		// Any type other than 1 starts charging with stubCode and payPassword as they are at this
		// moment.
		if (types[0] == 1) {
			loadData(new Updateone[]{new Updateone2json("getUserInfo", new String[0][])});
		} else {
			loadData(new Updateone[]{new Updateone2json("carChargeStart",
					new String[][]{{"stubId", stubCode}, {"payPassword", payPassword}})});
		}
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		// A reply without a body is ignored and leaves scanning off.
		if (son.build == null) return;
		if (son.mgetmethod.equals("getUserInfo")) {
			user = JSONHandleUtils.parseResponse(son.build.toString(), M_User.class);
		} else if (son.mgetmethod.equals("carChargeStart")) {
			JSONHandleUtils.parseResponse(son.build.toString());
			// Handlers named ActCharge get 0x006 before this screen closes.
			Frame.HANDLES.sentAll("ActCharge", 0x006, null);
			finish();
		}
	}

	@Override
	public void showError(MException me) {
		super.showError(me);
		// Lets the next frame try again after a failed request.
		scanning = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Kept so openCamera can attach it if the camera opens later.
		previewHolder = holder;
		try {
			if (camera != null) camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		if (camera != null) {
			// The callback is cleared first so onPreviewFrame stops being called before the camera
			// is released. Releasing it frees the camera for other apps.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}

	@Override
	protected String getPageName() {
		return "扫码充电";
	}
}
