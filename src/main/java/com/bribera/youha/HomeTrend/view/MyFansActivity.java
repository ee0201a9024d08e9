/*
 * Shows the signed-in user's fans as a paged, pull-to-refresh list in which swiping a row reveals
 * a single follow button. Each page is fetched by loadSeverData using the shared startIndex and
 * pageSize fields. The result is appended to arrayList, which both the adapter and the swipe menu
 * read by row position. Refresh resets startIndex to 0 and load-more advances it, while
 * isRequestData records whether another page may exist. A successful follow or unfollow changes
 * the follow count kept by UserInfoManger and reloads the first page, so every row's follow flag
 * is fetched again.
 */
package com.bribera.youha.HomeTrend.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bribera.youha.HomeTrend.data.FansListViewAdapter;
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

/**
 * 我的粉丝Activity
 * 
 */
public class MyFansActivity extends BaseActivity implements IXListViewListener{
	private FansListViewAdapter adapter;
	private PullToRefreshSwipeMenuListView mListView;
	/**
	 * Rows currently shown; the swipe-menu creator and the click handler index it by list
	 * position, so it must stay in step with the adapter's data.
	 */
	private ArrayList<FansInfo> arrayList = new ArrayList<FansInfo>();
	/**
	 * True while the last page came back full, meaning onLoadMore may request more; set false once
	 * a short page arrives.
	 */
	private boolean isRequestData = true;
	private TextView tv_nofind;
	private ImageView iv_nofind;
	/** 数据开始的 */ 
	private int startIndex = 0;
	/** 请求数据每页的数量 */
	private int pageSize = 10;
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		// initView must run first, because the request callbacks and the swipe setup use mListView
		// and the adapter it creates.
		initView();
		loadSeverData();
		initSwipView();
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

