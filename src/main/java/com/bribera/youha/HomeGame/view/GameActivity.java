/*
 * Opens a game room as a server web page inside a WebView. Room, user, token, sex and phone come
 * from the launching Intent and are placed in the page URL, and the page can call back into the
 * app through a JavaScript bridge.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.util.StringUtils;
import com.bribera.youha.web.RemoteInvokeService;

/**
 * 游戏房间：服务端的房间页面
 */
public class GameActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		Intent intent = getIntent();
		// A missing int extra becomes 0 and a missing string extra becomes the text "null", since
		// Java concatenation turns null into "null".
		String url = Constants.domins + "game/room?roomId=" + intent.getIntExtra("roomId", 0)
				+ "&userId=" + intent.getIntExtra("userId", 0)
				+ "&token=" + intent.getStringExtra("token")
				+ "&sex=" + intent.getIntExtra("sex", 0)
				+ "&phone=" + intent.getStringExtra("phone");
		WebView webView = (WebView) findViewById(R.id.webview);
		// JavaScript must be on for the page to reach the bridge added below.
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// The page script reaches this object under the name "RemoteInvokeService".
		webView.addJavascriptInterface(new RemoteInvokeService(this, webView, url),
				"RemoteInvokeService");
		webView.loadUrl(url);
		// The optional content extra is shown as a toast after the page starts loading.
		String content = intent.getStringExtra("content");
		if (!StringUtils.isEmpty(content)) {
			mToast(content);
		}
	}
}
