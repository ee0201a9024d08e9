/*
 * Prompt shown to a user who has received a game invite. The invite details arrive as intent
 * extras and are shown beside the current user's picture and name from UserInfoManger. Accept
 * posts to the accept endpoint and, on success, opens GameActivity with the returned room id.
 * Refuse posts to the refuse endpoint and closes the prompt on success. A 60-second
 * RoundProgressBar calls onProgressEnd when it runs out, which sends the refusal without the user
 * tapping anything.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.util.RoundProgressBar;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 对方邀请你，等待接受邀请
 */
public class WaitReceiveInviteActivity extends BaseActivity implements
		RoundProgressBar.IProgressListener {
	private CircleImageView civ_mine, civ_romate;
	private TextView tv_gold, tv_time, mTvNameLeft, mTvNameRight;
	private ImageView tv_accept, tv_refuse;
	private RoundProgressBar iv_progress;
	private String pic, goldStr, mUserName, descriptionStr;
	private String mPhone;
	/**
	 * Filled by getUserInfo and sent as id and otherUserId in both the accept and the refuse
	 * requests.
	 */
	private Integer userGameId, otherUserId;
	private RelativeLayout re;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_receive_invite);
		// A blurred window plus a background alpha of 150 out of 255 lets the screen behind show
		// through the prompt.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		re = (RelativeLayout) findViewById(R.id.re_back);
		re.getBackground().setAlpha(150);;

		initView();
		getUserInfo();
		confirmClick();

	}

	private void initView() {
		civ_mine = (CircleImageView) findViewById(R.id.wait_civ_mine);
		civ_romate = (CircleImageView) findViewById(R.id.wait_civ_romate);
		tv_gold = (TextView) findViewById(R.id.wait_tv_num);
		tv_accept = (ImageView) findViewById(R.id.invite_tv_accept);
		tv_refuse = (ImageView) findViewById(R.id.invite_tv_refuse);
		tv_time = (TextView) findViewById(R.id.wait_tv_count_down);
		mTvNameLeft = (TextView) findViewById(R.id.tv_name_romate);
		mTvNameRight = (TextView) findViewById(R.id.tv_name_mine);
		// The deadline is fixed when the views are built: endTime is now plus 60,000 ms. The bar
		// calls back into this activity through onProgressEnd once that time passes.
		long beginTime = System.currentTimeMillis();
		long endTime = beginTime + 60000;
		iv_progress = (RoundProgressBar) findViewById(R.id.iv_progress);
		iv_progress.setTextSize(100);
		iv_progress.setTextColor(getResources().getColor(R.color.progress_color));
		iv_progress.setEndTime(endTime);
		iv_progress.setIProgressListener(this);
	}

	private void getUserInfo() {
		Bundle mBundle = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so an absent id becomes 0 rather than null.
		// With no bundle at all, every field stays null when fillData runs.
		if (mBundle != null) {
			userGameId = mBundle.getInt("userGameId");
			otherUserId = mBundle.getInt("otherUserId");
			mPhone = mBundle.getString("phone");
			pic = mBundle.getString("pic");
			goldStr = mBundle.getString("goldStr");
			mUserName = mBundle.getString("userName");
			descriptionStr = mBundle.getString("descriptionStr");
		}
		fillData();
	}

	private void fillData() {
		ImageLoaderUtils.initImage(this, "http://img.app.example/yoha/file/" + pic, civ_romate,
				R.drawable.app_icon_man);

		ImageLoaderUtils.initImage(this, "http://img.app.example/yoha/file/"
				+ UserInfoManger.getInstance().getPic(), civ_mine,
				R.drawable.app_icon_man);
		tv_gold.setText("+" + goldStr);
		mTvNameLeft.setText(mUserName);
		mTvNameRight.setText(UserInfoManger.getInstance().getUsername());
	}

	private void confirmClick() {
		tv_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				acceptGame();
			}
		});

		tv_refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refuseGame();
			}
		});
	}

	private void acceptGame() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("id", userGameId);
		params.put("otherUserId", otherUserId);
		PostServer.getServer("http://www.app.example/api/user/game/accept-game",
				params, this, new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							// A failed accept closes the prompt and then shows the server's info
							// message.
							if (!result.getBoolean("success")) {
								finish();
								mToast(result.getString("info"));

							} else {
								// GameActivity gets the returned room id, the current user's id,
								// token and sex, and the phone taken from the invite extras. This
								// prompt then finishes, so it is not left on the back stack.
								Integer roomId = result.getInt("roomId");
								Intent intent = new Intent(mActivty,
										GameActivity.class);
								intent.putExtra("roomId", roomId);
								intent.putExtra("userId", UserInfoManger
										.getInstance().getId());
								intent.putExtra("token", UserInfoManger
										.getInstance().getToken());
								intent.putExtra("phone", mPhone);
								intent.putExtra("sex", UserInfoManger
										.getInstance().getSex());
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {

						}
					}
				}, null);
	}

	private void refuseGame() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("id", userGameId);
		params.put("otherUserId", otherUserId);
		// Sends type 0 here; WaitStartActivity sends 1 to the same endpoint.
		params.put("type", 0);
		PostServer.getServer("http://www.app.example/api/user/game/refuse-game",
				params, this, new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							// Only a successful refusal closes the prompt. On failure it stays
							// open and shows the server's message.
							if (!result.getBoolean("success")) {
								mToast(result.getString("info"));
							} else {
								finish();
							}
						} catch (Exception e) {

						}
					}
				}, null);
	}

	@Override
	public void onProgressEnd() {
		refuseGame();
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
