/*
 * Waiting screen for the user who sent a game invite. The invite data comes from intent extras and
 * is shown beside the current user's picture and name from UserInfoManger. The only action is
 * cancelling, which posts to the refuse endpoint with type 1. The 60-second RoundProgressBar
 * triggers the same call through onProgressEnd. The screen closes only when that request succeeds.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
 * 你邀请对方，等待开始
 *
 */
public class WaitStartActivity extends BaseActivity implements RoundProgressBar.IProgressListener{
	private CircleImageView civ_mine,civ_romate;
	private TextView tv_gold, tv_time,mTvNameRomate,mTvNameMine;
	private ImageView tv_refuse;
	private RoundProgressBar iv_progress;
	/**
	 * gold, id and otherUserId are read with a default of -1, so a missing extra is displayed or
	 * sent as -1 rather than left null. For example, a missing gold shows as "+-1".
	 */
	private Integer otherUserId,id,userId,gold;
	
	private boolean flag = false;
	private Dialog dialog;
	private RelativeLayout re ;
	private String invitePic,InviteName,message,descriptionStr;
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_start);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		re = (RelativeLayout) findViewById(R.id.re_back);
		// Alpha 150 of 255 on the background, together with the blur flag, keeps the screen behind
		// partly visible.
		re.getBackground().setAlpha(150);;
		initView();
		getUserInfo();
		confirmClick();
	}
	private void initView() {
		civ_mine = (CircleImageView) findViewById(R.id.wait_civ_mine);
		civ_romate = (CircleImageView) findViewById(R.id.wait_civ_romate);
		tv_gold = (TextView) findViewById(R.id.wait_tv_num);
		tv_refuse = (ImageView) findViewById(R.id.invite_tv_refuse);
		tv_time = (TextView) findViewById(R.id.wait_tv_count_down);
		mTvNameRomate = (TextView) findViewById(R.id.tv_name_romate);
		mTvNameMine = (TextView) findViewById(R.id.tv_name_mine);
		long  beginTime= System.currentTimeMillis();
		// The deadline is 60,000 ms after the views are built; RoundProgressBar reports reaching
		// it through onProgressEnd.
		long  endTime = beginTime + 60000;
		iv_progress = (RoundProgressBar) findViewById(R.id.iv_progress);
		iv_progress.setTextSize(100);
		iv_progress.setTextColor(getResources().getColor(R.color.progress_color));
		iv_progress.setEndTime(endTime);
		iv_progress.setIProgressListener(this);
	}
	private void getUserInfo(){
		Intent intent = getIntent();
		gold = intent.getIntExtra("gold", -1);
		message= intent.getStringExtra("message");
		 // The picture is read from "invitedPic" and the name from "inviteName"; these keys must
		 // match what the starting intent puts in.
		 invitePic = intent.getStringExtra("invitedPic");
		id = intent.getIntExtra("id", -1);
		otherUserId = intent.getIntExtra("otherUserId", -1);
		InviteName = intent.getStringExtra("inviteName");
		fillData();
	}
	private void fillData() {
		ImageLoaderUtils.initImage(this, "http://img.app.example/yoha/file/"
				+ UserInfoManger.getInstance().getPic(), civ_mine,
				R.drawable.app_icon_man);
			
		ImageLoaderUtils.initImage(this, "http://img.app.example/yoha/file/" + invitePic, civ_romate,
				R.drawable.app_icon_man);
		tv_gold.setText("+" + gold);
		mTvNameMine.setText(UserInfoManger.getInstance().getUsername());
		mTvNameRomate.setText(InviteName);

	}
	private void confirmClick() {
		tv_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    refuseGame();
			}
		});
	}

	
	/**
	 * Unlike the receiving side, no game is opened here. Success just finishes this screen, and
	 * failure keeps it open and shows the server's info message.
	 */
	private void refuseGame() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("id", id);
		params.put("type", 1);
		params.put("otherUserId", otherUserId);
		PostServer.getServer("http://www.app.example/api/user/game/refuse-game",params, this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {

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
