/*
 * Checks the login password again before a withdrawal. onCreate copies the amount, bank details
 * and code from the launching intent. Pressing the button creates a loading dialog and posts a
 * login request with the stored phone, the typed password and the stored location. Only a reply
 * whose "success" is true leads to getChargeTo, which posts the withdrawal with the intent values,
 * the user id and token, using the same dialog. A successful withdrawal closes the screen;
 * otherwise the server's info text is shown.
 */
package com.bribera.youha.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提现前验证登录密码
 */

public class TruePasswordActivity extends BaseActivity {

	private EditText mEditText;
	private Button mBtTrue;
	private Dialog dialog;
	private String mMoney;
	private String mBankName;
	private String mBankNumber;
	private String mBankUser;
	private String mCode;
	private RelativeLayout re;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_truepassword);
		Bundle bundle = getIntent().getExtras();
		// Without extras, every withdrawal field stays null.
		if (bundle != null) {
			mMoney = bundle.getString("money");
			mBankName = bundle.getString("bankName");
			mBankNumber = bundle.getString("bankNumber");
			mBankUser = bundle.getString("bankUser");
			mCode = bundle.getString("code");
		}
		re = (RelativeLayout) findViewById(R.id.re_back);
		// An alpha of 50 out of 255 makes the back layout's background roughly 20% opaque.
		re.getBackground().setAlpha(50);
		mEditText = (EditText) findViewById(R.id.et_pass);
		mBtTrue = (Button) findViewById(R.id.bt_true);
		mBtTrue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new dialog is made on every tap and stored in the field, so getChargeTo can
				// hand it to PostServer later in the same flow.
				dialog = new LoadingDialog(mActivty,
						"提现中……");
				// The typed password is sent as entered, without trimming.
				doLogin(mEditText.getEditableText().toString());
			}
		});
	}

	private void doLogin(String pwd) {
		RequestParams params = new RequestParams();
		params.put("phone", UserInfoManger.getInstance().getPhone());
		params.put("password", pwd);
		params.put("lat", UserInfoManger.getInstance().getmLat());
		params.put("lng", UserInfoManger.getInstance().getmLng());
		params.put("cityName", UserInfoManger.getInstance().getmCityName());
		ManGoHttpClient.post("http://www.service-host.example/api/user/login", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A false "success" only shows a wrong-password toast and the user can retry;
					// a true one goes straight on to the withdrawal request.
					if (!response.getBoolean("success")) {
						Toast.makeText(TruePasswordActivity.this.getApplicationContext(), "密码错误，请重新输入",
								Toast.LENGTH_SHORT)
								.show();
					}
					if (response.getBoolean("success")) {
						getChargeTo();
					}

				} catch (Exception e) {
					// Any JSON error, such as a missing "success" key, is only logged and no
					// withdrawal is attempted.
					Log.e("hehe", "doLogin----" + e.toString());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * Runs only after the password check passed; it sends the values captured in onCreate, so they
	 * must have come from the intent.
	 */
	private void getChargeTo() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("presentMoney", mMoney);
		params.put("bankUser", mBankUser);
		params.put("bankPresent", mBankName);
		params.put("bankNumber", mBankNumber);
		params.put("code", mCode);
		params.put("token", UserInfoManger.getInstance().getToken());
		PostServer.getServer("http://www.service-host.example/api/user/card/new-usercard", params, this,
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject result) {
						try {
							if (result.getBoolean("success")) {
								Toast.makeText(getApplicationContext(), "提现成功", Toast.LENGTH_SHORT).show();
								// The screen is closed only on a successful withdrawal, so on
								// failure the user stays here to try again.
								finish();
							} else {
								// The server's reason is shown using the base activity's toast
								// helper.
								mToast(result.getString("info"));
							}
						} catch (Exception e) {

						}
					}
				}, dialog);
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
}
