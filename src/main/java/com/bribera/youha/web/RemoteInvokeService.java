/*
 * Gives page JavaScript two calls through methods marked as JavaScript interfaces: opening the
 * system wireless settings, or reloading the URL passed in at construction.
 */
package com.bribera.youha.web;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class RemoteInvokeService  {
	private Activity context;
	private WebView webView;
	private String url;

	public RemoteInvokeService(Activity context, WebView webView,String url) {
		super();
		this.context = context;
		this.webView = webView;
		this.url=url;
	}
	
	/**
	 * 跳转网络配置页面
	 */
	@JavascriptInterface
	public void goNetSetting(){
		// Request code 0 is the code this activity's onActivityResult receives when the settings
		// screen returns.
		context.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
	}
	
	/**
	 * 刷新页面
	 */
	@JavascriptInterface
	public void reload(){
		// Loads the stored URL, not whatever page the WebView currently shows.
		webView.loadUrl(this.url);
	}
	
	
	
}
