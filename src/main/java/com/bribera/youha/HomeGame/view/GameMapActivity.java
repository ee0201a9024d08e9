/*
 * Shows nearby players as avatar markers on a Baidu map. onCreate sets up the map and requests the
 * player list. The response fills mInfoList, and initMapData then gets one avatar per player, from
 * the SD-card cache or through ImgAsyncTask. Each avatar, once ready, is stored at its player's
 * index in mBitAvator/mAvatarBitmapsPath, and a what=1 message is posted. When the handler has
 * counted as many messages as players, setBaiduMapAvatar adds all markers at once. A marker click
 * opens an info window showing the stored name and avatar.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.bean.HomeGameMapInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.FileUtils;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient = null;
	private LayoutInflater mInflater;
	LatLng latLng = null;
	OverlayOptions overlayOptions = null;
	/**
	 * Number of avatars ready so far, counted on the main thread by the handler. It is compared
	 * with mInfoList.size() to decide when markers can be placed.
	 */
	private int loadedCount = 0;
	private List<HomeGameMapInfo> mInfoList;
	/**
	 * Parallel to mInfoList: index i holds the marker icon for player i.
	 */
	private ArrayList<BitmapDescriptor> mBitAvator;
	/**
	 * Parallel to mInfoList: holds the cached file path for player i, or null when nothing was
	 * cached.
	 */
	private List<String> mAvatarBitmapsPath;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_map);
		mInflater = LayoutInflater.from(mActivty);
		mMapView = (MapView) findViewById(R.id.id_bmapView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
		mLocationClient = new LocationClient(getApplicationContext());
		mInfoList = new ArrayList<HomeGameMapInfo>();
		mAvatarBitmapsPath = new ArrayList<String>();
		mBitAvator = new ArrayList<BitmapDescriptor>();
		// 绑定Marker的点击事件
		mBaiduMap.setOnMarkerClickListener(this);
		// This later zoom to level 14 replaces the zoom of 18 set above.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);// 设置放大等级
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
		loadSeverData();
	}

	// 填充地图数据
	private void initMapData() {
		for (int i = 0; i < mInfoList.size(); i++) {
			// The cache key drops ".jpg" and adds ".JPEG". For example, "a.jpg" is looked up as
			// SDPATH + "a.JPEG", the same name FileUtils.saveBitmap is given (mName) by the task.
			String picName = mInfoList.get(i).pic.replace(".jpg", "");
			// Only names that resolve inside the cache folder are read from or written to disk.
			boolean cacheable = isInCacheFolder(picName + ".JPEG");
			// Placeholders are added first so that set(i) works whichever avatar finishes first.
			mBitAvator.add(null);// 头像按 mInfoList 的顺序放，不按加载完成的顺序
			mAvatarBitmapsPath.add(null);
			if (cacheable && FileUtils.exists(picName + ".JPEG")) {
				fillIsExistData(picName + ".JPEG", i);
			} else {
				// A null name tells the task to show the downloaded image without saving it.
				ImgAsyncTask task = new ImgAsyncTask(this, cacheable ? picName : null, i);
				task.execute("http://img.test.example/yoha/file/" + mInfoList.get(i).pic);
			}
		}

	}

	private boolean isInCacheFolder(String name) {
		try {
			// Both paths are made canonical, so ".." segments are resolved. A name like
			// "../x.JPEG" ends up outside SDPATH and returns false.
			File base = new File(FileUtils.SDPATH).getCanonicalFile();
			File target = new File(FileUtils.SDPATH + name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void fillIsExistData(String path, int index) {
		Message message = new Message();
		View view = mInflater.inflate(R.layout.fragment_game_map_avatar, null);
		CircleImageView img = (CircleImageView) view.findViewById(R.id.iv_avatar);
		Bitmap avatar = getDiskBitmap(FileUtils.SDPATH + path);
		mAvatarBitmapsPath.set(index, FileUtils.SDPATH + path);
		img.setImageBitmap(avatar);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
		mBitAvator.set(index, bitmap);
		message.what = 1;
		// Cached avatars report readiness through the same what=1 message as downloads, so the
		// count covers both paths.
		handler.sendMessage(message);
	}

	// 加载网络图片
	class ImgAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		private String mName;
		private int mIndex;

		public ImgAsyncTask(Context context, String name, int index) {
			this.mName = name;
			this.mIndex = index;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String imgUrl = params[0];
			URL url = null;
			InputStream is = null;
			HttpURLConnection httpurlconnection = null;
			Bitmap bitmap = null;
			try {
				url = new URL(Constants.toServer(imgUrl));
				httpurlconnection = (HttpURLConnection) url.openConnection();
				is = httpurlconnection.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
					if (httpurlconnection != null)
						httpurlconnection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		// bitmap是从网络得到的，可根据自己的需要进行处理
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The fallback is the bundled default icon, and clearing mName keeps it out of the
			// disk cache.
			if (bitmap == null) {// 下载失败（如没有头像）时用默认头像，不存缓存
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_man);
				mName = null;
			}
			if (bitmap != null) {
				Message message = new Message();
				View view = mInflater.inflate(R.layout.fragment_game_map_avatar, null);
				CircleImageView img = (CircleImageView) view.findViewById(R.id.iv_avatar);
				img.setImageBitmap(bitmap);
				BitmapDescriptor bit = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
				mBitAvator.set(mIndex, bit);
				message.what = 1;
				handler.sendMessage(message);
				if (mName != null) {
					FileUtils.saveBitmap(bitmap, mName);
					mAvatarBitmapsPath.set(mIndex, FileUtils.SDPATH + mName + ".JPEG");
				} else {
					mAvatarBitmapsPath.set(mIndex, null);
				}
			}

		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mToast("图片太大无法上传~");
				break;
			case 1:
				loadedCount++;
				// Markers appear only after every player's avatar is ready. If mInfoList is empty,
				// no message is sent and nothing is placed.
				if (loadedCount == mInfoList.size()) {
					setBaiduMapAvatar();
				}
				break;
			default:
				break;
			}
		};
	};

	// 布局视图转位图
	private Bitmap getViewBitmap(View addViewContent) {
		addViewContent.setDrawingCacheEnabled(true);
		// UNSPECIFIED lets the inflated view take its natural size, because it is never attached
		// to a window.
		addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		// The drawing cache belongs to the view, so a separate copy is returned for the marker
		// icon.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		return bitmap;
	}

	// 设置地图上面的头像
	private void setBaiduMapAvatar() {
		LatLng latLng = null;
		for (int j = 0; j < mBitAvator.size(); j++) {
			BitmapDescriptor bitmap = mBitAvator.get(j);
			String s = mAvatarBitmapsPath.get(j);
			HomeGameMapInfo mapInfo = mInfoList.get(j);
			// Coordinates arrive as strings and are parsed here.
			float lat = Float.parseFloat(mapInfo.lat);
			float lng = Float.parseFloat(mapInfo.lng);
			// 定义Maker坐标点
			latLng = new LatLng(lat, lng);
			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(9).draggable(true);
			option.animateType(MarkerOptions.MarkerAnimateType.drop);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putString("name", mapInfo.username);
			bundle.putString("avatar", mapInfo.pic);
			marker.setExtraInfo(bundle);
		}
		// The map is centred on the last marker placed.
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.setMapStatus(status);
	}

	/**
	 * 网络加载数据
	 */
	private void loadSeverData() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("lng", UserInfoManger.getInstance().getmLng());// 经度
		params.put("lat", UserInfoManger.getInstance().getmLat());// 纬度
		params.put("token", UserInfoManger.getInstance().getToken());
		String url = "http://www.api-host.example/api/map/mapList";
		PostServer.getServer(url, params, this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject content) {
				try {
					if (!content.getBoolean("success")) {
						mToast(content.getString("info"));
					} else {
						Gson gson = new Gson();
						// This replaces the empty list created in onCreate before the avatars
						// start loading.
						mInfoList = gson.fromJson(content.getJSONArray("list").toString(), new TypeToken<List<HomeGameMapInfo>>() {
						}.getType());
						initMapData();
					}
				} catch (Exception e) {

				}
			}
		}, null);
	}

	/**
	 * 从sd卡读取图片
	 **/
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		View view = mInflater.inflate(R.layout.fragment_game_map_window, null);
		CircleImageView img = (CircleImageView) view.findViewById(R.id.iv_avatar);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		Bundle bundle = marker.getExtraInfo();
		String nickName = bundle.getString("name");
		String avatar = bundle.getString("avatar");
		tvName.setText(nickName);
		// The window's avatar is loaded by URL each time instead of from the cached marker icon.
		ImageLoaderUtils.initImage(getApplicationContext(), "http://img.test.example/yoha/file/" + avatar, img, R.drawable.app_icon_man);
		LatLng ll = marker.getPosition();
		// The window is drawn with a y-offset of -5 relative to the marker position.
		InfoWindow mInfoWindow = new InfoWindow(view, ll, -5);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap.showInfoWindow(mInfoWindow);
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView must receive the activity's resume, pause and destroy calls to manage its
		// rendering and resources.
		mMapView.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
