package com.obtelio.chargepile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obtelio.chargepile.utils.XCallbackListener;

/** A web view that shows its loading progress, an error panel with retry, and ends a pull refresh. */
public class XWebView extends WebView {
	private ProgressBar progressBar;
	private LinearLayout errorView;
	private SwipeRefreshLayout refreshLayout;

	@SuppressLint("SetJavaScriptEnabled")
	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (errorView != null) errorView.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar != null) progressBar.setVisibility(View.GONE);
				if (refreshLayout != null) refreshLayout.setRefreshing(false);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (errorView != null) errorView.setVisibility(View.VISIBLE);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressBar != null) {
					progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
					progressBar.setProgress(newProgress);
				}
			}
		});
	}

	public void showProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setLl_show_error(LinearLayout errorView, final XCallbackListener retry) {
		this.errorView = errorView;
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				retry.call();
			}
		});
	}

	public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}
}