	private void initView() {
		tv_nofind=(TextView) findViewById(R.id.tv_fans_nofind);
		iv_nofind=(ImageView) findViewById(R.id.iv_fans_nofind);
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.my_fans_listView);
		adapter = new FansListViewAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setPullRefreshEnable(true);
		// 设置是否可以加载更多
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}

	/**
	 * 初始化侧滑界面
	 */
	private void initSwipView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// The menu is built per row, so its title reflects that row's isFollow flag; a
				// position outside arrayList would throw here.
				FansInfo item = arrayList.get(menu.getPosition());
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x3A,
						0x2F)));
				// set item width
				openItem.setWidth(dp2px(90));
				// 0 means the user does not yet follow this fan.
				if (item.isFollow == 0) {
					// set item title
					openItem.setTitle("添加关注");
				} else {
					openItem.setTitle("已关注");
				}
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		// listener item click event
		mListView
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						FansInfo item = arrayList.get(position);
						// The menu holds one item, so index 0 is the only case; tapping it on an
						// already-followed fan sends nothing.
						switch (index) {
						case 0:
							if (item.isFollow == 0) {
								setAddFollow(item.fansUserId);
							}
							break;
						}
					}
		});
	}

	/**
	 * 添加关注
	 * 
	 * @param fansUserId
	 */
	public void setAddFollow(Integer fansUserId) {
		RequestParams mParams = new RequestParams();
		mParams.put("userId", UserInfoManger.getInstance().getId());
		mParams.put("token", UserInfoManger.getInstance().getToken());
		mParams.put("fansUserId", fansUserId);
		PostServerInterface server = new PostServerInterface() {
			@Override
			public void getResult(JSONObject mObject) {
				boolean success;
				// Any JSON error is swallowed, so a malformed reply shows no message and leaves
				// the list unchanged.
				try {
					success = mObject.getBoolean("success");
					if (!success) {
						mToast(mObject.getString("info"));
					} else {
						mToast(mObject.getString("info"));
						// Raises the locally kept follow count, then reloads from the first page
						// so the swipe titles pick up the new isFollow value.
						UserInfoManger.getInstance().setFollow(
								UserInfoManger.getInstance().getFollow() + 1);
						startIndex = 0;
						loadSeverData();
					}
				} catch (Exception e) {
				}
			}
		};
		PostServer.getServer("http://www.app-server.example/api/user/fans/new-follow", mParams, this,
				server, null);
	}

	/**
	 * 取消关注
	 * 
	 * @param fansUserId
	 * @param position
	 */
	public void setCancelFollow(Integer fansUserId, final int position) {
		RequestParams mParams = new RequestParams();
		mParams.put("userId", UserInfoManger.getInstance().getId());
		mParams.put("token", UserInfoManger.getInstance().getToken());
		mParams.put("fansUserId", fansUserId);
		PostServerInterface server = new PostServerInterface() {
			@Override
			public void getResult(JSONObject mObject) {
				boolean success;
				try {
					success = mObject.getBoolean("success");
					if (!success) {
						mToast(mObject.getString("info"));
					} else {
						mToast(mObject.getString("info"));
						// Removes the row at once using the position captured when the request was
						// made, then reloads the first page as well.
						arrayList.remove(position);
						adapter.setData(arrayList);
						UserInfoManger.getInstance().setFollow(
								UserInfoManger.getInstance().getFollow() - 1);
						startIndex = 0;
						loadSeverData();
					}
				} catch (Exception e) {
				}
			}
		};
		PostServer.getServer("http://www.app-server.example/api/user/fans/cancel-list-follow", mParams, this,
				server, null);
	}

	private void loadSeverData() {
		RequestParams mParams = new RequestParams();
		mParams.put("userId", UserInfoManger.getInstance().getId());
		mParams.put("token", UserInfoManger.getInstance().getToken());
		mParams.put("type", 1);
		// startIndex is an item offset, not a page number; onLoadMore moves it in steps of 9.
		mParams.put("startIndex", startIndex);
		mParams.put("pageSize", pageSize);
		ManGoHttpClient.post("http://www.app-server.example/api/user/fans/list-userfans", mParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Both spinners are stopped whichever gesture started the request.
							mListView.stopLoadMore();
							mListView.stopRefresh();
							if (!response.getBoolean("success")) {
								mToast(response.getString("info"));
							} else if (response.getBoolean("success")) {
								Gson gson = new Gson();
								List<FansInfo> oLists = gson.fromJson(
										response.getJSONArray("userFansList")
												.toString(),
										new TypeToken<List<FansInfo>>() {
										}.getType());
								// An empty reply while paging means the end of the list; an empty
								// first page means there are no fans, so the placeholder views are
								// shown.
								if (startIndex > 0 && oLists.size() == 0) {
									Toast.makeText(getApplicationContext(), "没有更多数据了~", Toast.LENGTH_SHORT).show();
								}else if (oLists.size() == 0){
									tv_nofind.setVisibility(View.VISIBLE);
									iv_nofind.setVisibility(View.VISIBLE);
								}else{
									tv_nofind.setVisibility(View.INVISIBLE);
									iv_nofind.setVisibility(View.INVISIBLE);
								}
								// A first-page load replaces the rows instead of appending, so
								// refreshes and post-follow reloads do not duplicate them.
								if(startIndex == 0){
									arrayList.clear();
									adapter.setData(arrayList);
								}
								// A full page of 10 suggests more data. The tenth item is dropped
								// because the next request starts at startIndex + 9, where that
								// item comes back first. For example, offset 0 returns items 0–9
								// and keeps 0–8, then offset 9 returns 9–18.
								if (oLists.size() > 9) {
									arrayList.addAll(oLists);
									arrayList.remove(arrayList.size()-1);
									isRequestData = true;
									adapter.setData(arrayList);
								} else if (oLists != null && oLists.size() > 0) {
									mListView.setFooderGone();
									arrayList.addAll(oLists);
									adapter.setData(arrayList);
									adapter.notifyDataSetChanged();
									isRequestData = false;
								}
							}
						} catch (Exception e) {
							Toast.makeText(
									getApplicationContext(),
									"获取数据失败，请稍后重试",
									Toast.LENGTH_SHORT)
									.show();
							Log.e("hehe", e.toString());
							mListView.stopLoadMore();
							mListView.stopRefresh();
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
						// Sends the JSON-body failure to the string overload, so both failure
						// kinds show the same toast and stop the spinners.
						onFailure(statusCode, headers, (String) null, throwable); // 没有回应（如断网）时同样处理
					}
				});
	}

	/**
	 * Converts density-independent pixels to pixels for this screen; for example, 90 dp at density
	 * 2.0 gives 180 px, and the cast truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void  onRefresh() {
		// Pull-down restarts at offset 0; the success handler then clears the list before adding
		// the new page.
		startIndex = 0;
		loadSeverData();
	}
	@Override
	public void onLoadMore() {
		// Requests another page only while the last one was full; otherwise it just hides the
		// footer.
		if(isRequestData){
			startIndex += 9;
			loadSeverData();
		}else{
			mListView.setFooderGone();
		}
	}
	
}
