/*
 * Shows the message summary page: five category rows, each with the latest message text, a
 * relative time and an unread badge. When its view is created, the fragment registers itself with
 * the shared MessageSeverDataManager as the comment listener, and each onResume asks the manager
 * to reload the summary. A successful response is parsed with Gson into CommentMessageInfo; the
 * row views are then looked up, their click listeners set and their contents filled. Tapping a row
 * posts that category's update request and opens its detail activity.
 */
package com.bribera.youha.HomeMessage.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMessage.data.MessageSeverDataManager;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.BaseToast;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.CommentMessageInfo;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;

import java.util.Date;

import org.json.JSONObject;

public class CommentFragment extends BaseFragment  implements View.OnClickListener, MessageSeverDataManager.MessageCommentInterface {

	private TextView mTvGuanFang;
	private TextView mTvFans;
	private TextView mTvGame;
	private TextView mTvPay;
	private TextView mTvGift;
	private TextView mTvGiftReadNumber;
	private TextView mTvPayReadNumber;
	private TextView mTvGameReadNumber;
	private TextView mTvGiftTime;
	private TextView mTvPayTime;
	private TextView mTvFansTime;
	private TextView mTvGameTime;
	private TextView mTvGuanFangTime;
	private TextView mTvFansReadNumber;
	private TextView mTvGuanFangReadNumber;
	// --- 定义变量 ---
	private View mView;
	/**
	 * Shared with every other user of the manager; only the most recently registered comment
	 * listener receives results.
	 */
	private MessageSeverDataManager mSeverDataMessage;
	/**
	 * Null until the first successful load; it is read only in initData, which runs only after
	 * loadCommentDataSuccess assigns it.
	 */
	private CommentMessageInfo mInfo;
	public CommentFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 动态加载组件
		mView = inflater.inflate(R.layout.fragment_comment, null);
		mSeverDataMessage = MessageSeverDataManager.getGlobalInstance();
		// onResume depends on mSeverDataMessage being set here; the fragment lifecycle calls
		// onCreateView before onResume.
		mSeverDataMessage.initMessageCommentListener(this);

