/*
 * Shows a user's profile page and lets the viewer follow or unfollow that user, send a gift, start
 * an invite or open a chat. onCreate inflates the layout, reserves space above the bottom bar and
 * reads the profiled user's id from the intent. onResume then posts a user-info request each time
 * the screen comes back. A successful reply is parsed with Gson into the feed list, gift totals
 * and profile. The reply selects the trend tab, fills the header views and merges the feed page
 * into a paging list. Several click handlers read personInfo, so their listeners are attached only
 * after the first successful load.
 */
package com.bribera.youha.HomeTrend.view;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeGame.view.InvitePlayAllActivity;
import com.bribera.youha.HomeMessage.view.EcChatActivity;
import com.bribera.youha.HomeMine.view.PersonalActivity;
import com.bribera.youha.R;
import com.bribera.youha.adapter.PersonCenterListViewAdapter;
import com.bribera.youha.adapter.PersonGridViewAdapter;
import com.bribera.youha.base.Global;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.ListFeedInfo;
import com.bribera.youha.bean.PersonGiftInfo;
import com.bribera.youha.bean.PersonInfo;
import com.bribera.youha.commonview.PersonChatDialog;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.swipebacklayout.SwipeBackActivity;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonalCenterActivity extends SwipeBackActivity implements View.OnClickListener {


	private FragmentManager mFragmentManager;
	private CircleImageView civ_icon;
	private TextView tv_username;
	private TextView mTvAge;
	private TextView mTvFolllow;
	private TextView mTvInfo;
	private TextView mTvTrendTitle;
	private TextView mTvTrendNumber;
	private TextView mTvGiftTitle;
	private TextView mTvGiftNumber;
	private TextView mTvFollowNumber;
	private TextView mTvFansNumber;
	private PersonCenterTrendFragment mTrendFragment;
	private PersonCenterGiftFragment mGiftFragment;
	private PersonGridViewAdapter giftAdapter;
	private PersonCenterListViewAdapter listViewadapter;
	/**
	 * Gift totals from the latest reply. They are handed to the gift fragment each time its tab is
	 * shown.
	 */
	List<PersonGiftInfo> mGiftInfos;
	/**
	 * Number of feed entries in the latest reply, shown as the trend counter. It is not the size
	 * of the merged feedList.
	 */
	private int mTrendNumber;
	private int mGiftNumber;
	/**
	 * Null until the first successful reply. Every use sits in code that runs only after that
	 * reply has been parsed.
	 */
	private PersonInfo personInfo;
	private RelativeLayout mRetitle;
	private ImageView mIvAvatarBack;
	private LinearLayout mLinerBottom;
	/**
	 * Id of the user being shown, or -1 when the intent lacks it. Comparing it with the logged-in
	 * id picks between the own-profile layout and the other-user layout.
	 */
	private Integer userId;
	private ScrollView mScrollView;
	/**
	 * Feed entries merged across replies. It is cleared when a reply arrives for startIndex 0.
	 */
	private List<ListFeedInfo> feedList=new ArrayList<ListFeedInfo>();
	/**
	 * True when the last reply filled a whole page, so more entries may exist.
	 */
	private boolean isRequestData=true;
	/**
	 * Paging window sent with each user-info request.
	 */
	private int startIndex = 0;
	private int pageSize = 10;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		mFragmentManager = getFragmentManager();
		initView();
		getFansUserId();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refetching here refreshes the counters and follow state whenever the user returns from a
		// screen this activity started.
		getServerData();
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	private Boolean flag=true;

	/**
	 * 初始化组件
	 */
	private void initView() {
		mScrollView=(ScrollView) findViewById(R.id.scrollview);
		mLinerBottom=(LinearLayout) findViewById(R.id.liner_bottom);
		mTvTrendTitle = (TextView) findViewById(R.id.tv_title_trend);
		mTvGiftTitle = (TextView) findViewById(R.id.tv_title_gift);
		civ_icon = (CircleImageView) findViewById(R.id.personal_center_civ_icon);
		tv_username = (TextView) findViewById(R.id.tv_name);
		mTvFansNumber=(TextView) findViewById(R.id.tv_fans);
		mTvFollowNumber=(TextView) findViewById(R.id.tv_follow_number);
		mTvGiftNumber=(TextView) findViewById(R.id.tv_number_gift);
		mRetitle=(RelativeLayout) findViewById(R.id.re_title);
		mTvTrendNumber=(TextView) findViewById(R.id.tv_number_trend);
		mIvAvatarBack=(ImageView) findViewById(R.id.iv_avatar_back);
		giftAdapter = new PersonGridViewAdapter(this);
		mTvAge=(TextView) findViewById(R.id.tv_age);
		listViewadapter=new PersonCenterListViewAdapter(this);
		mTvInfo=(TextView) findViewById(R.id.tv_info);
		mTvInfo.setOnClickListener(this);
		mTvFollowNumber.setOnClickListener(this);
		mTvFansNumber.setOnClickListener(this);

		// 测量底部栏高度，让滚动区域留出其位置
		int w = View.MeasureSpec.makeMeasureSpec(0,
		   View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
		   View.MeasureSpec.UNSPECIFIED);
		mLinerBottom.measure(w, h);
		// The bar height plus 20 pixels becomes the scroll view's bottom margin, so the last
		// content is not hidden behind the bar. These new params replace the scroll view's layout
		// params from the XML.
		int height =mLinerBottom.getMeasuredHeight()+20;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, height);
		mScrollView.setLayoutParams(lp);
	}

	private void getFansUserId() {
		// Read once in onCreate. The value must be set before onResume sends it as fansUserId.
		userId= getIntent().getIntExtra("userId", -1);
	}

	/**
	 * The buttons wired here read personInfo in onClick. Attaching them only from fillData keeps
	 * them inert until a profile has loaded. This runs again on every successful reply, which
	 * simply sets the same listener again.
	 */
	private void bindEven() {

		mTvFolllow = (TextView) findViewById(R.id.tv_follow);
		findViewById(R.id.tv_send_gift).setOnClickListener(this);
		findViewById(R.id.tv_send_play).setOnClickListener(this);
		findViewById(R.id.tv_message).setOnClickListener(this);
		findViewById(R.id.re_trend).setOnClickListener(this);
		findViewById(R.id.re_gift).setOnClickListener(this);
		
		mTvFolllow.setOnClickListener(this);
	}
	
	/**
	 * 加载全部数据
	 */
	private void fillData() {
		bindEven();
		// Both avatar views load the same picture and differ only in their placeholder image.
		ImageLoaderUtils.initImage(PersonalCenterActivity.this, "http://img.test.app-host.example/yoha/file/" + personInfo.pic , civ_icon,R.drawable.app_icon_man);
		ImageLoaderUtils.initImage(PersonalCenterActivity.this, "http://img.test.app-host.example/yoha/file/" + personInfo.pic , mIvAvatarBack,R.drawable.image_back);
		tv_username.setText(personInfo.username);
		mTvFansNumber.setText("粉丝  "+personInfo.fans);
		// On your own profile, the bottom action bar and the hot count are hidden, and the follow
		// count and the edit-info link are shown. Other users get the bar and the hot count
		// instead.
		if(userId.equals(UserInfoManger.getInstance().getId())){
			mLinerBottom.setVisibility(View.GONE);
			mTvFollowNumber.setText("关注 "+personInfo.follow);
			mTvInfo.setVisibility(View.VISIBLE);
		}else{
			mLinerBottom.setVisibility(View.VISIBLE);
			mTvFollowNumber.setText("热度 "+personInfo.hots);
			mTvInfo.setVisibility(View.GONE);
		}
		mTvGiftNumber.setText(mGiftNumber+"件礼物");
		mTvTrendNumber.setText(mTrendNumber+"条动态");
		// An isFollow of 0 means the viewer does not follow this user yet. Any other value shows
		// the followed label.
		if(personInfo.isFollow.equals(0)){
			mTvFolllow.setText("关注");
		}else{
			mTvFolllow.setText("已关注");
		}
		
		// A sex of 0 selects the male drawables. Every other value selects the female ones.
		if(personInfo.sex==0){
			mTvAge.setBackgroundResource(R.drawable.common_sex_man);
			mRetitle.setBackgroundResource(R.drawable.person_center_man);
		}else{
			mRetitle.setBackgroundResource(R.drawable.person_center_woman);
			mTvAge.setBackgroundResource(R.drawable.common_sex_woman);
		}
		// This is on the 0–255 scale, so 20 leaves the enlarged avatar as a faint backdrop.
		mIvAvatarBack.setAlpha(20);
		mTvAge.setText(""+personInfo.age);
	}

	
	/**
	 * 添加关注接口
	 */
	private void addAttention() {
		// The logged-in user's id and token identify the follower, and the profiled user is sent
		// as fansUserId.
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("fansUserId", userId);
		PostServer.getServer("https://www.app-host.example/api/user/fans/new-follow", params,PersonalCenterActivity.this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (!result.getBoolean("success")) {
						mToast(result.getString("info"));
					} else {
						//请求成功
						mTvFolllow.setText("已关注");
						Toast.makeText(mActivty, "关注成功", Toast.LENGTH_SHORT).show();
						// Updating the cached flag makes the next tap on the follow button go to
						// cancelAttention instead.
						personInfo.setIsFollow(1);
					}
				} catch (Exception e) {
					
				}
			}

			
		}, null);
	}
	/**
	 * 取消关注接口
	 */
	private void cancelAttention() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("fansUserId", userId);
		PostServer.getServer("https://www.app-host.example/api/user/fans/cancel-follow", params,PersonalCenterActivity.this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (!result.getBoolean("success")) {
						mToast(result.getString("info"));
					} else {
						//请求成功
						mTvFolllow.setText("关注");
						Toast.makeText(mActivty, "取消关注成功", Toast.LENGTH_SHORT).show();
						// Resetting the flag to 0 makes the next tap on the follow button send a
						// follow request again.
						personInfo.setIsFollow(0);
					}
				} catch (Exception e) {
					
				}
			}

			
		}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_info:
			Intent intentInfoIntent=new Intent(PersonalCenterActivity.this,PersonalActivity.class);
			startActivity(intentInfoIntent);
			break;
		
		// The follow counter and the fans counter open lists only on your own profile. On another
		// user's page these taps do nothing.
		case R.id.tv_follow_number:
			if(userId.equals(UserInfoManger.getInstance().getId())){
				Intent intentFollowNumber=new Intent(PersonalCenterActivity.this,MyAttentionActivity.class);
				startActivity(intentFollowNumber);
				}
			break;
		case R.id.tv_fans:
			if(userId.equals(UserInfoManger.getInstance().getId())){
				Intent intentFansNumber=new Intent(PersonalCenterActivity.this,MyFansActivity.class);
				startActivity(intentFansNumber);
			}
			break;
		case R.id.re_trend:
			loadStepTrend();
			break;
		case R.id.re_gift:
			loadStepGift();
			break;
		case R.id.tv_follow:
			// Each action button is gated by Global.allowClick() before it acts.
			if(Global.allowClick()){
				// The current follow state chooses the request: 0 sends a follow, anything else
				// sends a cancel.
				if(personInfo.isFollow.equals(0)){
					addAttention();
				}else{
					cancelAttention();
				}
			}
			break;
		case R.id.tv_send_gift:
			if(Global.allowClick()){
				// The target's profile fields travel as extras, so the gift screen can show the
				// recipient without fetching it.
				Intent intent=new Intent(PersonalCenterActivity.this, GiveGiftActivity.class);
				intent.putExtra("pic", personInfo.pic);
				intent.putExtra("userName",personInfo.username);
				intent.putExtra("sex",personInfo.sex);
				intent.putExtra("userId", userId);
				intent.putExtra("age",personInfo.age);
				startActivity(intent);	
			}
			break;
		case R.id.tv_send_play:
			if(Global.allowClick()){
				// An invite to yourself is refused with a toast. Otherwise, the target's id,
				// avatar and name are passed in a bundle.
				if(userId.equals(UserInfoManger.getInstance().getId())){
					Toast.makeText(getApplicationContext(), "不能对自己发起邀局", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent(PersonalCenterActivity.this,InvitePlayAllActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("inviteUserId", userId);
					bundle.putString("avatar", personInfo.pic);
					bundle.putString("inviteName", personInfo.username);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}	
			}
			break;
		case R.id.tv_message:
			if(Global.allowClick()){
				if(!userId.equals(UserInfoManger.getInstance().getId())){
					// chatFlag 1 opens the chat screen directly, using the phone field as the chat
					// user id. Flags 2 and 0 open PersonChatDialog with type set to the same
					// number. Any other value does nothing.
					if(personInfo.chatFlag==1){
					Intent intentMesggar=new Intent(getApplicationContext(),EcChatActivity.class);
					intentMesggar.putExtra("userId", personInfo.phone);
					intentMesggar.putExtra("nickName", personInfo.username);
					startActivity(intentMesggar);
					}
					if(personInfo.chatFlag==2){
						Intent intent=new Intent(PersonalCenterActivity.this,PersonChatDialog.class);
						Bundle bundle=new Bundle();
						bundle.putInt("userId", userId);
						bundle.putInt("type", 2);
						bundle.putInt("sex", personInfo.sex);
						bundle.putInt("age", personInfo.age);
						bundle.putString("pic", personInfo.pic);
						bundle.putString("userName", personInfo.username);
						bundle.putString("phone", personInfo.phone);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					if(personInfo.chatFlag==0){
						Intent intent=new Intent(PersonalCenterActivity.this,PersonChatDialog.class);
						Bundle bundle=new Bundle();
						bundle.putInt("userId", userId);
						bundle.putInt("type", 0);
						bundle.putInt("sex", personInfo.sex);
						bundle.putInt("age", personInfo.age);
						bundle.putString("pic", personInfo.pic);
						bundle.putString("userName", personInfo.username);
						bundle.putString("phone", personInfo.phone);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else{
					Toast.makeText(getApplicationContext(), "不能与自己聊天哟 ", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public void all_finish(View v) {
		finish();
	}
	
	/**
	 * Highlights the trend header and dims the gift header. It then hides the gift fragment and
	 * shows the trend fragment in the shared frame.
	 */
	private void loadStepTrend() {
		mTvTrendTitle.setTextColor(getResources().getColor(R.color.person_center_gift_click));
		mTvTrendNumber.setTextColor(getResources().getColor(R.color.person_center_gift_click));
		mTvGiftTitle.setTextColor(getResources().getColor(R.color.person_center_gift));
		mTvGiftNumber.setTextColor(getResources().getColor(R.color.person_center_gift));
		//如果未被实例化就new一个
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (mGiftFragment != null)
		{
			transaction.hide(mGiftFragment);
		}
		// The fragment is created and added on the first call only. Later calls just show it
		// again, so the container never holds two trend fragments.
		if (mTrendFragment == null)
		{
			mTrendFragment = new PersonCenterTrendFragment();
			transaction.add(R.id.frame, mTrendFragment);
		} else
			transaction.show(mTrendFragment);

		// Allowing state loss lets this commit run from the network callback even after the
		// activity's state has been saved.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Mirrors loadStepTrend for the gift tab. It is reachable only after fillData has attached the
	 * re_gift listener, so mGiftInfos has been parsed by then.
	 */
	private void loadStepGift() {
		mTvGiftTitle.setTextColor(getResources().getColor(R.color.person_center_gift_click));
		mTvGiftNumber.setTextColor(getResources().getColor(R.color.person_center_gift_click));
		mTvTrendTitle.setTextColor(getResources().getColor(R.color.person_center_gift));
		mTvTrendNumber.setTextColor(getResources().getColor(R.color.person_center_gift));
		//如果未被实例化就new一个
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (mTrendFragment != null)
		{
			transaction.hide(mTrendFragment);
		}
		if (mGiftFragment == null)
		{
			mGiftFragment = new PersonCenterGiftFragment();
			transaction.add(R.id.frame, mGiftFragment);
		} else
			transaction.show(mGiftFragment);
		// The data is set before the commit, on the fragment object just created or shown.
		mGiftFragment.setData(mGiftInfos);
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Posts the logged-in user's credentials, the profiled user's id and the paging window. All
	 * view updates happen in the response callbacks.
	 */
	private void getServerData() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("fansUserId", userId);
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);


		ManGoHttpClient.post("https://www.app-host.example/api/user/get-userinfo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (!response.getBoolean("success")) {
						mToast(response.getString("info"));
					} else {
						if (response.getBoolean("success")) {
							Gson gson = new Gson();
							List<ListFeedInfo> oLists = gson.fromJson(response.getJSONArray("feedList").toString(), new TypeToken<List<ListFeedInfo>>() {
							}.getType());
							mTrendNumber= response.getJSONArray("feedList").length();
							mGiftInfos=gson.fromJson(response.getJSONArray("giftTotalList").toString(), new TypeToken<List<PersonGiftInfo>>() {
							}.getType());
							mGiftNumber= response.getJSONArray("giftTotalList").length();
							personInfo=gson.fromJson(response.getJSONObject("userInfo").toString(),new TypeToken<PersonInfo>(){}.getType());

							// This must run before setData, because on the first reply
							// mTrendFragment is created inside loadStepTrend. It also reselects
							// the trend tab after every reload.
							loadStepTrend();
							mTrendFragment.setData(oLists);

							// Runs only after personInfo, both counts and the gift list have been
							// assigned, because fillData reads all of them.
							fillData();

							if (startIndex == 0) {
								feedList.clear();

							}
							// A full page means more may follow. With pageSize 10, a 10-entry
							// reply is appended, its last entry is dropped (leaving 9 new), and
							// isRequestData stays true. A 7-entry reply appends all 7 and sets it
							// false.
							if (oLists.size() > pageSize - 1) {
								feedList.addAll(oLists);
								feedList.remove(feedList.size() - 1);
								isRequestData = true;
							} else {
								if (oLists != null && oLists.size() > 0)
									feedList.addAll(oLists);
								isRequestData = false;
							}
							listViewadapter.setData(feedList);
						}
					}
				} catch (Exception e) {
					// Any parse or missing-key error in the success path is logged and leaves the
					// views as they were.
					Log.e("hehe", "PersonalCenterActivity----"+e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// This overload runs when the error body is not JSON.
				mToast("获取失败，请重新尝试！");
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// This overload runs when the error body parsed as JSON, and it reports a
				// connection problem instead.
				mToast("网络连接失败，请检查网络！");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
}
