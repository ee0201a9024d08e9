/*
 * Shows a gift-giving screen for another user. The target's avatar, nickname, sex badge and age
 * come from the launching intent, and the current user's spendable gold comes from the cached user
 * record. The gift catalogue is fetched from the server and laid out as items across three rows.
 * onCreate must read the intent extras before initView, because initView and fillData use sex,
 * age, picture and name. The gift request is asynchronous, so the rows are filled later from its
 * callback, while onResume re-fetches the user record each time the screen returns so the gold
 * label follows wallet changes.
 */
package com.bribera.youha.HomeTrend.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMine.view.WalletActivity;
import com.bribera.youha.R;
import com.bribera.youha.adapter.GiveGiftAdapter;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.GiftInfo;
import com.bribera.youha.commonview.SendGiftItem;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiveGiftActivity extends BaseActivity implements View.OnClickListener {
	private CircleImageView civ_icon; // 用户头像
	private TextView tv_name; // 用户的昵称
	private GiveGiftAdapter adapter; // gridView的Adapter
	private TextView iv_sex;
	private List<GiftInfo> giftList = new ArrayList<GiftInfo>(); // gift的集合
	private Integer giftId = 0;
	private Integer sex;
	private String userName;
	private Integer mAge;
	private String pic;
	private TextView mTvGold;
	private LinearLayout mLinearLayoutOne; // 第一行的线性布局
	private LinearLayout mLinearLayoutTwo; // 第二行的线性布局
	private LinearLayout mLinearLayoutThree; // 第三行的线性布局
	/**
	 * Text currently shown in the gold label; it is assigned in the same expression that sets the
	 * label and can be replaced by a "wallet" extra in onActivityResult.
	 */
	private String mWallet;
	/**
	 * Id of the user receiving gifts, handed to every gift item built in initData.
	 */
	private Integer userId;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_gift);
		getPersonInfo();
		initView();
		getGift();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		loadUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 读取传入的用户信息
	 */
	private void getPersonInfo() {
		Intent intent = getIntent();
		// Missing int extras fall back to -1, so an absent age shows as "-1" in the sex badge and
		// an absent userId reaches the gift items as -1.
		sex = intent.getIntExtra("sex", -1);
		userName = intent.getStringExtra("userName");
		pic = intent.getStringExtra("pic");
		userId = intent.getIntExtra("userId", -1);
		mAge = intent.getIntExtra("age", -1);
	}

	/**
	 * 初始化 控件
	 */
	private void initView() {
		findViewById(R.id.tv_get_gold).setOnClickListener(this);
		civ_icon = (CircleImageView) findViewById(R.id.give_gift_civ_icon);
		tv_name = (TextView) findViewById(R.id.give_gift_tv_username);
		iv_sex = (TextView) findViewById(R.id.personal_center_iv_sex);
		adapter = new GiveGiftAdapter(this);// 创建gridview的适配器
		mLinearLayoutOne = (LinearLayout) findViewById(R.id.liner_one);// 第一行
		mLinearLayoutTwo = (LinearLayout) findViewById(R.id.liner_two); // 第二行
		mLinearLayoutThree = (LinearLayout) findViewById(R.id.liner_three);// 第三行

		// 设置用户的性别
		if (sex == 0) {
			iv_sex.setBackgroundResource(R.drawable.common_sex_man);
		} else {
			iv_sex.setBackgroundResource(R.drawable.common_sex_woman);
		}
		iv_sex.setText(String.valueOf(mAge));
		mTvGold = (TextView) findViewById(R.id.tv_glod);
		// Spendable gold is the wallet minus the frozen amount, e.g. 100 in the wallet with 30
		// frozen shows "70"; loadUserInfo recomputes it the same way after a refresh.
		int gold = UserInfoManger.getInstance().getUserWallet()
				- UserInfoManger.getInstance().getForzenWallet();
		mTvGold.setText(mWallet = gold + "");
		// fillData writes into civ_icon and tv_name, so it must stay after their lookups.
		fillData();
	}

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		// Sends the logged-in user's id and token, not the gift target's, so this refreshes the
		// current user's own record.
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		ManGoHttpClient.post("http://www.app-server.example/api/user/info", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getBoolean("success")) {
								// The cached user is replaced first so the gold computed next uses
								// the fresh wallet and frozen values; a false success flag or a
								// parse error leaves the label unchanged.
								UserInfoManger.getInstance().setUser(
										response.getJSONObject("user"));
								mTvGold.setText(mWallet = (UserInfoManger.getInstance().getUserWallet()
										- UserInfoManger.getInstance().getForzenWallet()) + "");
							}
						} catch (Exception e) {
							Log.e("hehe", "loadUserInfo---" + e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A network failure does nothing beyond the library default, so the
						// previously shown gold stays in place.
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}

	/**
	 * 把礼物按行添加到三个线性布局中
	 */
	private void initData() {
	
		// 遍历giftList 添加到对应的行中
		for (int i = 0; i < giftList.size(); i++) {
			// Rows are picked by list index: 0 and 1 go to row one, 2 and 3 to row two, 4 and 5 to
			// row three, and any index from 6 up also falls through to the else branch and row
			// one.
			GiftInfo info = giftList.get(i);
			// 设置礼物之间的间距
			int marginLeft = getResources().getDimensionPixelOffset(
					R.dimen.person_gift_margin);
			// 第二行
			if (i > 1 && i <= 3) {
				/** 设置布局参数 **/
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every item, including the first in a row, gets the same left margin and no other
				// spacing.
				params.setMargins(marginLeft, 0, 0, 0);
				SendGiftItem viewCenterGift = new SendGiftItem(this);
				viewCenterGift.setInfo(info.name, info.pic, userId, info.id,info.gold);
				viewCenterGift.setLayoutParams(params);
				mLinearLayoutTwo.addView(viewCenterGift);
				// 第三行
			} else if (i > 3 && i <= 5) {
				/** 设置布局参数 **/
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(marginLeft, 0, 0, 0);
				SendGiftItem viewCenterGift = new SendGiftItem(this);
				viewCenterGift.setLayoutParams(params);
				viewCenterGift.setInfo(info.name, info.pic, userId, info.id,info.gold);
				mLinearLayoutThree.addView(viewCenterGift);
				// 第一行
			} else {
				/** 设置布局参数 **/
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(marginLeft, 0, 0, 0);
				SendGiftItem viewCenterGift = new SendGiftItem(this);
				viewCenterGift.setLayoutParams(params);
				viewCenterGift.setInfo(info.name, info.pic, userId, info.id,info.gold);
				mLinearLayoutOne.addView(viewCenterGift);
			}
		}
	}

	/**
	 * 显示用户头像和昵称
	 */
	private void fillData() {
		ImageLoaderUtils.initImage(this, "http://img.test.app-server.example/yoha/file/" + pic,
				civ_icon, R.drawable.app_icon_man);
		tv_name.setText(userName);
	}

	/**
	 * 获取礼物列表
	 */
	private void getGift() {
		// The list is requested with no parameters; on success Gson parses the giftList array into
		// GiftInfo objects, replacing giftList, and initData then adds the views. The rows are
		// never cleared, and this runs once, from onCreate.
		PostServer.getServer("http://www.app-server.example/api/gift/list-gift", null, this,
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject result) {
						try {
							if (result.getBoolean("success")) {
								Gson gson = new Gson();// 获取json对象
								giftList = gson.fromJson(
										result.getJSONArray("giftList")
												.toString(),
										new TypeToken<List<GiftInfo>>() {
										}.getType());
								initData();
							}
						} catch (Exception e) {
							Log.e("hehe", "getGift----" + e.toString());
						}
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The get-gold link opens the wallet screen with a plain startActivity call.
		case R.id.tv_get_gold:
			Intent itenIntent = new Intent(getApplicationContext(),
					WalletActivity.class);
			startActivity(itenIntent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null) {
			// A returned "wallet" string replaces mWallet, but only request code 0 writes it to
			// the gold label.
			mWallet=data.getStringExtra("wallet");
		}
		switch (requestCode) {
		case 0:
			mTvGold.setText(mWallet);
			break;

		default:
			break;
		}
	};
}