		return mView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from a detail activity fetches fresh texts and
		// counts.
		mSeverDataMessage.loadCommentData();
	}
	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();


	}

	/**
	 * Runs on every successful load, not once at creation: it repeats the lookups and reattaches
	 * the click listeners, then fills the views. If every load fails, the rows stay as inflated
	 * and have no click listeners.
	 */
	private void initView(View view) {
		mTvGuanFang = (TextView) view.findViewById(R.id.tv_guanfang_message);
		mTvFans = (TextView) view.findViewById(R.id.tv_look_message);
		mTvGame = (TextView) view.findViewById(R.id.tv_game_message);
		mTvPay = (TextView) view.findViewById(R.id.tv_golde_message);
		mTvGift = (TextView) view.findViewById(R.id.tv_gongxian_message);
		mTvGiftTime = (TextView)view.findViewById(R.id.tv_gongxian_time);
		mTvPayTime = (TextView)view.findViewById(R.id.tv_gold_time);
		mTvFansTime = (TextView)view.findViewById(R.id.tv_look_time);
		mTvGameTime = (TextView)view.findViewById(R.id.tv_game_time);
		mTvGuanFangTime = (TextView)view.findViewById(R.id.tv_guanfang_time);
		view.findViewById(R.id.re_fans).setOnClickListener(this);
		view.findViewById(R.id.re_game).setOnClickListener(this);
		view.findViewById(R.id.re_gift).setOnClickListener(this);
		view.findViewById(R.id.re_gold).setOnClickListener(this);
		view.findViewById(R.id.re_system).setOnClickListener(this);
		mTvGiftReadNumber = (TextView)view.findViewById(R.id.tv_gongxian_read_number);
		mTvPayReadNumber = (TextView)view.findViewById(R.id.tv_gold_read_number);
		mTvGameReadNumber = (TextView)view.findViewById(R.id.tv_game_read_number);
		mTvFansReadNumber = (TextView)view.findViewById(R.id.tv_look_read_number);
		mTvGuanFangReadNumber = (TextView)view.findViewById(R.id.tv_guanfang_read_number);

		initData();

	}

	private void initData() {

		// Passes mInfo.total to UserInfoManger before the rows are filled.
		UserInfoManger.getInstance().loadBottomMessageInfo(mInfo.total);
		mTvGuanFang.setText(mInfo.notice_msg);
		mTvFans.setText(mInfo.fans_msg);
		mTvGame.setText(mInfo.game_msg);
		mTvPay.setText(mInfo.pay_msg);
		mTvGift.setText(mInfo.gift_msg);
		// The *_time fields are divided by 1000 to get seconds for getTimeElapse; a value of 0, or
		// any value below 1000, becomes 0 and yields an empty time text.
		mTvGiftTime.setText(getTimeElapse(mInfo.gift_time / 1000));
		mTvPayTime.setText(getTimeElapse(mInfo.pay_time / 1000));
		mTvFansTime.setText(getTimeElapse(mInfo.fans_time / 1000));
		mTvGameTime.setText(getTimeElapse(mInfo.game_time / 1000));
		mTvGuanFangTime.setText(getTimeElapse(mInfo.notice_time / 1000));
		// A badge shows its count only when the count is positive; zero or a negative value hides
		// it with GONE, so it takes no space in the row.
		if(mInfo.fans_read>0){
			mTvFansReadNumber.setText(mInfo.fans_read+"");
			mTvFansReadNumber.setVisibility(View.VISIBLE);
		}else{
			mTvFansReadNumber.setVisibility(View.GONE);
		}
		if(mInfo.game_read>0){
			mTvGameReadNumber.setText(mInfo.game_read+"");
			mTvGameReadNumber.setVisibility(View.VISIBLE);
		}else{
			mTvGameReadNumber.setVisibility(View.GONE);
		}
		if(mInfo.gift_read>0){
			mTvGiftReadNumber.setText(mInfo.gift_read+"");
			mTvGiftReadNumber.setVisibility(View.VISIBLE);
		}else{
			mTvGiftReadNumber.setVisibility(View.GONE);
		}
		if(mInfo.pay_read>0){
			mTvPayReadNumber.setText(mInfo.pay_read+"");
			mTvPayReadNumber.setVisibility(View.VISIBLE);
		}else{
			mTvPayReadNumber.setVisibility(View.GONE);
		}
		// The official row's badge takes its count from notice rather than from a *_read field.
		if(mInfo.notice>0){
			mTvGuanFangReadNumber.setText(mInfo.notice+"");
			mTvGuanFangReadNumber.setVisibility(View.VISIBLE);
		}else{
			mTvGuanFangReadNumber.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every category first posts its update request and then opens the detail
		// screen at once. The request is not awaited, so the screen can open before the request
		// completes.
		switch (v.getId()) {
		case R.id.re_gift://礼物
			updateGiftData();
			startActivity(new Intent(getActivity(), MessageGiftActivity.class));

			break;

		case R.id.re_system:
			updateSystemData();
			startActivity(new Intent(getActivity(), MessageSystemInfoActivity.class));
			break;
		case R.id.re_fans://粉丝
			updateFansData();
			startActivity(new Intent(getActivity(), MessageFansActivity.class));
			break;
		case R.id.re_game:
			updateGameData();
			startActivity(new Intent(getActivity(), MessageGameActivity.class));
			break;
		case R.id.re_gold://支付
			updatePayData();
			startActivity(new Intent(getActivity(), MessagePayActivity.class));
			break;
		default:
			break;
		}

	}
	/**
	 * Converts an epoch time in seconds into relative text; 0 means no time and returns an empty
	 * string. Otherwise the thresholds from Constants are tested in ascending order and the first
	 * one above the elapsed time picks the text. For example, an elapsed time of 3 times
	 * seconds_of_1day that is still below seconds_of_15days gives 3天前.
	 */
	public String getTimeElapse(long createTime){

		if(createTime != 0){
			long nowTime = new Date().getTime()/1000;
			long elapsedTime = nowTime - createTime;
			return elapsedTime < Constants.seconds_of_1minute ? "刚刚"
					: elapsedTime < Constants.seconds_of_30minutes ? elapsedTime / Constants.seconds_of_1minute + "分钟前"
							: elapsedTime < Constants.seconds_of_1hour ? "半小时前"
									: elapsedTime < Constants.seconds_of_1day ? elapsedTime / Constants.seconds_of_1hour + "小时前"
											: elapsedTime < Constants.seconds_of_15days ? elapsedTime / Constants.seconds_of_1day + "天前"
													: elapsedTime < Constants.seconds_of_30days ? "半个月前"
															: elapsedTime < Constants.seconds_of_6months ? elapsedTime / Constants.seconds_of_30days + "月前"
																	: elapsedTime < Constants.seconds_of_1year ? "半年前"
																			: elapsedTime >= Constants.seconds_of_1year ? elapsedTime / Constants.seconds_of_1year
																					+ "年前"
																					: "";
		}else{
			return "";
		}

	}


	/**
	 * Posts the current token and user id; the callback checks only the success flag, and any
	 * exception, including one from a missing flag, is swallowed. updateFansData, updatePayData,
	 * updateGiftData and updateSystemData follow the same shape, each with its own endpoint.
	 */
	private void updateGameData() {

		RequestParams params = new RequestParams();

		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());

		PostServerInterface serverInterface = new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (result.getBoolean("success")) {
						Gson gson = new Gson();
					}
				} catch (Exception e) {

				}

			}
		};
		// PostServer receives the hosting activity and the callback; the final argument is passed
		// as null.
		PostServer.getServer(
				"https://www.app-api.example/api/message/updateGameInfo",
				params, getActivity(), serverInterface, null);

	}
	private void updateFansData() {

		RequestParams params = new RequestParams();

		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());

		PostServerInterface serverInterface = new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (result.getBoolean("success")) {
						Gson gson = new Gson();
					}
				} catch (Exception e) {

				}

			}
		};
		PostServer.getServer(
				"https://www.app-api.example/api/message/updateFansInfo",
				params, getActivity(), serverInterface, null);

	}
	private void updatePayData() {

		RequestParams params = new RequestParams();

		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());

		PostServerInterface serverInterface = new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (result.getBoolean("success")) {
						Gson gson = new Gson();
					}
				} catch (Exception e) {

				}

			}
		};
		PostServer.getServer(
				"https://www.app-api.example/api/message/updatePayInfo",
				params, getActivity(), serverInterface, null);

	}
	private void updateGiftData() {

		RequestParams params = new RequestParams();

		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());

		PostServerInterface serverInterface = new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (result.getBoolean("success")) {
						Gson gson = new Gson();
					}
				} catch (Exception e) {

				}

			}
		};
		PostServer.getServer(
				"https://www.app-api.example/api/message/updateGiftInfo",
				params, getActivity(), serverInterface, null);

	}

	private void updateSystemData() {

		RequestParams params = new RequestParams();

		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());

		PostServerInterface serverInterface = new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (result.getBoolean("success")) {
						Gson gson = new Gson();
					}
				} catch (Exception e) {

				}

			}
		};
		PostServer.getServer(
				"https://www.app-api.example/api/message/updateSysInfo",
				params, getActivity(), serverInterface, null);

	}


	@Override
	public void mToast(String content) {
		BaseToast.makeText(getActivity(), content, Toast.LENGTH_SHORT)
		.show();
	}

	@Override
	protected LayoutAnimationController getAnimationController() {
		// Builds the row entrance animation: each child fades from transparent to opaque while
		// sliding down from one of its own heights above into place, both over 800 ms.
		int duration = 800;
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		// A delay of 0.5 staggers the children by half the duration: with 800 ms, each child
		// starts 400 ms after the one before it, in normal child order.
		LayoutAnimationController controller = new LayoutAnimationController(set,
				0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	protected void onChangeData(int type) {
		super.onChangeData(type);
		// Logs each type passed to onChangeData under the tag "hehe" at error level, after the
		// base class has handled it.
		Log.e("hehe", "CommentFragment-- " + type);
	}

	@Override
	public void loadCommentDataSuccess(JSONObject content) {
		// The whole response object is mapped onto CommentMessageInfo, so the summary fields are
		// read from the top level of the JSON, not from a nested object.
		Gson gson = new Gson();
		mInfo = gson.fromJson(content.toString(), new TypeToken<CommentMessageInfo>() {
		}.getType());
		// Must run after mInfo is assigned, because initView calls initData, which reads every
		// field of mInfo.
		initView(mView);
	}

	/**
	 * Left empty: on failure the views keep whatever the last successful load put there.
	 */
	@Override
	public void loadCommentDataError(JSONObject content) {
		
	}

}
