/*
 * Shows nearby users as avatar markers on a Baidu map and lets a logged-in user open a marker's
 * profile or start its pending game. Each resume and each finished zoom change clears the map,
 * then posts the user's position, zoom and city to the map list service. The returned entries land
 * in mInfoList. loadImage turns each entry into an avatar bitmap descriptor, and initMarkerDadta
 * pairs descriptors with entries by index to add markers carrying a Bundle of user and game
 * details. onMarkerClick reads that Bundle back to build an info window, and waitForPlay asks the
 * server to start the chosen game before opening the waiting screen.
 */
package com.bribera.youha.HomeGame.view;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.HomeGameMapInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.ImageDownLoader;
import com.bribera.youha.util.StringUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页地图界面
 * 
 */

public class GameMapFragment extends Fragment implements
		BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener {

	private View mView;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ImageDownLoader loader;
	private LayoutInflater mInflater;
	/**
	 * Entries from the last successful map list response, replaced as a whole on each reload;
	 * index i must match descriptor i in mBitmapDescriptorsAvatar when markers are built.
	 */
	private List<HomeGameMapInfo> mInfoList;
	/**
	 * Marker icons rendered from inflated avatar views, rebuilt by loadImage on every reload.
	 */
	private ArrayList<BitmapDescriptor> mBitmapDescriptorsAvatar;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_game_map, container, false);
		mInflater = LayoutInflater.from(getActivity());
		mMapView = (MapView) mView.findViewById(R.id.id_bmapView);
		mBaiduMap = mMapView.getMap();// 获取地图实例
		// Starts the map at zoom 16; onResume later reads the map's zoom back and sends it with
		// the marker request.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		loader = new ImageDownLoader(getActivity());
		mBaiduMap.setOnMarkerClickListener(this);
		initView(mView);
		mBaiduMap.setOnMapStatusChangeListener(this);// 定位到自己之后再监听缩放
		return mView;
	}

	private void initView(View view) {
		mBitmapDescriptorsAvatar = new ArrayList<>();
		// Centres the map only when both stored coordinates are non-empty; they go through
		// Double.parseDouble, so a non-numeric value throws NumberFormatException here and aborts
		// view creation.
		if (!StringUtils.isEmpty(UserInfoManger.getInstance().getmLat()) && !StringUtils.isEmpty(UserInfoManger.getInstance().getmLng())) {
			LatLng latLng = new LatLng(Double.parseDouble(UserInfoManger
					.getInstance().getmLat()),
					Double.parseDouble(UserInfoManger.getInstance().getmLng()));
			MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap.setMapStatus(status);
		}

		mBaiduMap.setMyLocationEnabled(true);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private float mMapZoom;

	@Override
	public void onResume() {
		// Removes the previous markers before reloading, so resuming never stacks a second set on
		// top of the old ones.
		mBaiduMap.clear();
		super.onResume();
		mMapView.onResume();
		// Records the current zoom as the baseline for onMapStatusChangeFinish, so only a later
		// change of zoom, not a pan, triggers another load.
		mMapLevel = mBaiduMap.getMapStatus().zoom;
		loadSeverData(mMapLevel);

	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMapView.onDestroy();
	}

	LatLng latLng = null;

	private void loadSeverData(float mLevel) {
		RequestParams params = new RequestParams();
		// Guests send -999 for sex, userId and token in place of account values; position, zoom
		// and city are sent either way.
		if (!UserInfoManger.getInstance().ismIsLogin()) {
			params.put("sex", -999);
			params.put("userId", -999);
			params.put("token", -999);
		} else {
			params.put("sex", UserInfoManger.getInstance().getSex());
			params.put("userId", UserInfoManger.getInstance().getId());
			params.put("token", UserInfoManger.getInstance().getToken());
		}
		params.put("lng", UserInfoManger.getInstance().getmLng());
		params.put("lat", UserInfoManger.getInstance().getmLat());
		// The zoom level passed in is sent under the key leval.
		params.put("leval", mLevel);
		params.put("cityName", UserInfoManger.getInstance().getmCityName());
		PostServer.getServer("http://www.server.example/api/map/mapList", params, getActivity(),
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject result) {
						try {
							// Only a success response replaces mInfoList and rebuilds markers. A
							// failed response leaves the already-cleared map empty, and any
							// exception from parsing or marker building is caught and dropped
							// without a message.
							if (result.getBoolean("success")) {
								Gson gson = new Gson();
								mInfoList = gson.fromJson(result.getJSONArray(
										"list").toString(),
										new TypeToken<List<HomeGameMapInfo>>() {
										}.getType());
								initData();
							}
						} catch (Exception e) {
						}

					}
				}, null);

	}

	private void initData() {
		loadImage();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Guests get no info window; tapping any marker sends them to Register1Activity instead.
		if (UserInfoManger.getInstance().ismIsLogin()) {
			final View view = mInflater.inflate(
					R.layout.fragment_game_map_window, null);
			final CircleImageView img = (CircleImageView) view
					.findViewById(R.id.iv_avatar);// 用户头像
			LinearLayout mGameLiner = (LinearLayout) view
					.findViewById(R.id.liner_game);// 邀约对战
			LinearLayout mCenterLiner = (LinearLayout) view
					.findViewById(R.id.liner_center);// 进入个人中心
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);// 对方昵称
			ImageView tvCenter = (ImageView) view.findViewById(R.id.tv_center);// 进入个人中心
			ImageView tvPersonCenter = (ImageView) view
					.findViewById(R.id.tv_personcenter);// 进入个人中心2
			ImageView tvGame = (ImageView) view.findViewById(R.id.tv_game);// 开始游戏
			TextView tvContent = (TextView) view
					.findViewById(R.id.tv_game_type);// 游戏类型
			ImageView handView = (ImageView) view.findViewById(R.id.iv_hand);// 是否有游戏的标记

			// This is the Bundle attached in initMarkerDadta. State 0 carries no game keys, which
			// is why game fields are read only in the state 1 and 4 branches.
			final Bundle bundle = marker.getExtraInfo();
			final int state = bundle.getInt("state");
			final String nickName = bundle.getString("name");
			final String avatar = bundle.getString("avatar");
			final int fansId = bundle.getInt("fansId");
			// 空闲
			if (state == 0) {
				handView.setVisibility(View.GONE);
				mCenterLiner.setVisibility(View.VISIBLE);
				mGameLiner.setVisibility(View.GONE);
				tvContent.setText("没有游戏哦~");

			} else if (state == 1) {
				// State 1 shows the game row and wires its start button to waitForPlay, passing
				// this marker's game id and the marker user's id as the opponent.
				mCenterLiner.setVisibility(View.GONE);
				mGameLiner.setVisibility(View.VISIBLE);
				handView.setVisibility(View.VISIBLE);
				final int gameId = bundle.getInt("gameId");
				final int gold = bundle.getInt("gold");
				final String message = bundle.getString("message");
				final String invitedPic = bundle.getString("invitedPic");
				final String inviteName = bundle.getString("inviteName");
				tvContent.setText(message);
				tvGame.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						waitForPlay(gold, message, inviteName, invitedPic,
								gameId, fansId);//开始游戏
					}
				});
			} else if (state == 4) {
				// State 4 shows the game row and hand icon with a fixed in-progress text; its
				// start button is given no click listener here.
				handView.setVisibility(View.VISIBLE);
				mCenterLiner.setVisibility(View.GONE);
				mGameLiner.setVisibility(View.VISIBLE);
				tvContent.setText("正在游戏中...");
				final int gameId = bundle.getInt("gameId");
				final int gold = bundle.getInt("gold");
				final String message = bundle.getString("message");
				final String invitedPic = bundle.getString("invitedPic");
				final String inviteName = bundle.getString("inviteName");
			}

			// Both profile icons open PersonalCenterActivity for the marker's user, passing fansId
			// as userId.
			tvPersonCenter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							PersonalCenterActivity.class);
					intent.putExtra("userId", fansId);
					startActivity(intent);
				}
			});
			tvCenter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							PersonalCenterActivity.class);
					intent.putExtra("userId", fansId);
					startActivity(intent);
				}
			});
			tvName.setText(nickName);
			// The avatar is taken from the loader's cache only; no download is started from here.
			if (!StringUtils.isEmpty(avatar)) {
				Bitmap bitmap = loader.getBitmapCache("http://img.server.example/yoha/file/"
						+ avatar + "@95Q.jpg");
				img.setImageBitmap(bitmap);
			}

			LatLng ll = marker.getPosition();
			// The window is anchored at the marker's position with a y offset of -50.
			InfoWindow mInfoWindow = new InfoWindow(view, ll, -50);

			// Tapping anywhere in the window closes it.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.hideInfoWindow();
				}
			});
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else {
			Intent intent = new Intent(getActivity(), Register1Activity.class);
			startActivity(intent);
		}

		// Returning true marks the click as handled for every marker, whether the user is logged
		// in or not.
		return true;
	}

	/**
	 * 等待开始游戏
	 */
	private void waitForPlay(final int gold, final String message,
			final String inviteName, final String invitedPic, final int id,
			final int otherUserId) {

		// Sends the current user's id and token with the game id and opponent id. On failure the
		// server's info text is toasted. On success WaitStartActivity opens with the game details
		// passed through unchanged. Exceptions while reading the response are dropped silently.
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("id", id);
		params.put("otherUserId", otherUserId);
		PostServer.getServer(
				"http://www.server.example/api/user/game/start-userGame",
				params, getActivity(), new PostServerInterface() {

					@Override
					public void getResult(JSONObject result) {
						try {
							if (!result.getBoolean("success")) {
								Toast.makeText(getActivity(),
										result.getString("info"),
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(getActivity(),
										WaitStartActivity.class);
								intent.putExtra("invitedPic", invitedPic);
								intent.putExtra("message", message);
								intent.putExtra("gold", gold);
								intent.putExtra("id", id);
								intent.putExtra("otherUserId", otherUserId);
								intent.putExtra("inviteName", inviteName);
								startActivity(intent);// 进入等待游戏
							}

						} catch (Exception e) {
						}
					}
				}, null);

	}

	/**
	 * 加载头像
	 */
	private void loadImage() {
		// Descriptors from the previous load are discarded first, since loadImage runs again after
		// every reload.
		if (mBitmapDescriptorsAvatar.size() > 0) {
			mBitmapDescriptorsAvatar.clear();
		}

		// Each entry's avatar URL is the image host plus its pic value and a fixed suffix.
		for (int i = 0; i < mInfoList.size(); i++) {
			String url = "http://img.server.example/yoha/file/" + mInfoList.get(i).pic
					+ "@95Q.jpg";
			final View view = mInflater.inflate(
					R.layout.fragment_game_map_avatar, null);
			final CircleImageView img = (CircleImageView) view
					.findViewById(R.id.iv_avatar);
			ImageView handView = (ImageView) view.findViewById(R.id.iv_hand);
			// The hand icon shows for states 1 and 4 and hides for 0; any other state keeps the
			// layout's own visibility.
			if (mInfoList.get(i).state == 0) {// 空闲
				handView.setVisibility(View.GONE);
			} else if (mInfoList.get(i).state == 1) {
				handView.setVisibility(View.VISIBLE);
			} else if (mInfoList.get(i).state == 4) {
				handView.setVisibility(View.VISIBLE);
			}
			Bitmap bitmap = loader.getBitmapCache(url);
			// A cached avatar is rendered straight into a descriptor. Otherwise the placeholder
			// version is added now, so every entry has exactly one descriptor at its own index
			// before initMarkerDadta runs.
			if (bitmap != null) {
				img.setImageBitmap(bitmap);
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromView(view);
				mBitmapDescriptorsAvatar.add(bitmapDescriptor);
			} else {
				img.setImageResource(R.drawable.empty_photo);
				mBitmapDescriptorsAvatar.add(BitmapDescriptorFactory.fromView(view));// 头像到达前先用默认图
				loader.loadImage(url, new ImageDownLoader.AsyncImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap) {
						if (img != null && bitmap != null) {
							img.setImageBitmap(bitmap);
							BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
									.fromView(view);
							mBitmapDescriptorsAvatar.add(bitmapDescriptor);
						}
					}
				});
			}
		}
		// Markers are built right away from whatever descriptors exist at this point.
		initMarkerDadta();
	}

	private void initMarkerDadta() {
		// Descriptor i is paired with mInfoList entry i, so the two lists must line up in order.
		for (int i = 0; i < mBitmapDescriptorsAvatar.size(); i++) {
			BitmapDescriptor bitmap = mBitmapDescriptorsAvatar.get(i);
			HomeGameMapInfo mapInfo = mInfoList.get(i);
			// Coordinates arrive as strings and are parsed as float, keeping about seven
			// significant digits, before being widened to double in LatLng. A non-numeric value
			// throws, and the exception reaches the response handler's catch, leaving only the
			// markers added before it.
			float lat = Float.parseFloat(mapInfo.lat);
			float lng = Float.parseFloat(mapInfo.lng);
			LatLng latLng = new LatLng(lat, lng);
			MarkerOptions option = new MarkerOptions().position(latLng)
					.icon(bitmap).zIndex(9).draggable(true);
			option.animateType(MarkerOptions.MarkerAnimateType.drop);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			// The Bundle holds what onMarkerClick reads back: state, the user's id as fansId,
			// avatar and name.
			Bundle bundle = new Bundle();
			bundle.putInt("state", mapInfo.state);
			bundle.putInt("fansId", mapInfo.id);
			bundle.putString("avatar", mapInfo.pic);
			bundle.putString("name", mapInfo.username);
			// Game fields are added only for non-idle users; invitedPic and inviteName repeat the
			// marker user's own picture and name.
			if (mapInfo.state != 0) {
				bundle.putInt("gameId", mapInfo.gameId);
				bundle.putInt("gold", mapInfo.gameBet);
				bundle.putString("message", mapInfo.gameDesc);
				bundle.putString("invitedPic", mapInfo.pic);
				bundle.putString("inviteName", mapInfo.username);
			}
			marker.setExtraInfo(bundle);
		}
	}

	/**
	 * 取消网络读取
	 */
	public void cancelTasks() {
		// Public hook that stops the image loader's pending downloads; nothing in this class calls
		// it.
		loader.cancelTasks();
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	/** 地图缩放比 */
	private float mMapLevel;

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// Only an exact change of zoom reloads. The map is cleared, the list is fetched for the
		// new zoom, and the new level is stored as the baseline for the next comparison.
		if (status.zoom != mMapLevel) {
			mBaiduMap.clear();
			loadSeverData(status.zoom);
			mMapLevel = status.zoom;
		}

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

}
