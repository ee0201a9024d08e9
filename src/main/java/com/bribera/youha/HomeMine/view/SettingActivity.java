/*
 * A settings screen for changing the password, showing the app version and logging out. Logout
 * signs out of chat, deletes the saved user file, clears the cached user, stops the push service
 * and restarts at the login screen with the task cleared.
 */
package com.bribera.youha.HomeMine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.bribera.youha.EaseChat.EcDemoHelper;
import com.bribera.youha.Login.view.LoginActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.ChangePasswordActivity;
import com.bribera.youha.application.MyApplication;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.util.FileUtils;

/**
 * 设置：修改密码、版本、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Name of the saved user data file in the app's private files directory.
	 */
	private static final String USER_INFO = "userInfo.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		((TextView) findViewById(R.id.tv_about)).setText("当前版本 "
				+ MyApplication.getInstance().getVesion());
		findViewById(R.id.setting_rl_changepwd).setOnClickListener(this);
		findViewById(R.id.setting_btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_rl_changepwd:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.setting_btn_logout:
			// No callback is given, so the local cleanup below runs whether or not the chat logout
			// succeeds.
			EcDemoHelper.getInstance().logout(false, null); // 退出环信登录
			FileUtils.delete(getFilesDir().getAbsolutePath() + "/" + USER_INFO); // 删除userInfo文件
			UserInfoManger.getInstance().clearnUser(); // 清除user缓存
			PushManager.getInstance().stopService(getApplicationContext()); // 停止服务
			Intent intent = new Intent(this, LoginActivity.class);
			// Clearing the task removes every earlier screen, so Back cannot return to logged-in
			// pages.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		}
	}
}
