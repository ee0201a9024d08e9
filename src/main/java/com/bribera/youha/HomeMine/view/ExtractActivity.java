/*
 * Withdrawal form for bank, account name, card number, amount and an SMS code. Every onResume
 * reloads the withdrawable balance into Money and tv_myMoney, and the amount check compares
 * against that balance. Pressing the extract button validates the fields in order and passes them
 * in a Bundle to TruePasswordActivity. The code button starts a 60-second countdown and requests a
 * code for the logged-in user's phone. getChargeTo posts the card details, and on success
 * showDialog echoes the bank, name and amount back.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.activity.TruePasswordActivity;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.LoadingDialog;
import com.bribera.youha.util.StringUtils;

import org.json.JSONObject;

/**
 * 提现
 */
public class ExtractActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_bank, et_userName, et_card, et_money;
	private TextView tv_myMoney, tv_getAll, tv_getCode, dialog_tv_bank,
			dialog_tv_name, dialog_tv_money;
	private Dialog dialog;
	private EditText et_code;
	private RelativeLayout dialog_rl_confirm;
	/**
	 * Balance from the last cashinfo response; it is 0 until that arrives, so any positive amount
	 * fails the balance check before then.
	 */
	private int Money;
	private String bankName;
	private RelativeLayout rl_confirm;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extract);
		initView();
		bindEven();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance is refreshed again after returning from
		// TruePasswordActivity.
		loadGold();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 绑定id
		et_bank = (EditText) findViewById(R.id.extract_et_bank);
		et_code = (EditText) findViewById(R.id.register1_et_ver);
		et_userName = (EditText) findViewById(R.id.extract_et_userName);
		et_card = (EditText) findViewById(R.id.extract_et_card);
		et_money = (EditText) findViewById(R.id.extract_et_extract_num);
		tv_myMoney = (TextView) findViewById(R.id.tv_money);
		tv_getAll = (TextView) findViewById(R.id.tv_getAllMoney);
		tv_getCode = (TextView) findViewById(R.id.register1_tv_get_verification);
		tv_getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getCode();
			}
		});
		tv_getAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fills the amount from the wallet value cached in UserInfoManger, not from Money.
				et_money.setText(UserInfoManger.getInstance().getUserWallet()
						.toString());
			}
		});
	}

	@Override
	public void all_finish(View v) {
		finish();
	}

	/**
	 * 绑定事件
	 */
	private void bindEven() {
		findViewById(R.id.extract_btn_extract).setOnClickListener(this);
	}

	private void getChargeTo() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("presentMoney", et_money.getText().toString().trim());
		params.put("bankUser", et_userName.getText().toString().trim());
		params.put("bankPresent", bankName);
		params.put("bankNumber", et_card.getText().toString().trim());
		params.put("token", UserInfoManger.getInstance().getToken());
		dialog = new LoadingDialog(mActivty, "提现中……");
		PostServer.getServer("http://www.app.example/api/user/card/new-usercard", params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							// On failure the server's info text is toasted; an exception while
							// reading the JSON is caught and dropped.
							if (result.getBoolean("success")) {
								showDialog();
							} else {
								mToast(result.getString("info"));
							}
						} catch (Exception e) {
						}
					}
				}, dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.extract_btn_extract:
			// Checks stop at the first problem in this order: name, card, bank, amount present,
			// amount within balance, code present, then the 100 minimum.
			if (StringUtils.isEmpty(et_userName.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写账户名",
						Toast.LENGTH_LONG).show();
			} else if (StringUtils.isEmpty(et_card.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写银行卡号",
						Toast.LENGTH_LONG).show();
			} else if (StringUtils.isEmpty(et_bank.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请填写到账银行",
						Toast.LENGTH_LONG).show();
			} else if (!StringUtils.isEmpty(et_money.getText().toString()
					.trim())) {
				// Example: with Money 500, entering 800 stops here. 50 passes here but fails the
				// minimum below. 300 with a code filled in opens TruePasswordActivity.
				if (Integer.valueOf(et_money.getText().toString().trim()) > Money) {
					Toast.makeText(getApplicationContext(), "没有这么多钱哦~",
							Toast.LENGTH_LONG).show();
				} else if (StringUtils.isEmpty(et_code.getEditableText()
						.toString())) {
					Toast.makeText(getApplicationContext(), "请填写验证码~",
							Toast.LENGTH_SHORT).show();
				} else {
					// Minimum withdrawal is 100, tested only after the balance and code checks
					// pass.
					if (Integer.valueOf(et_money.getText().toString().trim()) >= 100) {
						Bundle bundle = new Bundle();
						// All form values go to the next screen as extras; nothing is posted to
						// the server from this branch.
						bundle.putString("bankUser", et_userName.getText()
								.toString().trim());
						bundle.putString("money", et_money.getText().toString()
								.trim());
						bundle.putString("bankName", et_bank.getText()
								.toString());
						bundle.putString("code", et_code.getEditableText()
								.toString());
						bundle.putString("bankNumber", et_card.getText()
								.toString().trim());
						Intent intentTrueIntent = new Intent(
								getApplicationContext(),
								TruePasswordActivity.class);
						intentTrueIntent.putExtras(bundle);
						startActivity(intentTrueIntent);
					} else {
						Toast.makeText(getApplicationContext(), "至少提现一百~",
								Toast.LENGTH_LONG).show();
					}

				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入提现金额",
						Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

	private void showDialog() {
		// This local dialog shadows the loading-dialog field, so that field keeps the
		// LoadingDialog.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_extreac_confirm, null);
		dialog.setContentView(contentView);
		// Closes either on an outside touch or through the confirm area below.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog_rl_confirm = (RelativeLayout) contentView
				.findViewById(R.id.title_rl_confirm);
		dialog_tv_bank = (TextView) contentView.findViewById(R.id.bank_tv_style);
		dialog_tv_name = (TextView) contentView
				.findViewById(R.id.extract_confirm_tv_username);
		dialog_tv_money = (TextView) contentView
				.findViewById(R.id.extract_confirm_tv_money);
		dialog_tv_bank.setText(et_bank.getText().toString().trim());
		dialog_tv_name.setText(et_userName.getText().toString().trim());
		dialog_tv_money.setText(et_money.getText().toString().trim());
		dialog_rl_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	private void loadGold() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		dialog = new LoadingDialog(mActivty, "提现中……");
		PostServer.getServer("http://www.app.example/api/user/cashinfo", params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							if (result.getBoolean("success")) {
								// The balance and the label both come from the user object's
								// cashWallet; a missing field throws, and the exception is only
								// logged.
								Money = result.getJSONObject("user").getInt(
										"cashWallet");
								tv_myMoney.setText("可提现金额       :"
										+ result.getJSONObject("user").getInt(
												"cashWallet"));
							} else {
								mToast(result.getString("info"));
							}
						} catch (Exception e) {
							Log.e("hehe", e.toString());
						}
					}
				}, dialog);
	}

	/**
	 * Runs 60000 ms and ticks every 1000 ms, so the label counts down from about 60 seconds before
	 * onFinish re-enables the button.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			tv_getCode.setText("已发送 " + millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			tv_getCode.setEnabled(true);
			tv_getCode.setText("获取验证码");
		}
	};

	/**
	 * The button is disabled and the countdown started before the request, so repeat taps are
	 * blocked whether or not the request succeeds.
	 */
	private void getCode() {
		tv_getCode.setEnabled(false);
		timer.start();
		RequestParams params = new RequestParams();
		params.put("phone", UserInfoManger.getInstance().getPhone());
		// Passes null for the dialog, so no loading indicator accompanies this request; only
		// success is reported.
		PostServer.getServer("http://www.app.example/api/user/getcode", params, this,
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject result) {
						try {
							if (result.getBoolean("success")) {
								Toast.makeText(ExtractActivity.this, "发送成功",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				}, null);
	}

}
