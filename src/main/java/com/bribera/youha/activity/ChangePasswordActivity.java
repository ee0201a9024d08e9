/*
 * Lets a signed-in user change their password. A tap on the confirm row reads the three fields and
 * runs isValid on them. Only if that passes is a request posted, carrying the stored user id and
 * token plus the old and new passwords, with a loading dialog shown. When the reply arrives, the
 * server's "info" text is shown as a toast and the dialog is closed. Analytics session tracking is
 * paired across onResume and onPause.
 */
package com.bribera.youha.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.BaseToast;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.LoadingDialog;
import com.bribera.youha.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_defalut_pwd;
	private EditText et_new_pwd;
	private EditText et_again_pwd;
	private Dialog dialog;
	/**
	 * Filled from UserInfoManger on every submit rather than at creation, so the request always
	 * uses the id and token stored at the moment of the tap.
	 */
	private String token, userId;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		initView();
		bindEven();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must stay paired with the onPause call below so the analytics session is opened and
		// closed for this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		et_defalut_pwd = (EditText) findViewById(R.id.changepwd_et_default);
		et_new_pwd = (EditText) findViewById(R.id.changepwd_et_new);
		et_again_pwd = (EditText) findViewById(R.id.changepwd_et_new_again);
	}

	private void bindEven() {
		findViewById(R.id.changepwd_rl_confirm).setOnClickListener(this);
	}

	private void doModifyPwd() {
		// Runs before validation so userId and token are current for the request built below.
		getUserInfo();
		// Trimming means a password is never sent with leading or trailing spaces, and a field
		// holding only spaces becomes an empty string that isValid rejects.
		String defalut_pwd = et_defalut_pwd.getText().toString().trim();
		String new_pwd = et_new_pwd.getText().toString().trim();
		String again_pwd = et_again_pwd.getText().toString().trim();
		if (isValid(defalut_pwd, new_pwd, again_pwd)) {
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("token", token);
			params.put("oldpassword", defalut_pwd);
			params.put("newpassword", new_pwd);
			// The same dialog is handed to PostServer and is also dismissed in the callback once
			// the reply's message has been shown.
			dialog = new LoadingDialog(mActivty, "修改密码中");
			PostServer.getServer("http://www.service-host.example/api/user/modify-password", params, this,
					new PostServerInterface() {
						@Override
						public void getResult(JSONObject result) {
							try {
								Toast.makeText(ChangePasswordActivity.this,
										result.getString("info"), Toast.LENGTH_SHORT)
										.show();
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					}, dialog);
		}
	}

	private void getUserInfo() {
		// 获取请求参数：用户 id 和 token
		UserInfoManger manger = UserInfoManger.getInstance();
		userId = manger.getId().toString();
		token = manger.getToken();
	}

	/**
	 * 验证，不能为null
	 */
	private boolean isValid(String pwd, String new_pwd, String again_pwd) {
		// Checks stop at the first failure, so the user sees one toast at a time: old password,
		// then new, then confirmation, and only then whether the two new entries match. Example:
		// old "a", new "b", confirm "c" passes all blank checks and fails on the mismatch.
		if (!StringUtils.isNotBlank(pwd)) {
			BaseToast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!StringUtils.isNotBlank(new_pwd)) {
			BaseToast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!StringUtils.isNotBlank(again_pwd)) {
			BaseToast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!new_pwd.equals(again_pwd)) {
			BaseToast.makeText(this, "两次密码不一样，请重新输入", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepwd_rl_confirm:// 确认，提交修改
			doModifyPwd();
			break;
		default:
			break;
		}
	}
}
