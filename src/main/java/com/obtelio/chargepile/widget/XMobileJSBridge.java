package com.obtelio.chargepile.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obtelio.chargepile.F;
import com.obtelio.chargepile.dialog.DialogDownload;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.utils.SDCardUtils;
import com.obtelio.chargepile.utils.XCallbackListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The pages' common calls: downloadFile {"url","title"} downloads with progress, then "打开" hands the file over through FileProvider. */
public class XMobileJSBridge {

	public static void frameMethod(XWebView webView, final Activity activity, String method, String param, String callback) {
		if (!"downloadFile".equals(method)) return;
		try {
			JSONObject json = new JSONObject(param);
			final String url = F.getCompleteUrlLink(json.getString("url"));
			final String title = json.optString("title", Uri.parse(url).getLastPathSegment());
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogDownload dialog = DialogDownload.createDialog(activity);
					dialog.setCancelClick();
					dialog.setDialogTitle(title);
					dialog.setDialogStart("取消");
					download(activity, dialog, url);
				}
			});
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	private static void download(final Activity activity, final DialogDownload dialog, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					long sum = conn.getContentLength();
					File dir = new File(SDCardUtils.getSDCardRootDir() + "Download");
					dir.mkdirs();
					File file = new File(dir, Uri.parse(url).getLastPathSegment());
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long count = 0;
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						count += n;
						if (sum > 0) dialog.setDialogLoading(sum, count);
					}
					out.close();
					in.close();
					dialog.setDialogSuccess(file.getPath(), new XCallbackListener() {
						@Override
						protected void callback(Object... obj) {
							Intent open = new Intent(Intent.ACTION_VIEW);
							open.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File((String) obj[0])), "*/*");
							open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							activity.startActivity(open);
						}
					});
				} catch (Exception e) {
					LogUtils.e(e);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogDownload.hideDialog();
						}
					});
				}
			}
		}).start();
	}
}
