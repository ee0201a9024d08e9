/*
 * Displays the images of one feed post in a pager. onCreate reads the feed id from the extras and
 * requests the image list, and only when that response succeeds does initView build the pager and
 * the "current/total" counter. initView depends on mImageInfoList having been filled by the
 * callback, so it is not called from onCreate.
 */
package com.bribera.youha.HomeTrend.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeTrend.data.TrendImageBigAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.bean.TrendImageInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageShowActivity extends BaseActivity{
	private Integer mFeedId;
	private String pic;
	public List<String> mImageUrl;
	private List<String>	mImageUrlList;
	private ViewPager mViewPager;				//大图ViewPager
	private TrendImageBigAdapter mImageAdapter;	//大图adapter
	private TextView mTvNumber;
	public List<TrendImageInfo> mImageInfoList = new ArrayList<TrendImageInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		Bundle bundle = getIntent().getExtras();				//获取传过来的动态id
		if(bundle!=null){
			// Bundle.getInt returns 0 when the key is missing; with no extras at all, mFeedId
			// stays null.
			mFeedId = bundle.getInt("mFeedId");
		}
		loadServer();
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
	 * 初始化控件
	 */
	private void initView(){
		mImageUrlList = new ArrayList<String>();
		mImageUrl = new ArrayList<String>();
		mViewPager = (ViewPager)findViewById(R.id.viewpage);
		mTvNumber = (TextView)findViewById(R.id.tv_number);
		// Only each entry's source field is kept; the pager adapter works on this URL list.
		for (int i = 0; i < mImageInfoList.size(); i++) {
			mImageUrlList.add(mImageInfoList.get(i).source);
		}
		mTvNumber.setText("1"+"/"+mImageUrlList.size());
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width =wm.getDefaultDisplay().getWidth(); //屏幕宽度
		// The adapter is given the screen width in pixels, read from the default display.
		mImageAdapter = new TrendImageBigAdapter(ImageShowActivity.this,mImageUrlList,0,width);
		mViewPager.setAdapter(mImageAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so position 1 of five images shows "2/5".
				mTvNumber.setText((position+1)+"/"+mImageUrlList.size());
				Log.e("rf", String.valueOf(position));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	private void loadServer(){
		RequestParams params = new RequestParams();
		params.put("feedId", mFeedId);
		PostServer.getServer("http://www.app-server.example/api/feed/list-feedimg", params, this, new PostServerInterface() {
			public void getResult(JSONObject result) {
				try {
					// A false success flag shows the server's info message and no pager is built;
					// a parsing exception is only logged.
					if (!result.getBoolean("success")) {
						mToast(result.getString("info"));
					} else {
						Gson gson = new Gson();// 获取json对象
						// Gson replaces the whole list with the parsed feedImgList array before
						// initView reads it.
						mImageInfoList = gson.fromJson(
								result.getJSONArray("feedImgList")
										.toString(),
								new TypeToken<List<TrendImageInfo>>() {
								}.getType());
						Log.e("hehe","------------   " + mImageInfoList.size());
						initView();
					}
				} catch (Exception e) {
					Log.e("hehe","ImageShow"+e.toString());
				}
			}
		}, null);
	}
}
