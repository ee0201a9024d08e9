/*
 * Runs the app's main screen, where four bottom tabs switch among fragments that share one
 * container and are created only when first opened; the activity also shows pushed gift, greeting
 * and game events in a bottom bar. onCreate registers this activity as the listener on the
 * UserInfoManger and MessageSeverDataManager singletons and configures the Baidu LocationClient.
 * Only when a user is logged in does it load the profile, start location updates and ask for
 * version data. choosePosition records the open tab so onResume can show it again, and that tab's
 * icon sits at index choosePosition minus one in bom_Images. A "conflict" extra, arriving through
 * onCreate or onNewIntent, logs the user out through a blocking dialog.
 */
package com.bribera.youha.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.util.EMLog;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.EaseChat.EcDemoHelper;
import com.bribera.youha.HomeGame.view.HomeGameFragment;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.HomeMessage.data.MessageSeverDataManager;
import com.bribera.youha.HomeMessage.view.EcChatActivity;
import com.bribera.youha.HomeMessage.view.HomeMessageFragment;
import com.bribera.youha.HomeMessage.view.NotificationGiftActivity;
import com.bribera.youha.HomeMine.view.MySelfFragment;
import com.bribera.youha.HomeTrend.view.TrendsFragment;
import com.bribera.youha.Login.view.LoginActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.application.MyApplication;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.HomeBottomReceiverGiftInfo;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.HomeBottomGameInfo;
import com.bribera.youha.bean.HomeBottomGiftInfo;
import com.bribera.youha.bean.VersionUpdateInfo;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.FileUtils;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/* 主界面
 * */
