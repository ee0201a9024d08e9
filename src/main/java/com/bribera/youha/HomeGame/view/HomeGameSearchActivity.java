/*
 * Searches games by a typed keyword near the user's stored location and lists the results. A tap
 * on the search button checks the text, shows a loading layer and posts the query. The response
 * hides the layer and then either toasts the server's message or fills the adapter. Because 10
 * items are requested and a full page is taken as a sign that more remain, the adapter shows at
 * most 9 items per page.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeGame.data.HomeGameAdapter;
import com.bribera.youha.HomeGame.data.UserGameInfo;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索游戏
 * 
 * 
 */

public class HomeGameSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mEdSearch;
	private TextView mTvSearChTextView;
	private ListView mGameListView;
	private HomeGameAdapter mGameAdapter;
	private RelativeLayout mReLoging;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_search);
		mGameInfoList = new ArrayList<UserGameInfo>();
		mReLoging = (RelativeLayout) findViewById(R.id.re_loding);
		mGameListView = (ListView) findViewById(R.id.list_game);
		mEdSearch = (EditText) findViewById(R.id.ed_search);
		mGameAdapter = new HomeGameAdapter(this);
		mTvSearChTextView = (TextView) findViewById(R.id.tv_search);// 确认搜索
		mGameListView.setAdapter(mGameAdapter);
		mTvSearChTextView.setOnClickListener(this);
	}

	// 获取列表
	private int startIndex = 0;
	private int pageSize = 10;
	/**
	 * Set true when a full page came back and false when fewer items arrived.
	 */
	private boolean isRequestData = true;
	private List<UserGameInfo> mGameInfoList;

	private void loadSeverData(String content) {
		RequestParams params = new RequestParams();
		// Guests send -999 for sex and userId; location and the keyword are sent either way.
		if (!UserInfoManger.getInstance().ismIsLogin()) {
			params.put("sex", -999);
			params.put("userId", -999);
		} else {
			params.put("sex", UserInfoManger.getInstance().getSex());
			params.put("userId", UserInfoManger.getInstance().getId());
		}
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		params.put("lng", UserInfoManger.getInstance().getmLng());
		params.put("lat", UserInfoManger.getInstance().getmLat());
		params.put("condition", content);
		PostServer.getServer(
				"http://www.server.example/api/user/game/get/list-userGame",
				params, this, new PostServerInterface() {

					@Override
					public void getResult(JSONObject result) {
						try {
							// 查询搜索结果
							if (!result.getBoolean("success")) {
								mToast(result.getString("info"));
								mReLoging.setVisibility(View.GONE);
							} else {
								mReLoging.setVisibility(View.GONE);
								Gson gson = new Gson();
								List<UserGameInfo> oLists = gson.fromJson(
										result.getJSONArray("list").toString(),
										new TypeToken<List<UserGameInfo>>() {
										}.getType());
								// An empty result only toasts; the current list stays as it was.
								if (oLists.size() == 0) {
									Toast.makeText(getApplicationContext(),
											"没有你查找的结果哦~", Toast.LENGTH_SHORT)
											.show();
								} else {// 有数据
									if (startIndex == 0) {
										mGameInfoList.clear();
									}
									// A full page, more than 9 of the 10 requested, has its last
									// item dropped and marks more data as available. For example,
									// 10 results show 9 with isRequestData true, while 7 results
									// show all 7 with it false.
									if (oLists.size() > 9) {
										mGameInfoList.addAll(oLists);
										mGameInfoList.remove(
												mGameInfoList.size() - 1);
										isRequestData = true;
										mGameAdapter.setData(mGameInfoList);
									} else {// 没有更多的数据
										if (oLists != null && oLists.size() > 0) {
											mGameInfoList.addAll(oLists);
										}
										mGameAdapter.setData(mGameInfoList);
										isRequestData = false;

									}
								}
							}

						} catch (Exception e) {
							// Any parsing failure only hides the loading layer and leaves the list
							// unchanged.
							mReLoging.setVisibility(View.GONE);
						}
					}
				}, null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:// 搜索
			String context = mEdSearch.getEditableText().toString();
			// Blank input toasts and sends nothing; otherwise the loading layer stays visible
			// until the response handler hides it.
			if (StringUtils.isEmpty(context)) {
				Toast.makeText(mActivty, "请输入昵称", Toast.LENGTH_SHORT).show();
			} else {
				mReLoging.setVisibility(View.VISIBLE);
				loadSeverData(context);
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports page resume and pause to Umeng analytics alongside the normal lifecycle calls.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
