/*
 * Shows a screen for one received gift and lets the user accept it with a thank-you note. onCreate
 * reads recid, type, comment and the chat user from the intent extras, builds the views according
 * to type, then requests the gift details. That callback fills a GiftInfo and shows its gold and
 * name. Accepting posts the note with recid; on success it locks the input and sends the same text
 * as a chat message to the stored chat user. initData must run first because initView and
 * getGiftDetail read the values it stores.
 */
package com.bribera.youha.HomeMessage.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.Global;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

// 接收礼物界面
@SuppressLint("NewApi")
public class NotificationGiftActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTvGold, mTvGiftName, mTvType;
	private EditText mEditText;
	private TextView mTVTrueGift;
	private String mCommont, mChatUser;
	private int mType;
	GiftInfo mInfo;
	private int  recid;
	private Dialog dialog;
	private RelativeLayout re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notificationgift);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		re = (RelativeLayout) findViewById(R.id.re_back);
		// An alpha of 50 out of 255 makes the background about 20% opaque.
		re.getBackground().setAlpha(50);
		initData();
		initView();
		getGiftDetail();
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
		mTvGold = (TextView) findViewById(R.id.tv_gold);
		mTvGiftName = (TextView) findViewById(R.id.tv_gift_name);
		mTvType = (TextView) findViewById(R.id.tv_type);
		mEditText = (EditText) findViewById(R.id.ed_text);
		mTVTrueGift = (TextView) findViewById(R.id.tv_true);
		findViewById(R.id.iv_colse).setOnClickListener(this);
		mTVTrueGift.setOnClickListener(this);
		
		// Type 0 offers the accept button. Any other type shows the comment passed in the extras
		// instead.
		if(mType == 0){
			mTVTrueGift.setVisibility(View.VISIBLE);
		}else{
			mTvType.setVisibility(View.VISIBLE);
			mTvType.setText(mCommont);
		}

	}

	private void fillData() {
		// Any non-zero isAccept counts as already accepted: the button and input are hidden and a
		// status text takes their place.
		if(mInfo.isAccept != 0){
			mTVTrueGift.setVisibility(View.INVISIBLE);
			mEditText.setVisibility(View.INVISIBLE);
			mTvType.setVisibility(View.VISIBLE);
			mTvType.setText("礼物已接收...");
		}

		mTvGold.setText(mInfo.gold + "");
		mTvGiftName.setText(mInfo.name);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, recid and mType keep their default of 0, so the accept button shows and
		// the detail request is sent with recId 0.
		if (bundle != null) {
			recid = bundle.getInt("recid");
			mType = bundle.getInt("type");
			mCommont = bundle.getString("commont");
			mChatUser =  bundle.getString("phone");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_colse:
			finish();
			break;
		case R.id.tv_true:
			// The accept call runs only when Global.allowClick() returns true.
			if(Global.allowClick()){
				trueGetGift();
			}
			break;
		}
	}

	private void trueGetGift() {
		
		// Declared final so the callback can send the same text as the chat message.
		final String content = mEditText.getEditableText().toString();
		// An empty note shows a prompt and sends nothing to the server.
		if (StringUtils.isEmpty(content)){
			Toast.makeText(getApplicationContext(), "说句感谢的话吧~",
					Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			params.put("userId", UserInfoManger.getInstance().getId());
			params.put("resp",content);
			params.put("recId",recid);
			params.put("token", UserInfoManger.getInstance().getToken());
			PostServer.getServer("http://www.app-server.example//api/gift/recv-gift", params, this,
					new PostServerInterface() {
						@Override
						public void getResult(JSONObject result) {

							try {
								if(result.getBoolean("success")){
									mTvType.setVisibility(View.VISIBLE);
									// Disabling the input and hiding the button after success
									// means the note cannot be submitted again from this screen.
									mEditText.setEnabled(false);
									String comment = result.getString("comment") ;
									mTvType.setText(comment);
									mTVTrueGift.setVisibility(View.INVISIBLE);
									//发送消息
									EMMessage message = EMMessage.createTxtSendMessage(content, mChatUser);
									EMClient.getInstance().chatManager().sendMessage(message);
								}
							} catch (Exception e) {

							}
						}
					}, null);
		}
		
	}

	private void getGiftDetail() {
		RequestParams params = new RequestParams();
		params.put("token",
				UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("recId", recid);

		PostServer.getServer("http://www.app-server.example/api/gift/giftdetail", params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {

						try {
							if (result.getBoolean("success")) {
								Gson gson = new Gson();
								mInfo = gson.fromJson(
										result.getJSONObject("giftDetail")
												.toString(),
										new TypeToken<GiftInfo>() {
										}.getType());

								// fillData reads mInfo, so it runs only here, after a successful
								// parse.
								fillData();
							}
						} catch (Exception e) {

						}
					}

				}, null);

	}

	/**
	 * Gson target for the giftDetail object. Gson fills the fields by name through reflection, and
	 * the outer class reads gold, name and isAccept directly.
	 */
	public class GiftInfo {
		private int id;
		private String name;
		private String pic;
		private int gold;
		private int giftId;
		private int isAccept;
	}
}
