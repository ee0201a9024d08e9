/*
 * Shows the user's invite code and opens the share screen from the share button.
 */
package com.bribera.youha.HomeMine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;

/**
 * 我的邀请码
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_code);
		((TextView) findViewById(R.id.tv_invite_code)).setText(
				String.valueOf(UserInfoManger.getInstance().getInviteCode()));
		// The code above is converted with String.valueOf, so it is shown as plain text.
		findViewById(R.id.tv_share).setOnClickListener(this);
	}

	/**
	 * 分享（邀请好友）
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, ShareActivity.class);
		Bundle bundle = new Bundle();
		// Fixed values for ShareActivity to read; this screen never changes them.
		bundle.putInt("type", 2);
		bundle.putInt("id", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
