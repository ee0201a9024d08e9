/*
 * Shows a bottom sheet of share targets over a dimmed background, loads the share content from the
 * server and hands it to ShareSDK for the chosen platform. onCreate builds the views and schedules
 * the slide-up animation, then posts the "type" and "id" intent extras with the current user id.
 * Only when the reply reports success is mInfo filled and the five platform buttons wired, so
 * share() never runs before content exists. Closing by the close button or the back key runs the
 * reverse animation, and the activity finishes when that animation ends.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.ShareInfo;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.util.NetworkUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 分享Activity
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Length in milliseconds shared by the fade and the slide, so both parts of the show or hide
	 * finish together.
	 */
	private static final int ANI_DURATION = 250;
	private View mBgView;
	private LinearLayout mLayoutBottom;
	/**
	 * Filled from the "type" and "id" extras; both stay 0 when the intent carries no extras and
	 * are still sent to the server.
	 */
	private int mType;
	private int mCanShuId;
	/**
	 * Share content parsed from the server reply; it stays null until the request succeeds.
	 */
	private ShareInfo mInfo;
	
	/**
	 * Overwritten on every call to isWXAppInstalledAndSupported with the latest check result.
	 */
	private boolean sIsWXAppInstalledAndSupported;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		// initView runs before the extras are read, so the show animation is already scheduled
		// while the request is being made.
		initView();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mType = bundle.getInt("type");
			mCanShuId = bundle.getInt("id");
		}
		
		loadServerData(mType,mCanShuId);
	}

	private void initView() 
	{
		mBgView = findViewById(R.id.bg_view);
		mLayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
		findViewById(R.id.tv_close).setOnClickListener(this);
		performShowAnimation();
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

	/**
	 * Called only from the success branch of loadServerData, so tapping a platform does nothing
	 * until mInfo has been parsed.
	 */
	private void initViewClick() 
	{
		findViewById(R.id.tv_qq).setOnClickListener(this);
		findViewById(R.id.tv_wechat).setOnClickListener(this);
		findViewById(R.id.tv_wechat_commont).setOnClickListener(this);
		findViewById(R.id.tv_qq_qzon).setOnClickListener(this);
		findViewById(R.id.tv_sina).setOnClickListener(this);
	}
	
	/**
	 * 打开主页面的动画效果
	 */
	private void performShowAnimation() 
	{
		// Runs 100 ms later on the main thread; setFillAfter keeps the background at 0.65 alpha
		// once the fade ends.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{
				mBgView.setVisibility(View.VISIBLE);
				// 背景逐渐变暗
				AlphaAnimation alphaAni = new AlphaAnimation(0f, 0.65f);
				alphaAni.setInterpolator(new LinearInterpolator());
				alphaAni.setDuration(ANI_DURATION);
				alphaAni.setFillAfter(true);
				mBgView.startAnimation(alphaAni);
				
				// 内容从下升起
				final DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				mLayoutBottom.setVisibility(View.VISIBLE);
				// Measures with AT_MOST bounds of the screen size so getMeasuredHeight gives the
				// sheet's own height; a 300 px sheet then slides from y offset 300 up to 0.
				mLayoutBottom.measure
				(View.MeasureSpec.makeMeasureSpec(metric.widthPixels, 
					View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(metric.heightPixels, 
					View.MeasureSpec.AT_MOST));
				int yDelat = mLayoutBottom.getMeasuredHeight();
				TranslateAnimation transAni = new TranslateAnimation(
						0,0, yDelat, 0);
				transAni.setInterpolator(new LinearInterpolator());
				transAni.setDuration(ANI_DURATION);
				mLayoutBottom.startAnimation(transAni);
			}
		}, 100);
	}
	
	/**
	 * 关闭动画
	 */
	private void performHideAnimation()
	{
		// Returns early while getAnimation() on the sheet is non-null, so a second close or back
		// press does not start another hide.
		if (mLayoutBottom.getAnimation() != null) {
			return;
		}
		// 背景逐渐变亮
		AlphaAnimation alphaAni = new AlphaAnimation(0.65f, 0.0f);
		alphaAni.setInterpolator(new LinearInterpolator());
		alphaAni.setDuration(ANI_DURATION);
		alphaAni.setFillAfter(true);
		mBgView.startAnimation(alphaAni);
		
		// 内容向下收起
		int yDelat = mLayoutBottom.getMeasuredHeight();
		TranslateAnimation ani = new TranslateAnimation(0.0f, 0.0f, 0.0f, yDelat);
		ani.setInterpolator(new LinearInterpolator());
		ani.setDuration(ANI_DURATION);
		ani.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) 
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// finish() is called only here, after the slide-down ends, so the activity stays
				// on screen for the whole animation.
				mLayoutBottom.setVisibility(View.GONE);
				finish();
			}
		});
		mLayoutBottom.startAnimation(ani);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tv_close:
			performHideAnimation();
			break;

		case R.id.tv_wechat_commont:
			// Both WeChat targets check for an installed, supported WeChat first; the other
			// platforms go to ShareSDK without a check.
			if(isWXAppInstalledAndSupported(getApplicationContext())){
				share(WechatMoments.NAME);
			}else{
				Toast.makeText(getApplicationContext(), "未安装微信，请按照微信", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_wechat:
			if(isWXAppInstalledAndSupported(getApplicationContext())){
				share(Wechat.NAME);
			}else{
				Toast.makeText(getApplicationContext(), "未安装微信，请按照微信", Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.tv_sina:
			share(SinaWeibo.NAME);
			break;
			
		case R.id.tv_qq:
			share(QQ.NAME);
			break;
			
		case R.id.tv_qq_qzon:
			share(QZone.NAME);
			break;
		}
	}
	
	/**
	 * Builds ShareParams from mInfo and passes them to the platform ShareSDK returns for platName.
	 * WeChat and WeChat Moments get url, comment text, a fixed title and the image. The other
	 * platforms get the url as the title link, plus the title and the image, but no comment text.
	 * The listener callbacks are empty, so no result reaches the user.
	 */
	private void share(String platName) {

		if(!NetworkUtils.isAvailable(getApplicationContext())){
			getResources().getString(R.string.unnetwrok_loading_failure);
			
		}else{
			Platform.ShareParams params = new Platform.ShareParams();
			
			if(platName.equals(Wechat.NAME) || platName.equals(WechatMoments.NAME)){
				// 网页类型分享
				params.setShareType(4);
				params.setUrl(mInfo.url);
				params.setText(mInfo.comment);
				params.setTitle("夜行");
				// The server's img value is appended to a fixed base path, so it is used as a file
				// name under that path.
				params.setImageUrl("http://img.test.app-server.example/yoha/file/"+mInfo.img);
			}else{
				params.setTitleUrl(mInfo.url);
				params.setTitle("夜行");
				params.setImageUrl("http://img.test.app-server.example/yoha/file/"+mInfo.img);
			}
			
			Platform plat = ShareSDK.getPlatform(platName);
			plat.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
				}
				
				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> data) {
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
				}
			});
			plat.share(params);
		}
	}
	
	private boolean isWXAppInstalledAndSupported(Context context) {
		
		// A new IWXAPI is created on each call with a null app id; the result is true only if
		// WeChat is installed and its API is supported.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(ShareActivity.this, null);

		sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();

		return sIsWXAppInstalledAndSupported;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        // Only the first back event (repeat count 0) is caught; it starts the hide animation, and
        // returning true stops the default back handling from finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK
         && event.getRepeatCount() == 0) 
        {
        	performHideAnimation();
			return true;
        }
        
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Posts type, id and the current user id. A false success flag shows the server's info text. A
	 * true flag parses "params" into ShareInfo and wires the buttons. Any exception is swallowed,
	 * which leaves the buttons inactive.
	 */
	private void loadServerData(int type,int id) 
	{
		
		RequestParams params = new RequestParams();
		
		params.put("type", type);
		params.put("canshuId", id);
		params.put("userId", UserInfoManger.getInstance().getId());
		
		ManGoHttpClient.post("http://www.app-server.example/api/soft/params", params , new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				try {
					if(!response.getBoolean("success")){
						mToast(response.getString("info"));
					}else{
						if(response.getBoolean("success")){
							
							Gson gson = new Gson();
							mInfo = gson.fromJson(response.getString("params"), new TypeToken<ShareInfo>(){}.getType());
							Log.e("hehe", "loadServerData-----"+response.toString());
							initViewClick();
						}
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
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
