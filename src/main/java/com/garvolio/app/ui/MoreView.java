/*
 * Hosts a WebView that loads a remote page built from the device id and the current album id.
 * Links ending in ".apk" go to an ACTION_VIEW intent, and every other link loads in the same
 * WebView. A progress dialog covers page loads after the first, and load errors show a toast. The
 * refresh icon clears the cache and reloads.
 */
package com.garvolio.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvolio.app.UIBase;
import com.garvolio.app.data.BoardContainer;
import com.garvolio.series.album5.R;

/**
 * 更多页面视图
 * 
 */
public class MoreView extends UIBase {

	private Activity context;

	private BoardContainer boardContainer;

	WebView webView = null;

	private ProgressDialog progress;

	/**
	 * Static, so the count lasts across MoreView instances for the life of the process.
	 */
	private static int startedPages = 0;

	private ImageView image;

	public MoreView(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void setViews() {
	
		inflate(getActivity(), R.layout.more_view, this);
		webView = (WebView) findViewById(R.id.webview);
		image = (ImageView) findViewById(R.id.refresh);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// 加载进度条
		initDialog();
		boardContainer = BoardContainer.instance();
		webView.clearCache(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		// The query carries the id from getIMEI and the album id taken from BoardContainer.
		webView.loadUrl("https://wap.albums.example?/i=" + getIMEI() + "&v=ALB1.0_"
				+ boardContainer.getAlbum().getAlbumId());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in both branches keeps every navigation inside this handler
				// instead of the default browser handling.
				if (url.endsWith(".apk")) {
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(it);
					return true;
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progress.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The first page start does not show the dialog, and later starts do.
				// onPageFinished dismisses it either way.
				if (startedPages > 0) {
					progress.show();
				}
				startedPages++;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(context, R.string.page_error, Toast.LENGTH_SHORT).show();
			}
		});

		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.clearCache(true);
				webView.reload();

			}
		});
	}

	private String getIMEI() {
		// Reads the device id from TelephonyManager.getDeviceId.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	private void initDialog() {
		progress = new ProgressDialog(context);
		progress.setTitle(R.string.page_waiting);
		progress.setMessage(context.getString(R.string.page_connecting));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
		
	
}
