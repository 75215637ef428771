/*
 * Shows one download-progress dialog at a time and updates it through messages. The instance and
 * its child views live in static fields. createDialog builds and shows the dialog on first use and
 * reuses it afterwards, while hideDialog dismisses it and clears the reference so the next call
 * builds a new one. The set methods only post a Message to a static Handler, whose handleMessage
 * changes the static views, so callers on a worker thread never touch views directly. A dialog
 * must exist before a setter posts, or the handler meets null views.
 */
package com.obtelio.chargepile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtelio.chargepile.R;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.utils.XCallbackListener;

import java.text.DecimalFormat;

public class DialogDownload extends Dialog {
	/**
	 * Static so the static handler can reach them, and they point at the views of the most
	 * recently built dialog.
	 */
	private static TextView tv_cancel;

	private static TextView tv_progress;
	private static ProgressBar progress_content;
	private static LinearLayout ll_cancel;
	private static LinearLayout ll_confrim;
	private static TextView tv_confirm;
	private static TextView tv_title;
	private static TextView tv_content;
	/**
	 * 下载过程、显示progress 1
	 * 弹出框 title 2 
	 * 成功  3
	 * 开始 4
	 * 失败 5
	 */

	private static final int MESSAGE_TYPE_LOADING = 1;
	private static final int MESSAGE_TYPE_TITLE = 2;
	private static final int MESSAGE_TYPE_SUCCESS = 3;
	private static final int MESSAGE_TYPE_START = 4;
	private static final int MESSAGE_TYPE_FAILURE = 5;

	public DialogDownload(Context context) {
		super(context);
	}

