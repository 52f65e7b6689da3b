/*
 * Shows a web page inside the app. initView puts the TITLE extra in the title bar and sets up the
 * WebView with JavaScript and DOM storage on. initData then loads the URL extra, so it relies on
 * initView having set webView. Back first walks the page history, the left title button closes at
 * once, and onDestroy releases the WebView.
 */
package com.elmelia.callname;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内置浏览器：打开 URL，标题为 TITLE
 */
public class BrowserActivity extends TitleActivity {

	public static final String URL = "URL";
	public static final String TITLE = "TITLE";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_browser);
	}

	@Override
	public void initView() {
		String title = getIntent().getStringExtra(TITLE);
		setPageTitle(title == null ? "" : title);
		setLeftBackground(R.drawable.zjt);
		webView = (WebView) findViewById(R.id.browser_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		String url = getIntent().getStringExtra(URL);
		// Without a URL extra the page simply stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that comes before initView assigned the view.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
