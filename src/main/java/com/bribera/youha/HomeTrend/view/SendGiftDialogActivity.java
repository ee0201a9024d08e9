/*
 * Confirms and sends one gift to a user. The price, gift name, picture, receiver and gift id are
 * read from the launching intent's extras, and the picture is picked by matching the gift name. On
 * confirm it posts a send-gift request. Success returns the remaining balance as a "wallet" string
 * with result code 0. A refusal shows the server message and opens WalletActivity, and back
 * returns result code 1.
 */
package com.bribera.youha.HomeTrend.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMine.view.WalletActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.Global;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.LoadingDialog;
import com.bribera.youha.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SendGiftDialogActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mIvPic;
	private TextView mTvGold, mTvGiftName;
	private String mUri;
	/**
	 * Filled from the extras; Bundle.getInt gives 0 for a missing key.
	 */
	private Integer mGoldNumbe, mUserId,mGiftId;
	private String mGiftName;
	private Dialog dialog;
	private RelativeLayout re;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendgift_dialog);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		re = (RelativeLayout) findViewById(R.id.re_back);
		// Alpha 100 of 255 makes the background partly see-through behind the dialog content.
		re.getBackground().setAlpha(100);

		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mUri = bundle.getString("pic");
			mGoldNumbe = bundle.getInt("gold");
			mGiftName = bundle.getString("giftname");
			mUserId = bundle.getInt("userId");
			mGiftId = bundle.getInt("giftId");
		}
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
		mIvPic = (ImageView) findViewById(R.id.iv_pic);
		mTvGold = (TextView) findViewById(R.id.tv_gold);
		mTvGiftName = (TextView) findViewById(R.id.tv_gift_name);
		findViewById(R.id.tv_dismiss).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);

		mTvGold.setText(mGoldNumbe + "金币");
		mTvGiftName.setText("送给他" + mGiftName + "一个，共");
		// Exact name matches only; any other name keeps the image from the layout.
		if (StringUtils.equals("房卡", mGiftName)) {
			mIvPic.setImageResource(R.drawable.gift_fangka);
		}
		if (StringUtils.equals("咖啡", mGiftName)) {
			mIvPic.setImageResource(R.drawable.gift_kafei);
		}
		if (StringUtils.equals("鸡尾酒", mGiftName)) {
			mIvPic.setImageResource(R.drawable.gift_jiweijiu);
		}
		if (StringUtils.equals("香吻", mGiftName)) {
			mIvPic.setImageResource(R.drawable.gift_xiangwen);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// The request goes out only when Global.allowClick() returns true.
			if (Global.allowClick()) {
				doSendGift();
			}
			break;
		case R.id.tv_dismiss:
			finish();
			break;
		}
	}

	private void doSendGift() {
		// A gift id of 0, which is also what a missing extra gives, blocks the request.
		if (mGiftId == 0) {
			mToast("请选择要赠送的金币！");
		} else {
			RequestParams params = new RequestParams();
			params.put("userId", mUserId);
			params.put("giftId", mGiftId);
			params.put("sendUserId", UserInfoManger.getInstance().getId());
			params.put("token", UserInfoManger.getInstance().getToken());
			
			// The dialog is handed to PostServer and dismissed at the end of the callback.
			dialog = new LoadingDialog(mActivty, "礼物赠送中");
			PostServer.getServer("http://www.app-host.example/api/gift/send-gift", params, this,
					new PostServerInterface() {

						@Override
						public void getResult(JSONObject json) {
							try {
								// A refusal shows the server's "info" and opens the wallet screen
								// while this one stays open.
								if (!json.getBoolean("success")) {
									Toast.makeText(SendGiftDialogActivity.this,
											json.getString("info"),
											Toast.LENGTH_LONG).show();
									Intent intentWallet = new Intent(
											SendGiftDialogActivity.this,
											WalletActivity.class);
									startActivity(intentWallet);
								} else {
									JSONObject user = json
											.getJSONObject("user");
									// Spendable balance, e.g. userWallet 500 and frozenWallet 120
									// give "380".
									int wallet = user.getInt("userWallet")-user.getInt("frozenWallet");
									Toast.makeText(
											getApplicationContext(),
											"赠送成功",
											Toast.LENGTH_SHORT).show();
									Intent mIntent = new Intent();
									mIntent.putExtra("wallet", String.valueOf(wallet));
										// Result code 0 marks a sent gift; onBackPressed uses 1.
										setResult(0, mIntent);
										finish();
								}
							} catch (Exception e) {

							}
							// Runs after either branch, including when the JSON parsing throws.
							dialog.dismiss();
						}
					}, dialog);
		}
	}

	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed so the caller receives 1 when this activity closes.
		setResult(1);
		super.onBackPressed();
		finish();
	}
}
