/*
 * Shows nearby users in a pull-to-refresh grid that loads pages from the wide-city endpoint.
 * onCreateView wires the views, the radar start button and the refresh listeners, then requests
 * the first page straight away. Each response either replaces or extends wideCityList, depending
 * on StartIndex. isRequestData, set from how many items came back, decides whether a pull-up asks
 * for more. The same list is handed to SameCityPersonAdapter and indexed directly on item clicks,
 * so both must stay in the same order.
 */
package com.bribera.youha.HomeGame.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeGame.data.SameCityPersonAdapter;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.WideCityInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.bribera.youha.pulltofresh.PullToRefreshGridView;
import com.bribera.youha.view.RadarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 同城
 */
public class SameCityPersonFragment extends BaseFragment {
	private SameCityPersonAdapter mAdapter;
	private TextView tv_nofind,tv_searching;
	private RadarView radarView;
	/**
	 * Guards the radar button: the first tap starts the animation and sends a request, and later
	 * taps do nothing. It is only reset when onCreateView runs again.
	 */
	private Boolean flag=true;
	private ImageView iv_start,iv_nofind;
	private PullToRefreshGridView gridView;
	private RelativeLayout rl_search;
	/**
	 * True while the last page came back full; pull-up uses it to choose between another request
	 * and a "no more data" toast.
	 */
	private boolean isRequestData=true;
	/**
	 * Offset sent as startIndex. A value of 0 marks a fresh first page, which also makes the
	 * response handler clear the list before adding items.
	 */
	private int StartIndex=0;
	private int pageSize=10;
	private List<WideCityInfo> wideCityList = new ArrayList<WideCityInfo>();
	private View mView;
	int screenWidth = 0;
	int screenHeigh = 0;
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		flag=true;
		mView = inflater.inflate(R.layout.fragment_samecityperson, null);
		initView(mView);
		startSearch();
		bindEven();
		getWideCityInfo();
		return mView;
	}
	

	/**
	 * Called from initView only after mAdapter exists, because it pushes the screen width into the
	 * adapter.
	 */
	private void getHightandWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		mAdapter.setScreenwidth(screenWidth);
		screenHeigh = dm.heightPixels;
		System.out.println(screenWidth + "屏幕宽度");
	}

	@SuppressWarnings("deprecation")
	private void initView(View v) {
		gridView=(PullToRefreshGridView)v.findViewById(R.id.samecityperson_gv);
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		tv_nofind=(TextView)v.findViewById(R.id.tv_nofind);
		iv_nofind=(ImageView)v.findViewById(R.id.iv_nofind);
		radarView=(RadarView)v.findViewById(R.id.radarView1);
		iv_start=(ImageView)v.findViewById(R.id.iv_start);
		tv_searching=(TextView)v.findViewById(R.id.tv_searching);
		rl_search=(RelativeLayout)v.findViewById(R.id.relativeLayout1);
		rl_search.setVisibility(View.GONE);
		mAdapter=new SameCityPersonAdapter(getActivity());
		gridView.setAdapter(mAdapter);
		getHightandWidth();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(),PersonalCenterActivity.class);
				// The position indexes wideCityList directly, which matches the list the adapter
				// was last given through setData.
				intent.putExtra("userId", wideCityList.get(position).id);
				intent.putExtra("sex",wideCityList.get(position).sex);
				startActivity(intent);
			}
			
		});
	}

	private void startSearch() {
		iv_start.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(flag){
				   radarView.startMy();
				   flag=false;
				   getWideCityInfo();
				}
			}
		});
	}
	
	private void bindEven(){
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				gridView.setRefreshing(true);
				StartIndex=0;
				gridView.setLayoutAnimation(getAnimationController());
				getWideCityInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if(isRequestData){
					// Advances by 9 rather than pageSize because a full page of 10 keeps only 9
					// items (see the response handling), so the next offset starts right after the
					// items actually kept.
					StartIndex=StartIndex+9;
					gridView.setRefreshing(true);
					getWideCityInfo();
				}else{
					// Posting the completion means the grid leaves its refreshing state after this
					// callback has returned, rather than inside it.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							mToast("没有更多数据了");
							gridView.onRefreshComplete();
						}
					});
				}
			}
		});
	}
	
	
	private void getWideCityInfo(){
		RequestParams params=new RequestParams();
		// With no user instance, lat and lng are sent empty and id as -999; otherwise the stored
		// latitude, longitude and user id are used. The paging values are the same in both
		// branches.
		if(UserInfoManger.getInstance()==null){
			params.put("lat", "");
			params.put("lng", "");
			params.put("id", -999);
			params.put("startIndex", StartIndex);
			params.put("pageSize", pageSize);
		}else{
			params.put("lat", UserInfoManger.getInstance().getmLat());
			params.put("lng", UserInfoManger.getInstance().getmLng());
			params.put("id", UserInfoManger.getInstance().getId());
			params.put("startIndex", StartIndex);
			params.put("pageSize", pageSize);
		}
		PostServer.getServer("http://www.app.example/api/user/wide-city", params,
				getActivity(), new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try{
							// On a server-side failure only the spinner is stopped and the info
							// message shown; the list and isRequestData keep their previous
							// values.
							if (!result.getBoolean("success")) {
								gridView.onRefreshComplete();
								mToast(result.getString("info"));
							}
							else{
								Gson gson = new Gson();
								List<WideCityInfo> oLists = gson.fromJson(result.getJSONArray("list").toString(),
										 new TypeToken<List<WideCityInfo>>() {}.getType());
								
								// Any successful reply hides the search panel. An empty page shows
								// the not-found image and text, and any other page makes them
								// invisible.
								rl_search.setVisibility(View.GONE);
								tv_searching.setVisibility(View.GONE);
								if(oLists.size()==0){
									iv_nofind.setVisibility(View.VISIBLE);
									tv_nofind.setVisibility(View.VISIBLE);
								}else{
									iv_nofind.setVisibility(View.INVISIBLE);
									tv_nofind.setVisibility(View.INVISIBLE);
								}
								   gridView.onRefreshComplete();
								   if(StartIndex==0){
									   wideCityList.clear();
								   }
								   // More than 9 items counts as a full page: all are appended,
								   // the last is dropped, and another page is assumed. Example:
								   // StartIndex 0, 10 returned, 9 kept, and the next pull-up asks
								   // from 9. With 9 or fewer, whatever arrived is appended and
								   // pull-up stops requesting.
								   if (oLists.size()>9){
									 wideCityList.addAll(oLists);
									 wideCityList.remove(wideCityList.size()-1);
									 isRequestData=true;
									 mAdapter.setData(wideCityList);
								}
								else {
									if (oLists != null && oLists.size() > 0) {
										wideCityList.addAll(oLists);
									}
									mAdapter.setData(wideCityList);
								    isRequestData=false;
								}
							}
						} catch (Exception e) {
							
						}
					}
				}, null);
	}
	
}