	public DialogDownload(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The single shared instance, where null means none is open.
	 */
	private static DialogDownload dialog_file_download = null;

	/**
	 * Always builds a new dialog and rebinds every static view to it without showing it.
	 * createDialog is the entry point that also shows it.
	 */
	public static DialogDownload createFileDownloadDialog(Context context) {
		dialog_file_download = new DialogDownload(context, R.style.RDialog);
		dialog_file_download.setContentView(R.layout.dialog_file_download);

		tv_cancel = dialog_file_download
				.findViewById(R.id.tv_cancel);
		tv_confirm = dialog_file_download
				.findViewById(R.id.tv_confirm);

		tv_progress = dialog_file_download
				.findViewById(R.id.tv_progress);

		progress_content = dialog_file_download
				.findViewById(R.id.progress_content);
		ll_cancel = dialog_file_download
				.findViewById(R.id.ll_cancel);
		ll_confrim = dialog_file_download
				.findViewById(R.id.ll_confrim);

		tv_content = dialog_file_download
				.findViewById(R.id.tv_content);

		tv_title = dialog_file_download
				.findViewById(R.id.tv_title);

		// Centered, and taps outside do not close it, so the user leaves only through the cancel
		// or open rows.
		dialog_file_download.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog_file_download.setCanceledOnTouchOutside(false);
		return dialog_file_download;
	}

	/**
	 * 调用取消事件回调函数
	 */
	public void setCancelClick() {
		// ll_cancel stays null until a dialog has been built, so calling this first does nothing.
		if (ll_cancel != null) {
			ll_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideDialog();
				}
			});
		}
	}

	public static DialogDownload createDialog(Context context) {
		// A second call while one is open reuses it and just calls show again.
		if (dialog_file_download == null) {
			dialog_file_download = createFileDownloadDialog(context);
		}
		dialog_file_download.show();
		return dialog_file_download;
	}

	public static void hideDialog() {
		if (dialog_file_download != null) {
			dialog_file_download.dismiss();
			// Clearing the reference makes the next createDialog build fresh views.
			dialog_file_download = null;
		}
	}

	/**
	 *  类型 2
	 * @param title
	 */
	public  void setDialogTitle(String title) {
		Message message = new Message();
		message.what = MESSAGE_TYPE_TITLE;
		message.obj = title;
		mHandler.sendMessage(message);
	}

    /**
     *  类型 3
     * dialog显示状态  下载成功
     * @param dir 文件下载目录
     * @param callback 回调
     */
	public  void setDialogSuccess(final String dir,XCallbackListener  callback) {
		// Packs directory and callback in that order. The handler reads index 0 as the String and
		// index 1 as the callback, so the order must stay.
		final Object[] objects = new Object[] { dir, callback };
		Message message = new Message();
		message.what = MESSAGE_TYPE_SUCCESS;
		message.obj = objects;
		mHandler.sendMessage(message);
	}

    /**
     *  类型 4
     *  准备下载 点击下载
     */
	public  void setDialogStart(String buttonTextShow) {
		Message message = new Message();
		message.what = MESSAGE_TYPE_START;
		message.obj = buttonTextShow;
		mHandler.sendMessage(message);
	}

    /**
     *  类型 1
     *  下载中
     * @param sum 文件总大小
     *
     * @param count 已下载大小
     */
	public  void setDialogLoading(long sum, long count) {

		// Sizes become megabytes shown with two decimals. For sum 10485760 and count 2621440, the
		// text is 2.50M/10.00M and the progress is 2621440*100/10485760 = 25.
		double sum_mb = ((double) sum * 1.0 / (1024 * 1024));
		double count_mb = ((double) count * 1.0 / (1024 * 1024));
		String size_message = new DecimalFormat("######0.00").format(count_mb)
				+ "M/"
				+ new DecimalFormat("######0.00").format(sum_mb)
				+ "M";
		// This is long integer division, so sum must be above zero: 0 throws ArithmeticException
		// before anything is posted. Multiplying by 100 first keeps whole percents, rounding down.
		int download_progress = (int) (count * 100 / sum);
		Bundle bundle = new Bundle();
		bundle.putInt("download_progress", download_progress);
		bundle.putString("size_message", size_message);
		Message message = new Message();
		message.what = MESSAGE_TYPE_LOADING;
		message.setData(bundle);
		mHandler.sendMessage(message);
	}

	/**
	 * Created with no Looper argument, so it runs on the Looper of the thread that first
	 * initializes the class.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_TYPE_START:
				// Hides the open row for a fresh download and puts the given text on the cancel
				// button.
				if (ll_confrim != null && ll_confrim.getVisibility() == View.VISIBLE) {
					ll_confrim.setVisibility(View.GONE);
				}
				tv_cancel.setText(msg.obj.toString());
				break;
			case MESSAGE_TYPE_TITLE:
				tv_title.setText(msg.obj.toString());
				LogUtils.d("MESSAGE_TYPE_TITLE:" + msg.obj.toString());
				break;
			case MESSAGE_TYPE_SUCCESS:
				try {
					final Object objects[] = (Object[]) msg.obj;
					// The listener is attached only when the row turns from GONE to VISIBLE, so
					// repeated success messages do not replace it. A tap dismisses first, then
					// passes the directory to the callback.
					if (ll_confrim != null && ll_confrim.getVisibility() == View.GONE) {
						ll_confrim.setVisibility(View.VISIBLE);
						ll_confrim.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hideDialog();
								((XCallbackListener) objects[1]).call((String) objects[0]);
							}
						});
					}
					tv_confirm.setText("打开");
					LogUtils.d("MESSAGE_TYPE_SUCCESS:" + objects[0]);
				} catch (Exception e) {
					// A wrong obj type or a null view is logged instead of stopping the handler.
					LogUtils.e(e);
				}

				break;
			case MESSAGE_TYPE_LOADING:
				try {
					String size_message = msg.getData().getString(
							"size_message");
					int download_progress = msg.getData().getInt(
							"download_progress", 0);
					// The bar is revealed on the first progress message and then updated on each
					// one.
					if (progress_content != null && progress_content.getVisibility() == View.GONE) {
						progress_content.setVisibility(View.VISIBLE);
					}
					progress_content.setProgress(download_progress);
					tv_progress.setText(download_progress + "%");
					tv_content.setText(size_message);
				} catch (Exception e) {
					LogUtils.e(e);
				}
				break;
				case MESSAGE_TYPE_FAILURE:
					// Failure closes the dialog and releases the shared instance.
					hideDialog();
				break;

			}
		}
	};

}
