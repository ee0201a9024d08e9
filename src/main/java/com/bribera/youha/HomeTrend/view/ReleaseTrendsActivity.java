/*
 * Lets the user pick up to eight pictures and write text, then uploads each picture and publishes
 * a feed post. Paths chosen in PhotoWallActivity come back through onNewIntent, and each one is
 * drawn as a ReleaseTrendItem cell in the AutoLinerlayout. The TrendAddItem cell is kept last
 * while there is room. Publishing starts one upload thread per picture. Those threads share
 * mNewImagePath and mSourceName under a lock, and the thread that completes the set posts message
 * 1, whose handler calls doEdit to send the post.
 */
package com.bribera.youha.HomeTrend.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.PhotoWall.PhotoWallActivity;
import com.bribera.youha.PhotoWall.ReleaseTrendItem;
import com.bribera.youha.PhotoWall.ScreenUtils;
import com.bribera.youha.PhotoWall.Utility;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.commonview.AutoLinerlayout;
import com.bribera.youha.commonview.TrendAddItem;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.LoadingDialog;
import com.bribera.youha.util.ImageUtil;
import com.bribera.youha.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 发布动态
 */
public class ReleaseTrendsActivity extends BaseActivity implements
		View.OnClickListener, ReleaseTrendItem.InterfaceDeletePicListener, TrendAddItem.IAddTrendListener {
	private EditText mEditContent; // 内容编辑框
	private TextView mTvContentMax, mTvRelase, mTvClose; // 最大内容提示，发布，取消
	private AutoLinerlayout mLinerAddImageLayout; // 图片添加Liner
	private TrendAddItem mAddImageItem;
	private File mImageFile; // 拍照图片文件
	private ArrayList<String> mImagePathList; // 添加到Liner的图片路径
	/**
	 * Server name from the latest upload reply; each upload thread overwrites it inside the
	 * synchronized block.
	 */
	private String saveFileName = ""; // 图片服务端名称
	/**
	 * Original names, each followed by "^", e.g. "a.jpg^b.jpg^" after two uploads; reset before
	 * every publish and sent as "source".
	 */
	private String mSourceName = ""; // 图片原始名称
	/**
	 * Server names of uploads finished in the current publish; also the lock object, and its size
	 * reaching mImagePathList's size triggers the post.
	 */
	private List<String> mNewImagePath = new ArrayList<String>(); // 新图片Path集合
	private int mDelayTime; // 图片数 × 1000
	private int mImageSize;
	private Dialog dialog; // loading效果

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relasetrends);
		ScreenUtils.initScreen(this);
		mImagePathList = new ArrayList<String>();
		initView();
	}

	private void initView() {
		mAddImageItem = new TrendAddItem(this);
		mLinerAddImageLayout = (AutoLinerlayout) findViewById(R.id.liner_add);
		int cellWidth = getResources().getDimensionPixelOffset(
				R.dimen.release_trend_width);
		int cellHeight = getResources().getDimensionPixelOffset(
				R.dimen.release_trend_height);;
		// Cell sizes are set before any child is added, so every cell uses them.
		mLinerAddImageLayout.setmCellWidth(cellWidth);
		mLinerAddImageLayout.setmCellHeight(cellHeight);

		mTvRelase = (TextView) findViewById(R.id.tv_relase);
		mTvClose = (TextView) findViewById(R.id.tv_close);
		mEditContent = (EditText) findViewById(R.id.ed_content);
		mTvContentMax = (TextView) findViewById(R.id.tv_content_max);

		mTvRelase.setOnClickListener(this);
		mEditContent.addTextChangedListener(mContentWatcher);
		mTvClose.setOnClickListener(this);
		
		mAddImageItem.addTrendListener(this);
		// At first the add cell is the only child; later rebuilds put it back after the pictures.
		mLinerAddImageLayout.addView(mAddImageItem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close: // 取消
			finish();
			break;
		case R.id.tv_relase: // 发布
			// Both checks stop the publish before any thread starts.
			if (mImagePathList.size()<=0) {
				Toast.makeText(getApplicationContext(), "请至少添加一张图片哦~", Toast.LENGTH_SHORT).show();
				break;
			}
			if(StringUtils.isEmpty(mEditContent.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写内容哦~", Toast.LENGTH_SHORT).show();
				break;
			}
			mDelayTime = mImagePathList.size()*1000;
			mImageSize = mImagePathList.size()-1;
			// Must be cleared before the threads start, because completion is a size comparison:
			// if an earlier attempt left 2 of 3 names, the first new upload would reach 3 and
			// publish early.
			mNewImagePath.clear(); // 上次发布上传的名称不算
			mSourceName = "";
			for (int i = 0; i < mImagePathList.size(); i++) {
				File image = new File(mImagePathList.get(i));
				// The index only decides whether this call creates the loading dialog.
				doSendTread(image, i);
				
			}
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only code 100 carries picked paths under "paths"; other intents are ignored.
		int resultCode = intent.getIntExtra("code", -1);
		if (resultCode == 100) {
			ArrayList<String> alPath = intent.getStringArrayListExtra("paths");
			boolean isAdd = false;
			for (String str : alPath) {
				// 过滤重复添加的图片
				if (mImagePathList.contains(str)) {
					continue;
				}
				// 判断是否已达相册最大图片数（8个）
				if (mImagePathList.size() == 8) {
					Utility.showToast(this, "最多可添加8张图片。");
					break;
				}
				// 将图片路径添加至集合
				mImagePathList.add(str);
				isAdd = true;
			}
			if (isAdd) {
				// Every cell is rebuilt so each ReleaseTrendItem index matches its list position,
				// which onDeletePicSuccess relies on.
				if (mLinerAddImageLayout.getChildCount() > 0) {
					mLinerAddImageLayout.removeAllViews();
				}
				for (int i = 0; i < mImagePathList.size(); i++) {
					ReleaseTrendItem item = new ReleaseTrendItem(this, i,
							mImagePathList.get(i));
					item.setDeletePicListener(this);
					mLinerAddImageLayout.addView(item);
				}
				
				// With 8 pictures the add cell is left out, so no more can be picked.
				if (mLinerAddImageLayout.getChildCount()<8) {
					mLinerAddImageLayout.addView(mAddImageItem);
				} else {
					mLinerAddImageLayout.removeView(mAddImageItem);
				}
				
				
			}
		}
	}

	@Override
	public void onDeletePicSuccess(int index) {
		try {
			mImagePathList.remove(index);
			mLinerAddImageLayout.removeAllViews();
			for (int i = 0; i < mImagePathList.size(); i++) {
				ReleaseTrendItem item = new ReleaseTrendItem(this, i,
						mImagePathList.get(i));
				item.setDeletePicListener(this);
				mLinerAddImageLayout.addView(item);
			}
			// After a removal at most 7 pictures remain, so the add cell always comes back.
			if (mLinerAddImageLayout.getChildCount()<8) {
				mLinerAddImageLayout.addView(mAddImageItem);
			}
		} catch (Exception e) {

		}
	}

	private TextWatcher mContentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the length against 200; this watcher doesn't cut longer input.
			mTvContentMax.setText(s.length() + "/" + "200");
		}
	};

	private void takePhoto() {
		// 创建File对象用于存储拍照的图片
		mImageFile = ImageUtil.createImageFile(
				ImageUtil.CAMERA_SAVEDIR2, ImageUtil.createImageName());
		// 请求码为 1，在onActivityResult()中处理
		startActivityForResult(ImageUtil.intentImageCapture(mImageFile), Constants.TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断请求成功
		switch (requestCode) {
		case Constants.TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				// mImageFile was chosen in takePhoto before the camera started, and the same file
				// is handed to ImageUtil here.
				ImageUtil.paizhaocreateImagefile(mActivty, mImageFile);
				if (mImageFile == null) {
					Toast.makeText(mActivty,
							"imageFile为空1", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	public void doSendTread(final File imageFile,final int index) {
		// All threads of one publish share the single dialog made for index 0.
		if (index == 0) { // 一次发布只显示一个loading
			dialog = new LoadingDialog(mActivty, "上传中...");
			dialog.show();
		}

		new Thread(new Runnable() {
			@SuppressLint("ShowToast")
			@Override
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpPost httppost = new HttpPost(Constants.uploadFile);
					
					httppost.addHeader("charset", "UTF-8");
					MultipartEntity reqEntity = new MultipartEntity();
					// A missing file still sends the request, with an empty multipart body.
					if (imageFile.exists()) {
						FileBody fb1 = new FileBody(imageFile);
						reqEntity.addPart("file", fb1);
					}
					httppost.setEntity(reqEntity);
					HttpResponse response = httpclient.execute(httppost);
					int code = response.getStatusLine().getStatusCode();
					Message msg = new Message();
					// Status 413 becomes message 0, shown as too large; other non-200 codes become
					// message 2.
					if (code==413) {
						msg.what = 0;
						dialog.dismiss();
						handler.sendMessage(msg);
					} else {
						if (code == 200) {
							StringBuilder builder = new StringBuilder();
							BufferedReader bufferedReader2 = new BufferedReader(
									new InputStreamReader(response.getEntity()
											.getContent()));
							for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
									.readLine()) {
								builder.append(s);
							}
							JSONObject rs = new JSONObject(builder.toString());
							// Adding and comparing under one lock means exactly one thread sees
							// the count reach the total. With 3 pictures, only the thread whose
							// add makes the size 3 sends message 1, whatever order they finish in.
							synchronized (mNewImagePath) { // 加入和比较一起做：只有最后一张上传完的发布
								saveFileName = rs.getString("saveName");
								mNewImagePath.add(saveFileName);
								// 原始名称以 ^ 分隔拼接
								mSourceName += rs.getString("name")+"^";
								if (mImagePathList.size() == mNewImagePath.size()) {
									msg.what = 1;
									// The post is sent one second after the last upload reply.
									handler.sendMessageDelayed(msg, 1000);
								}
							}
						} else {
							msg.what = 2;
							handler.sendMessage(msg);
						}
						httpclient.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
					Log.e("hehe", "Exception----" + e.toString());
					e.printStackTrace();
					// Any failure, including a reply that isn't JSON or lacks "saveName" or
					// "name", becomes message 2.
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * Created during field initialization on the UI thread, so handleMessage runs there. Message 1
	 * publishes, 0 reports a too-large picture, and 2 reports an upload failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				doEdit();
				dialog.dismiss();
				break;
			case 0:
				mToast("图片太大无法上传~");
				break;
			case 2:
				dialog.dismiss();
				mToast("图片上传失败，请重试");
				break;
			default:
				break;
			}
		}
	};

	/** 编辑动态 */
	private void doEdit() {
		String editContent = mEditContent.getText().toString();
		Integer userId = UserInfoManger.getInstance().getId();
		String token = UserInfoManger.getInstance().getToken();
		Integer type = 0;
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("source", mSourceName);
		params.put("type", type);
		params.put("content", editContent);
		params.put("token", token);
		params.put("cityName", UserInfoManger.getInstance().getmCityName());
		// "imgs" is the picture count, not the names.
		params.put("imgs", mImagePathList.size());
		params.put("lat", UserInfoManger.getInstance().getmLat());
		params.put("lng", UserInfoManger.getInstance().getmLng());

		PostServer.getServer("http://www.app-host.example/api/feed/new-feed", params, this,
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject json) {
						try {
							// Only a true "success" shows the toast and closes the screen;
							// otherwise the server's "info" is shown, and exceptions are ignored.
							if (!json.getBoolean("success")) {
								mToast(json.getString("info"));
							} else if (json.getBoolean("success")) {
								mToast("发布成功");
								finish();
							}
						} catch (Exception e) {

						}

					}
				}, null);
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(this, PhotoWallActivity.class);
		startActivity(intent);
	}
}
