/*
 * Shows a web page in a WebView under a title bar; the title and url both come from the launching
 * Intent's extras. initData reads the extras and initView sets the layout. initWidgetAciotns looks
 * up views, configures the WebView and starts loading, so it needs both of those done first. Each
 * page load shows and then hides the base activity's loading dialog. Links open inside this
 * WebView, and the back key steps back through web history before leaving.
 */
package com.pribevan.wygj.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.BaseFragmentActivity;
import com.pribevan.wygj.constant.Constant;

/**
 * 网页显示(公告详情、服务协议等)
 * <p>
 * Intent extras: "title" 标题栏文字, "url" 要打开的网页地址
 */
public class WebviewTotalActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private WebView webView;

	private String title;
	private String url;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// An extra that is absent comes back as null.
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText(title);
		action_bar_left.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.add_wb);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// 页面内的链接在本界面打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// this page rather than handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start shows the loading dialog, and onPageFinished hides it again.
				showLoadingDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoadingDialog();
			}
		});
		webView.loadUrl(Constant.toServer(url));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			// The title bar's left area closes the screen at once, unlike the back key, which
			// first walks back through web history.
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先退回上一个网页
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// Consuming the key keeps the activity open while there is web history to go back
			// through.
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
