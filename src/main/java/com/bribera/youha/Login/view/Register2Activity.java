/*
 * Completes registration after the phone and password step. The chain is: the button validates the
 * nickname, uploads the chosen avatar if any, submits the profile with the returned image name,
 * logs in to the app server, then logs in to the chat service and opens MainActivity. Each network
 * step starts only from the previous step's success callback, so a failure stops the chain at that
 * point with a toast or silently.
 */
package com.bribera.youha.Login.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.EaseChat.EcDemoHelper;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.application.MyApplication;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.MD5Util;
import com.bribera.youha.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 注册第二步：昵称、头像、性别，完成后登录
 */
public class Register2Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both come from the previous step's extras; without those extras getExtras returns null and
	 * onCreate fails.
	 */
	private String mPhone, mPassword;
	private EditText mEtNickName;
	private RadioGroup mRgSex;
	private ImageView mIvIcon;
	/**
	 * Stays null until a picture is picked and converted; a failed conversion resets it to null.
	 */
	private File mImageFile; // 选择的头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		Bundle bundle = getIntent().getExtras();
		mPhone = bundle.getString("phone");
		mPassword = bundle.getString("password");
		mEtNickName = (EditText) findViewById(R.id.register2_et_nikename);
		mRgSex = (RadioGroup) findViewById(R.id.rg_sex);
		mIvIcon = (ImageView) findViewById(R.id.register_civ_icon);
		mIvIcon.setOnClickListener(this);
		findViewById(R.id.register_btn_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_civ_icon:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Constants.IMAGE_SELECT);
			break;
		case R.id.register_btn_register:
			// The nickname is trimmed first, so input of only spaces counts as empty.
			if (StringUtils.isEmpty(mEtNickName.getText().toString().trim())) {
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			} else if (mImageFile != null) {
				uploadIcon();
			} else {
				// With no avatar the profile is submitted with an empty pic value.
				replenish("");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick for this request with returned data is handled; a cancel keeps
		// any earlier choice.
		if (requestCode == Constants.IMAGE_SELECT && resultCode == RESULT_OK && data != null) {
			mImageFile = MyApplication.getInstance().createimagefile(data.getData(),
					getVmWidth(), getVmHeight());
			// The preview is updated only when the conversion produced a file.
			if (mImageFile != null) {
				mIvIcon.setImageBitmap(BitmapFactory.decodeFile(mImageFile.getAbsolutePath()));
			}
		}
	}

	/**
	 * 上传头像，得到服务端的图片名
	 */
	private void uploadIcon() {
		RequestParams params = new RequestParams();
		try {
			// A file that is gone since it was picked aborts with a toast before any request is
			// sent.
			params.put("file", mImageFile);
		} catch (FileNotFoundException e) {
			mToast("图片不存在，请重新选择");
			return;
		}
		PostServer.getServer(Constants.uploadFile, params, this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					// A response without saveName throws, and is reported as an upload failure.
					replenish(result.getString("saveName"));
				} catch (Exception e) {
					mToast("头像上传失败，请重试");
				}
			}
		}, null);
	}

	/**
	 * 提交注册信息
	 */
	private void replenish(String pic) {
		RequestParams params = new RequestParams();
		params.put("phone", mPhone);
		params.put("password", mPassword);
		params.put("username", mEtNickName.getText().toString().trim());
		// Sends 1 for the girl button; anything else, including no choice, sends 0.
		params.put("sex", mRgSex.getCheckedRadioButtonId() == R.id.rb_girl ? 1 : 0);
		params.put("pic", pic);
		PostServer.getServer(Constants.register_replenish, params, this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (!result.getBoolean("success")) {
						// Registration failure shows the server message, and login is never tried.
						mToast(result.getString("info"));
					} else {
						doLogin();
					}
				} catch (Exception e) {
				}
			}
		}, null);
	}

	/**
	 * 与 LoginActivity 相同的登录
	 */
	private void doLogin() {
		RequestParams params = new RequestParams();
		params.put("phone", mPhone);
		params.put("password", mPassword);
		// Location values come from UserInfoManger as cached there.
		params.put("lat", UserInfoManger.getInstance().getmLat());
		params.put("lng", UserInfoManger.getInstance().getmLng());
		params.put("cityName", UserInfoManger.getInstance().getmCityName());
		PostServer.getServer(Constants.LOGIN, params, this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (!result.getBoolean("success")) {
						mToast(result.getString("info"));
					} else {
						JSONObject user = result.getJSONObject("user");
						// The user is stored before the push service starts and before the chat
						// login uses the same data.
						UserInfoManger.getInstance().setUser(user);
						PushManager.getInstance().initialize(getApplicationContext());
						loginEcChatService(user);
					}
				} catch (Exception e) {
				}
			}
		}, null);
	}

	private void loginEcChatService(final JSONObject json) {
		// The chat account is the phone number, and its password is the MD5 of the typed password,
		// not the raw text.
		EMClient.getInstance().login(mPhone, MD5Util.md5(mPassword), new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// Loading the stored conversations lets the chat list show history at
						// once.
						EMClient.getInstance().chatManager().loadAllConversations();
						try {
							EcDemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(json.getString("username"));
							// Avatar URL: images_url plus the server's pic name plus a fixed
							// suffix; a pic of "a.png" gives images_url + "a.png" followed by that
							// suffix.
							EcDemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(Constants.images_url + json.getString("pic") + "@80w_80h_1e_1c_75Q.jpg");
							// The current chat user name is set from the server user id, not from
							// the phone number.
							EcDemoHelper.getInstance().setCurrentUserName(String.valueOf(json.getInt("id")));
						} catch (Exception e) {
						}
						// Reached even when the profile fields above fail to parse, since that
						// exception is swallowed.
						startActivity(new Intent(Register2Activity.this, MainActivity.class));
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Only a toast; the user stays on this screen with the server login
						// already done.
						mToast("登录聊天服务器失败");
					}
				});
			}
		});
	}
}
