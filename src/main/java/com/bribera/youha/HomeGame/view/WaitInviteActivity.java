/*
 * A waiting screen for a sent invite. It counts down 50 seconds, shows the remaining whole seconds
 * once per second, and closes itself when the count ends. On create it registers with
 * ActivityManager, and it reports resume and pause to MobclickAgent.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.util.ActivityManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请界面，等待邀请
 */
public class WaitInviteActivity extends BaseActivity {
	private TextView wait_tv_count_down;
	/**
	 * Built as a field, but started only from countDown, after initView has found the text view
	 * that onTick writes to. Example: with 49,400 ms left, 49400 / 1000 shows "49".
	 */
	private CountDownTimer timer = new CountDownTimer(50000, 1000) {

		@Override
		public void onTick(long l) {
			wait_tv_count_down
					.setText(String.valueOf(l / 1000));
		}

		@Override
		public void onFinish() {
			finish();
			wait_tv_count_down.setText("0");
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_waiting_invite);
		initView();
		countDown();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	private void initView() {
		wait_tv_count_down = (TextView) findViewById(R.id.wait_tv_count_down);

	}

	private void countDown() {
		timer.start();
	}
}
