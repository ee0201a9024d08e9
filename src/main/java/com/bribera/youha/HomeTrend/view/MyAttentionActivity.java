/*
 * Shows a paged list of user relations fetched from the user-fans endpoint with type 0, with
 * pull-down refresh, pull-up load-more, and a swipe button on each row that cancels the follow.
 * The response handler and the refresh and load-more callbacks share arrayList, startIndex and
 * isRequestData. startIndex decides whether a response replaces or extends the list, and
 * isRequestData decides whether load-more sends another request. The unfollow call removes the row
 * from the same arrayList by position and updates the cached follow count.
 */
package com.bribera.youha.HomeTrend.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeTrend.data.AttentionListViewAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.FansInfo;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.pullToRefreshSwipeMenu.IXListViewListener;
import com.bribera.youha.pullToRefreshSwipeMenu.OnMenuItemClickListener;
import com.bribera.youha.pullToRefreshSwipeMenu.PullToRefreshSwipeMenuListView;
import com.bribera.youha.pullToRefreshSwipeMenu.SwipeMenu;
import com.bribera.youha.pullToRefreshSwipeMenu.SwipeMenuCreator;
import com.bribera.youha.pullToRefreshSwipeMenu.SwipeMenuItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyAttentionActivity extends BaseActivity implements
		IXListViewListener {
	private ImageView iv_nofind;
	private TextView tv_nofind;
	private PullToRefreshSwipeMenuListView mListView;
	private AttentionListViewAdapter adapter;
	/**
	 * Backing list for the adapter; swipe-menu positions index straight into it.
	 */
	private ArrayList<FansInfo> arrayList = new ArrayList<FansInfo>();
	/**
	 * True while the last page looked full; onLoadMore only sends a request when it is set.
	 */
	private boolean isRequestData = true;
	/**
	 * Offset sent to the server; 0 means refresh and makes the response clear the list first.
	 */
	private int startIndex = 0;
	/**
	 * Page size; a page returning at least this many rows is treated as having more, and its last
	 * row is held back.
	 */
	private int pageSize = 10;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		initView();
		initSwipView();
		getServerData();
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
	private void initView() {
		iv_nofind = (ImageView) findViewById(R.id.iv_attention_nofind);
		tv_nofind = (TextView) findViewById(R.id.tv_attention_nofind);
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.attention_lv_attention);
		adapter = new AttentionListViewAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setPullRefreshEnable(true); // 开启下拉刷新
		mListView.setPullLoadEnable(true); // 开启上拉加载
		mListView.setXListViewListener(this);
	}

	/**
	 * 初始化swipe
	 */
	private void initSwipView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x3A,
						0x2F)));
				// 90dp is converted to pixels via dp2px, so the button keeps the same physical
				// width on every screen density.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("取消关注");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item the creator adds, the unfollow button.
				FansInfo item = arrayList.get(position);
				switch (index) {
				case 0:
					cancelFollow(item.fansUserId, position);
					break;
				}
			}
		});
	}

	/**
	 * 获取服务器上的数据
	 */
	private void getServerData() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("type", 0);
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		ManGoHttpClient.post("http://www.app-server.example/api/user/fans/list-userfans", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Both indicators stop on every parsed response, whatever its result.
							mListView.stopLoadMore();
							mListView.stopRefresh();
							if (!response.getBoolean("success")) {
								mToast(response.getString("info"));
							} else {
								// 如果是获取数据成功
								if (response.getBoolean("success")) {
									// 如果成功
									Gson gson = new Gson();// 获取json对象
									List<FansInfo> oLists = gson
											.fromJson(
													response.getJSONArray(
															"userFansList")
															.toString(),
													new TypeToken<List<FansInfo>>() {
													}.getType());
									// 加载更多但这次没有返回新数据时，提示没有更多数据
									if (startIndex > 0
											&& oLists.size() == 0) {
										// 没有更多数据了就显示 没有更多
										Toast.makeText(
												getApplicationContext(),
												"没有更多数据了~", Toast.LENGTH_SHORT)
												.show();
									} else if (oLists.size() == 0) {
										// 如果当前没有数据，那么则显示有的都显示
										tv_nofind.setVisibility(View.VISIBLE);
										iv_nofind.setVisibility(View.VISIBLE);
									} else {
										// 如果当前有数据那么显示的则不显示
										tv_nofind.setVisibility(View.INVISIBLE);
										iv_nofind.setVisibility(View.INVISIBLE);
									}

									// 如果是下拉刷新那么清空之前的所有数据
									if (startIndex == 0) {
										// Clearing happens before the new page is appended, so a
										// refresh replaces rows rather than duplicating them.
										arrayList.clear();
										adapter.setData(arrayList);
									}
									// 如果数据大于一页数据条数那么上拉加载
									if (oLists.size() > pageSize - 1) {
										// Worked example with pageSize 10: a first page of 10 rows
										// keeps rows 0 to 8 and drops the tenth, then onLoadMore
										// advances startIndex by 9, so the next request starts at
										// row 9 and the dropped row comes back as the first of
										// that page.
										arrayList.addAll(oLists);
										arrayList.remove(arrayList.size() - 1);// 去除多余的一条数据
										isRequestData = true;
										adapter.setData(arrayList);
									} else if (oLists != null
											&& oLists.size() > 0) {
										// 小于还是显示没有更多消息
										mListView.setFooderGone();
										arrayList.addAll(oLists);
										adapter.setData(arrayList);
										adapter.notifyDataSetChanged();
										// 加载消息同时，暂停加载数据
										isRequestData = false;
									}
								}
							}
						} catch (Exception e) {
							// JSON or parsing errors show a generic failure toast and still stop
							// both indicators.
							Toast.makeText(getApplicationContext(),
									"获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
							mListView.stopLoadMore();
							mListView.stopRefresh();
							Log.e("hehe", e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mToast("获取失败，请重新尝试！");
						mListView.stopLoadMore();
						mListView.stopRefresh();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// The String cast selects the other onFailure overload, so this one does
						// not call itself, and both failure kinds show the same toast and stop the
						// indicators.
						onFailure(statusCode, headers, (String) null, throwable); // 没有回应（如断网）时同样处理
					}
				});
	}

	/**
	 * 取消关注
	 */
	public void cancelFollow(Integer fansId, final int pos) {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("fansUserId", fansId);
		// pos is captured as final, so the callback removes the row at the position that was
		// swiped.
		PostServer.getServer("http://www.app-server.example/api/user/fans/cancel-follow", params,
				this, new PostServerInterface() {
					public void getResult(JSONObject result) {
						try {
							mListView.stopLoadMore();
							mListView.stopRefresh();
							if (!result.getBoolean("success")) {
								mToast(result.getString("info"));
							} else {
								mToast(result.getString("info"));
								// After removal, the cached follow count drops by one and the
								// empty views are shown only when no rows remain.
								arrayList.remove(pos);
								UserInfoManger.getInstance().setFollow(
										UserInfoManger.getInstance().getFollow()
												- 1);
								if (arrayList.size() == 0) {
									iv_nofind.setVisibility(View.VISIBLE);
									tv_nofind.setVisibility(View.VISIBLE);
								} else {
									iv_nofind.setVisibility(View.INVISIBLE);
									tv_nofind.setVisibility(View.INVISIBLE);
								}
								adapter.setData(arrayList);
							}
						} catch (Exception e) {
						
						}
					}
				}, null);
	}

	private int dp2px(int dp) {
		// For example, 90dp at a display density of 2.0 gives 180px; the int cast drops any
		// fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes the response branch clear arrayList before adding the new first
		// page.
		startIndex = 0;
		getServerData();
	}

	@Override
	public void onLoadMore() {
		if (isRequestData) {
			// Advancing by pageSize - 1 matches the one row dropped from each full page, so no row
			// is skipped.
			startIndex += pageSize - 1;
			getServerData();
		} else {
			// Once a short page has been seen, pull-up only hides the footer and sends no request.
			mListView.setFooderGone();
		}
	}

}
