/*
 * Shows the signed-in user's profile card (name, avatar, fan and follow counts, and an age badge
 * coloured by sex) and sends taps on its menu rows to other screens. Every time the fragment
 * resumes, it posts the stored user id and token to the user-info endpoint. The response handler
 * replaces the profile cached in UserInfoManger when the server reports success, then calls
 * initView, which looks up the views, attaches the click listeners and fills the views from that
 * cache. Because this work happens in the asynchronous callback, the view inflated in onCreateView
 * is kept in mView until the response arrives. Each menu row opens its screen only when the user
 * is logged in; otherwise it opens the registration screen.
 */
package com.bribera.youha.HomeMine.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import org.apache.http.Header;
import org.json.JSONObject;

public class MySelfFragment extends BaseFragment implements View.OnClickListener {
	private CircleImageView civ_usericon;
	private TextView tv_username, tv_fansNum, tv_followNum;
	/**
	 * Set from the display metrics in getHightandWidth each time initView runs.
	 */
	int screenWidth = 0;
	int screenHeigh = 0;
	private TextView mTvAge;
	boolean flag = true;
	/**
	 * Root view kept from onCreateView so the network callback, which fires later, can bind the
	 * child views.
	 */
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_mine1, null);
		flag = true;
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 获取屏幕高和宽
	 */

	private void getHightandWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		System.out.println(screenWidth + "屏幕宽度");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The profile reloads on every resume, so changes made on screens opened from here show
		// when the user comes back.
		loadUserInfo();
	}

	private void initView(View view) {
		tv_username = (TextView) view.findViewById(R.id.mine1_tv_name);
		civ_usericon = (CircleImageView) view.findViewById(R.id.mine1_civ_icon);
		tv_followNum = (TextView) view.findViewById(R.id.mine1_tv_att_num);
		tv_fansNum = (TextView) view.findViewById(R.id.mine1_tv_fans_num);
		mTvAge = (TextView) view.findViewById(R.id.tv_age);
		view.findViewById(R.id.re_wallet).setOnClickListener(this);
		view.findViewById(R.id.re_invitation).setOnClickListener(this);
		view.findViewById(R.id.re_setting).setOnClickListener(this);
		view.findViewById(R.id.re_agent).setOnClickListener(this);
		view.findViewById(R.id.re_user_info).setOnClickListener(this);// 个人信息

		// Runs on every handled response, so the screen size is read again after each resume.
		getHightandWidth();

		fillData();
	}

	private void fillData() {

		tv_username.setText(UserInfoManger.getInstance().getUsername());
		// The avatar URL is the fixed image base with the stored pic name appended; app_icon_man
		// is passed as the default drawable.
		ImageLoaderUtils.initImage(
				getActivity(),
				"http://img.test.app-backend.example/yoha/file/"
						+ UserInfoManger.getInstance().getPic(),
				civ_usericon, R.drawable.app_icon_man);
		tv_fansNum.setText("粉丝  " + UserInfoManger.getInstance().getFans());
		tv_followNum
				.setText("关注  " + UserInfoManger.getInstance().getFollow());

		// Only a sex value of 0 gets the man badge; every other value gets the woman badge.
		if (UserInfoManger.getInstance().getSex() == 0) {// 男
			mTvAge.setBackgroundResource(R.drawable.common_sex_man);
		} else {
			mTvAge.setBackgroundResource(R.drawable.common_sex_woman);

		}
		mTvAge.setText(String.valueOf(UserInfoManger.getInstance().getAge()));

	}

	@Override
	public void onPause() {
		super.onPause();
		flag = false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.re_user_info: // 个人信息
			// Login state is checked at tap time, so a login or logout since the last load is
			// respected.
			if (UserInfoManger.getInstance().ismIsLogin()) {
				intent = new Intent(getActivity(), PersonalCenterActivity.class);
				// Passes the user's own id so the personal center opens this user's page.
				intent.putExtra("userId", UserInfoManger.getInstance().getId());
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), Register1Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.re_wallet: // 钱包
			if (UserInfoManger.getInstance().ismIsLogin()) {
				intent = new Intent(getActivity(), WalletActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), Register1Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.re_invitation: // 邀请码
			if (UserInfoManger.getInstance().ismIsLogin()) {
				intent = new Intent(getActivity(), InviteCodeActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), Register1Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.re_setting: // 设置
			if (UserInfoManger.getInstance().ismIsLogin()) {
				intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), Register1Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.re_agent: // 经纪人
			if (UserInfoManger.getInstance().ismIsLogin()) {
				intent = new Intent(getActivity(), MineAgentActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), Register1Activity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 网络请求 获取用户信息
	 */
	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		ManGoHttpClient.post("http://www.app-backend.example/api/user/info", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The cache is replaced only when success is true; otherwise initView still
					// fills the views from whatever is already cached.
					if (response.getBoolean("success") == true) {
					UserInfoManger.getInstance().setUser(response.getJSONObject("user"));
					}
					// Listeners are attached here rather than in onCreateView, so the menu rows
					// respond only after the first response has been handled.
					initView(mView);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failures only go to the library's default handling, so the screen keeps its
				// previous contents.
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

}