public class MainActivity extends BaseActivity implements
		UserInfoManger.GetGiftInterface, UserInfoManger.GetGameInterface,
		UserInfoManger.GetMainBottomMessageInterface,
		UserInfoManger.ReceiverGiftInterface,
		MessageSeverDataManager.MessageCommentInterface,
		MessageSeverDataManager.VersionUpdateInterface {

	/**
	 * File name under the app's internal files directory that holds the saved user info; the
	 * conflict dialog deletes it when the user confirms.
	 */
	private static final String USER_INFO = "userInfo.txt";
	private RelativeLayout mReBottomView;
	private TextView mIvBottomButton;
	private TextView mTvContent, mTvCloseBottom;
	private CircleImageView mIvAvatar;
	private TrendsFragment mTrendsFragment; // 动态页
	private ImageView iv_tab01; // 游戏
	private ImageView iv_tab02; // 动态
	private ImageView iv_tab03; // 消息
	private ImageView iv_tab04; // 我的
	private List<ImageView> bom_Images; // 底部图片集合
	/* *******获取用户位置模块****** */
	LocationClient mLocClient;
	/**
	 * Receives location fixes from mLocClient; it is registered in onCreate before the client is
	 * started.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/* *************************** */

	private boolean isFirstTime = true;
	/**
	 * Name of an internal file that is written with empty content on every creation and on each
	 * resume while logged in.
	 */
	private String FIRST_OPEN = "first.txt";
	/**
	 * The open tab: 0 before any page has loaded, then 1 game, 2 trends, 3 messages, 4 mine; the
	 * matching icon index is one less, so 3 maps to iv_tab03 at index 2.
	 */
	private int choosePosition = 0;

	/**
	 * Indexed in the same order as bom_Images, so entry i is the idle icon for tab i;
	 * bom_pic_pressed holds the highlighted icons in the same order.
	 */
	private int[] bom_pic_default = { R.drawable.home_game,
			R.drawable.home_trend, R.drawable.home_message, R.drawable.home_mine }; // 未被点击模式
	private int[] bom_pic_pressed = { R.drawable.home_game_click,
			R.drawable.home_trend_click, R.drawable.home_message_click,
			R.drawable.home_mine_click }; // 被点击模式

	private FragmentManager mFragmentManager;
	private UserInfoManger mUserManager;
	private ImageView mTvMessageNumber;
	private MessageSeverDataManager mSeverDataMessage;
	private HomeGameFragment mHomeGameFragment;
	private HomeMessageFragment mMessageFragment;
	private MySelfFragment mMySelfFragment;
	/**
	 * Set to true once the conflict dialog has been shown.
	 */
	public boolean isConflict = false;
	private String path;

	/**
	 * Only a message whose what is 1 has an effect, showing a wrong account or password toast; any
	 * other value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "账号或密码错误",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The views are bound before anything can touch them, and both managers get their listeners
	 * before loadVersionUpdateData runs, so its result reaches loadVersionDataSuccess in this
	 * activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewByIds();
		mUserManager = UserInfoManger.getInstance();
		mUserManager.seGetGiftListener(this);
		mUserManager.seGetGameListener(this);
		mUserManager.setMainBottomMessageListener(this);
		mUserManager.setReceiverGiftListener(this);
		mSeverDataMessage = MessageSeverDataManager.getGlobalInstance();
		mSeverDataMessage.initMessageCommentListener(this);
		mSeverDataMessage.initVersionUpdateListener(this);
		// 注册获取定位监听
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// 设置配置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		// 1000 * 60 * 5 = 300000 ms, so once started the client reports a fix about every five
		// minutes.
		option.setScanSpan(1000 * 60 * 5); // 扫描时间
		option.setIsNeedAddress(true);// 需要获取当前位置的地址
		option.setCoorType("bd09ll");// 百度经纬度坐标
		option.setPriority(2); // 设置优先使用
		mLocClient.setLocOption(option);

		// Profile loading, location updates and the version check run only for a logged-in user; a
		// guest still gets the tabs.
		if (mUserManager.ismIsLogin()) {
			loadUserInfo();
			mLocClient.start();
			mSeverDataMessage.loadVersionUpdateData();
		}
		// Marks the main screen as alive; onDestroy sets the state back to false.
		MyApplication.getInstance().setActivityState(true);
		// Internal files directory, used later to build the path of the user info file.
		path = getApplicationContext().getFilesDir().getAbsolutePath();
		FileUtils.writeInternalFile(MyApplication.getInstance(), FIRST_OPEN,
				"");
		mFragmentManager = getFragmentManager();
		initBottomImageView();
		// isConflictDialogShow keeps a second conflict intent from opening another dialog on top
		// of the first.
		if (getIntent().getBooleanExtra("conflict", false)
				&& !isConflictDialogShow)
			showConflictDialog();
		// The game tab opens first, which sets choosePosition to 1 and highlights icon 0.
		loadGamePage();
		setSelect(0);
	}

	/**
	 * Handles a conflict signal that arrives while this activity already exists, with the same
	 * one-dialog guard as onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("conflict", false)
				&& !isConflictDialogShow)
			showConflictDialog();
	}

	/**
	 * 加载动态页面
	 */
	private void loadTrendsPage() {
		// Shows the trends fragment and hides each of the other three that exists. The fragment is
		// created and added to R.id.fragment only the first time, and later calls just show it, so
		// its state survives tab switches. commitAllowingStateLoss lets the switch run from
		// onResume or a click even after state has been saved, without throwing.
		choosePosition = 2;
		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		if (mHomeGameFragment != null)
			transaction.hide(mHomeGameFragment);
		if (mMySelfFragment != null)
			transaction.hide(mMySelfFragment);
		if (mMessageFragment != null)
			transaction.hide(mMessageFragment);
		if (mTrendsFragment == null) {
			mTrendsFragment = new TrendsFragment();
			transaction.add(R.id.fragment, mTrendsFragment);
		}
		else
			transaction.show(mTrendsFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 加载游戏页面
	 */
	private void loadGamePage() {
		// Same hide, then add-or-show pattern as the trends page, for the game fragment, with
		// choosePosition 1.
		choosePosition = 1;
		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		if (mTrendsFragment != null)
			transaction.hide(mTrendsFragment);
		if (mMessageFragment != null)
			transaction.hide(mMessageFragment);
		if (mMySelfFragment != null)
			transaction.hide(mMySelfFragment);
		if (mHomeGameFragment == null) {
			mHomeGameFragment = new HomeGameFragment();
			transaction.add(R.id.fragment, mHomeGameFragment);
		} else
			transaction.show(mHomeGameFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 我的页面
	 */
	private void loadMinePage() {
		// Same pattern for the mine fragment, with choosePosition 4.
		choosePosition = 4;
		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		if (mTrendsFragment != null)
			transaction.hide(mTrendsFragment);
		if (mMessageFragment != null)
			transaction.hide(mMessageFragment);
		if (mHomeGameFragment != null)
			transaction.hide(mHomeGameFragment);
		if (mMySelfFragment == null) {
			mMySelfFragment = new MySelfFragment();
			transaction.add(R.id.fragment, mMySelfFragment);
		} else
			transaction.show(mMySelfFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 加载消息页
	 */
	private void loadMessagePage() {
		// Same pattern for the message fragment, with choosePosition 3.
		choosePosition = 3;
		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		if (mTrendsFragment != null)
			transaction.hide(mTrendsFragment);
		if (mMySelfFragment != null)
			transaction.hide(mMySelfFragment);
		if (mHomeGameFragment != null)
			transaction.hide(mHomeGameFragment);
		if (mMessageFragment == null) {
			mMessageFragment = new HomeMessageFragment();
			transaction.add(R.id.fragment, mMessageFragment);
		} else
			transaction.show(mMessageFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 绑定控件
	 */
	private void findViewByIds() {
		mTvCloseBottom = (TextView) findViewById(R.id.tv_close);
		mIvBottomButton = (TextView) findViewById(R.id.iv_bt);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
		mReBottomView = (RelativeLayout) findViewById(R.id.re_bottom);
		iv_tab01 = (ImageView) findViewById(R.id.mainActi_iv_tab01);
		iv_tab02 = (ImageView) findViewById(R.id.mainActi_iv_tab02);
		// This view is the unread red dot, shown or hidden by loadUserInfo and
		// loadMainMessageInfo.
		mTvMessageNumber = (ImageView) findViewById(R.id.tv_bottom_read_number);
		iv_tab03 = (ImageView) findViewById(R.id.mainActi_iv_tab03);
		iv_tab04 = (ImageView) findViewById(R.id.mainActi_iv_tab04);
	}

	/**
	 * 底部图标初始化
	 */
	private void initBottomImageView() {
		// List order fixes the index that setSelect and resetImg use and must match
		// bom_pic_default and bom_pic_pressed.
		bom_Images = new ArrayList<ImageView>();
		bom_Images.add(iv_tab01);
		bom_Images.add(iv_tab02);
		bom_Images.add(iv_tab03);
		bom_Images.add(iv_tab04);
	}

	/**
	 * 单击图标变色
	 */
	private void setSelect(int i) {
		// i must be 0 to 3. The method highlights one icon and leaves the others unchanged, so
		// callers reset them first when needed.
		bom_Images.get(i).setImageResource(bom_pic_pressed[i]);
	}

	/**
	 * 重置图标
	 */
	private void resetImg() {
		for (int i = 0; i < bom_Images.size(); i++) {
			bom_Images.get(i).setImageResource(bom_pic_default[i]);
		}
	}

	/**
	 * 底部图标监听
	 */
	public void bottomClick(View view) {
		// All icons go back to idle before the clicked tab is highlighted, so exactly one shows
		// pressed after a switch.
		resetImg();
		switch (view.getId()) {
		case R.id.mainActi_lin_tab01:
			loadGamePage();
			setSelect(0);
			break;
		case R.id.mainActi_lin_tab02:
			loadTrendsPage();
			setSelect(1);
			break;
		case R.id.mainActi_lin_tab03:
			// Messages and the mine page need a logged-in user; a guest is sent to
			// Register1Activity and the visible page is not changed.
			if (UserInfoManger.getInstance().ismIsLogin()) {
				loadMessagePage();
				setSelect(2);
			} else {
				Intent intent = new Intent(mActivty, Register1Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.mainActi_lin_tab04:
			if (UserInfoManger.getInstance().ismIsLogin()) {
				loadMinePage();
				setSelect(3);
			} else {
				Intent intent = new Intent(mActivty, Register1Activity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng统计
		MobclickAgent.onResume(this);
		if (UserInfoManger.getInstance().ismIsLogin()) {
			FileUtils.writeInternalFile(MyApplication.getInstance(),
					FIRST_OPEN, "");
		}
		// Shows the remembered tab again and re-highlights its icon; when choosePosition is still
		// 0 nothing is shown here.
		if (choosePosition == 1) {
			loadGamePage();
			setSelect(0);
		} else if (choosePosition == 2) {
			loadTrendsPage();
			setSelect(1);
		} else if (choosePosition == 3) {
			loadMessagePage();
			setSelect(2);
		} else if (choosePosition == 4) {
			loadMinePage();
			setSelect(3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates so the listener gets no fix after the activity is gone.
		mLocClient.stop();
		// 判断activity处于前台还是后台
		MyApplication.getInstance().setActivityState(false);
	}

	/**
	 * 拦截returnkey
	 */
	@Override
	public void onBackPressed() {
		// The first back press only shows the exit hint and clears isFirstTime; a later press
		// finishes the activity.
		if (isFirstTime) {
			isFirstTime = false;
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
		} else
			finish();
	}

	/**
	 * Set once a conflict dialog has been started and checked to block another one.
	 */
	private boolean isConflictDialogShow;
	private android.app.AlertDialog.Builder conflictBuilder;

	/**
	 * 显示帐号在别处登录dialog
	 */
	private void showConflictDialog() {
		// The flag is set first so a conflict intent arriving meanwhile does not start a second
		// logout.
		isConflictDialogShow = true;
		// 退出环信登录
		EcDemoHelper.getInstance().logout(false, null);
		String st = getResources().getString(R.string.Logoff_notification);
		// A finishing activity cannot show a dialog, so in that case only the logout above
		// happens.
		if (!isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new android.app.AlertDialog.Builder(this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears the saved and cached user data and stops the push
								// service, then restarts at LoginActivity; NEW_TASK with
								// CLEAR_TASK drops every activity in the task, so back cannot
								// return to a logged-in screen.
								dialog.dismiss();
								conflictBuilder = null;
								FileUtils.delete(path + "/" + USER_INFO); // 删除userInfo文件
								UserInfoManger.getInstance().clearnUser(); // 清除user缓存
								PushManager.getInstance().stopService(
										getApplicationContext()); // 停止服务
								finish();
								Intent intent = new Intent(MainActivity.this,
										LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						});
				// Not cancelable, so back or a tap outside cannot dismiss it and OK is the only
				// way out.
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				// A failure while building or showing the dialog is only logged, and the chat
				// stays logged out.
				EMLog.e("hehe", "---------color conflictBuilder error"
						+ e.getMessage());
			}
		}
	}

	/*---------------------用户信息模块-----------------------*/

	/*
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		// Posts userId and token. On a success flag the "user" object is stored in UserInfoManger,
		// and its "total" count decides the red dot: total 3 shows it and 0 hides it.
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		ManGoHttpClient.post("http://www.app-server.example/api/user/info", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// A missing "success", "user" or "total" key throws a JSONException, which
						// is only logged.
						try {
							if (response.getBoolean("success")) {
								UserInfoManger.getInstance().setUser(
										response.getJSONObject("user"));
								int total = response.getJSONObject("user")
										.getInt("total");
								if (total > 0)
									mTvMessageNumber.setVisibility(View.VISIBLE);
								else
									mTvMessageNumber
											.setVisibility(View.INVISIBLE);
							}
						} catch (Exception e) {
							Log.e("hehe", "loadUserInfo---" + e.toString());
						}
					}

					// Failures only call the parent handler, with no retry and no change to the
					// screen.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	/*
	 * 更新用户的坐标信息
	 */
	private void UpUserLocation(double lat, double lng, String cityName) {
		// Sends the fix with userId and token; both response handlers only call the parent, so the
		// result is ignored.
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("cityName", cityName);
		ManGoHttpClient.post("http://www.app-server.example/api/user/update-location", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);

					}

				});
	}

	/*---------------------推送模块-----------------------*/

	public void showBottomGift(JSONObject object) {
		// An empty click listener makes the bar consume taps so they do not reach the views
		// beneath it.
		mReBottomView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) { // 拦截点击事件
			}
		});
		mReBottomView.setVisibility(View.VISIBLE);
		mReBottomView.setBackgroundResource(R.drawable.home_bottom_gift);
		mIvBottomButton.setText("接受搭讪");
		// Gson parses the pushed JSON into the info bean, whose fields fill the avatar, the text
		// and both buttons.
		Gson gson = new Gson();
		final HomeBottomGiftInfo info = gson.fromJson(object.toString(),
				new TypeToken<HomeBottomGiftInfo>() {
				}.getType());
		ImageLoaderUtils.initImage(
				this,
				"http://img.app-server.example/yoha/file/" + info.pic + "@700w_700h_1e_1c_85Q.jpg",
				mIvAvatar, R.drawable.app_icon_man);
		mTvContent.setText(info.content);
		// Closing asks the server to mark message recId as handled; the bar hides only when that
		// call reports success.
		mTvCloseBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 删除消息
				updateAllData(info.recId);
			}
		});

		mIvBottomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mReBottomView.setVisibility(View.GONE);
				// NotificationGiftActivity gets the record id, type 0, the sender's phone and an
				// empty "commont" string.
				Bundle bundle = new Bundle();
				bundle.putInt("recid", info.recId);
				bundle.putInt("type", 0);
				bundle.putString("phone", info.phone);
				bundle.putString("commont", "");
				Intent intent = new Intent(MainActivity.this,
						NotificationGiftActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				mReBottomView.setVisibility(View.GONE);
			}
		});
	}

	public void showBottomReceiverGift(JSONObject object) {
		mReBottomView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) { // 拦截点击事件
			}
		});
		mReBottomView.setVisibility(View.VISIBLE);
		mReBottomView.setBackgroundResource(R.drawable.home_bottom_gift);
		// Uses the same bar as the gift push, but accepting opens a chat instead of the gift
		// screen.
		mIvBottomButton.setText("撩TA");
		Gson gson = new Gson();
		final HomeBottomReceiverGiftInfo info = gson.fromJson(object.toString(),
				new TypeToken<HomeBottomReceiverGiftInfo>() {
				}.getType());
		ImageLoaderUtils.initImage(
				this,
				"http://img.app-server.example/yoha/file/" + info.getPic() + "@700w_700h_1e_1c_85Q.jpg",
				mIvAvatar, R.drawable.app_icon_man);
		mTvContent.setText(info.getComment());
		mTvContent.setTextSize(13);
		// Closing here only hides the bar on screen, without a server call.
		mTvCloseBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mReBottomView.setVisibility(View.GONE);
			}
		});

		mIvBottomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mReBottomView.setVisibility(View.GONE);
				Intent intent = new Intent(getApplicationContext(),
						EcChatActivity.class);
				// The chat is keyed by the sender's phone, passed as "userId", with the user name
				// as the nickname.
				intent.putExtra("userId", info.getPhone());
				intent.putExtra("nickName", info.getUserName());
				startActivity(intent);
			}
		});
	}

	public void showBottomGame(JSONObject object) {
		mReBottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { // 拦截点击事件
			}
		});
		// 带过来的info
		Gson gson = new Gson();
		final HomeBottomGameInfo info = gson.fromJson(object.toString(),
				new TypeToken<HomeBottomGameInfo>() {
				}.getType());
		// pushType 2 hides any bar on screen instead of showing this push; every other value shows
		// the game challenge.
		if (info.pushType == 2)
			mReBottomView.setVisibility(View.GONE); // 游戏取消
		else {
			mReBottomView.setVisibility(View.VISIBLE);
			mReBottomView.setBackgroundResource(R.drawable.home_bottom_game);
			mIvBottomButton.setText("查看挑战");
			// 绑定数据
			ImageLoaderUtils.initImage(this, "http://img.app-server.example/yoha/file/" + info.pic
					+ "@700w_700h_1e_1c_85Q.jpg", mIvAvatar,
					R.drawable.app_icon_man);
			mTvContent.setText(info.content);

			mTvCloseBottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mReBottomView.setVisibility(View.GONE);
				}
			});

			mIvBottomButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The invite screen gets the challenger's profile fields and userGameId, plus
					// the pusher's userId under "otherUserId".
					Bundle bundle = new Bundle();
					Intent intent = new Intent(getApplicationContext(),
							WaitReceiveInviteActivity.class);
					bundle.putString("phone", info.phone);
					bundle.putString("pic", info.pic);
					bundle.putString("goldStr", info.goldStr);
					bundle.putString("userName", info.userName);
					bundle.putString("descriptionStr", info.descriptionStr);
					bundle.putInt("userGameId", info.userGameId);
					bundle.putInt("otherUserId", info.userId);
					intent.putExtras(bundle);
					startActivity(intent);
					mReBottomView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 更新全部的消息的数据
	 */
	private void updateAllData(int id) {
		// Posts token, userId and the message id; the callback hides the bottom bar only on a
		// success flag and logs anything it cannot read.
		RequestParams params = new RequestParams();
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("id", id);
		PostServer.getServer("http://www.app-server.example/api/message/updateSysInfo", params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							if (result.getBoolean("success"))
								mReBottomView.setVisibility(View.GONE);
						} catch (Exception e) {
							Log.e("hehe", "UPDATE_ALLINFO：-----"
									+ e.toString());
						}
					}
				}, null);
	}

	/*-----------------接口回调区域--------------------*/

	@Override
	public void loadGameInfo(JSONObject content) {
		// These callbacks, registered with UserInfoManger in onCreate, each pass the pushed JSON
		// to their bottom-bar method.
		showBottomGame(content);
	}

	@Override
	public void loadGiftInfo(JSONObject content) {
		showBottomGift(content);
	}

	@Override
	public void loadReceiverInfo(JSONObject content) {
		showBottomReceiverGift(content);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng统计
		MobclickAgent.onPause(this);
	}

	@Override
	public void loadMainMessageInfo(int number) {
		// A positive count shows the red dot and fetches comment data, whose result arrives in the
		// empty loadCommentDataSuccess; any exception is dropped.
		try {
			if (number > 0) {
				mTvMessageNumber.setVisibility(View.VISIBLE);
				// 有小红点时获取评论数据
				mSeverDataMessage.loadCommentData();
			} else
				mTvMessageNumber.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
		}
	}

	@Override
	public void loadCommentDataSuccess(JSONObject content) {
	}

	@Override
	public void loadCommentDataError(JSONObject content) {
	}

	@Override
	public void loadVersionDataSuccess(JSONObject content) {
		// Reads the "soft" object into VersionUpdateInfo and opens VersionUpdateActivity with the
		// raw JSON only when the server version is newer and flag is 1. For example, ver 12
		// against installed 10 with flag 1 opens it, while flag 0 does not. A parse failure skips
		// the check silently, and the two logs below run either way.
		try {
			Gson gson = new Gson();
			String softJson = content.getJSONObject("soft").toString();
			VersionUpdateInfo info = gson.fromJson(softJson,
					new TypeToken<VersionUpdateInfo>() {
					}.getType());
			if (info.ver > getVersionCode(this) && info.flag == 1) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(getApplicationContext(),
						VersionUpdateActivity.class);
				bundle.putString("info", softJson);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} catch (Exception e) {
		}
		Log.e("hehe", "loadVersionDataSuccess----  " + content);
		Log.e("hehe", "getVersion----  " + getVersionCode(this));
	}

	@Override
	public void loadVersionDataError(JSONObject content) {
	}

	/**
	 * 使用百度提供的SDK定位功能
	 */
	public class MyLocationListenner implements BDLocationListener { // 定位结果监听函数

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every non-null fix updates the cached coordinates, stored as strings, and the city
			// name, whether or not anyone is logged in.
			if (location != null) {
				Log.e("hehe", "MainActivity-----" + location.getLatitude());
				Log.e("hehe", "MainActivity-----" + location.getLongitude());
				UserInfoManger.getInstance().setLatLng(
						String.valueOf(location.getLatitude()),
						String.valueOf(location.getLongitude()));
				UserInfoManger.getInstance().setCityName(location.getCity());
				// The upload needs a logged-in user, nonzero latitude and longitude, and a city; a
				// fix with latitude 0.0 or no city is cached but not sent.
				if (UserInfoManger.getInstance().ismIsLogin()) {
					// 上传用户的地址
					if (location.getLatitude() != 0
							&& location.getLongitude() != 0
							&& location.getCity() != null)
						UpUserLocation(location.getLatitude(),
								location.getLongitude(), location.getCity());
				}
			}
		}

		/**
		 * Does nothing; only onReceiveLocation acts on fixes.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 * @return
	 */
	public int getVersionCode(Context context) {
		// Returns 0 when the package cannot be found, so any server version above 0 would count as
		// newer.
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
