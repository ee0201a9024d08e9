/*
 * Shows the signed-in user's gift messages in a pull-to-refresh list that loads pages from the
 * server and offers a swipe action on some rows. Each onResume resets startIndex to 0 and calls
 * loadSeverData. The response callback merges the returned page into mListInfos and hands that
 * list to the adapter. onRefresh and onLoadMore drive later calls through the same method. Paging
 * asks for one item more than it keeps, and that extra item decides whether another page exists.
 * The swipe menu looks up mListInfos by position, so that list must stay in step with the rows the
 * adapter shows.
 */
package com.bribera.youha.HomeMessage.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMessage.data.MessageGiftAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.MessageGiftInfo;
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

@SuppressLint("NewApi")
public class MessageGiftActivity extends BaseActivity implements
		View.OnClickListener, IXListViewListener {

	private MessageGiftAdapter mAdapter;
	private PullToRefreshSwipeMenuListView mListView;
	/**
	 * Offset sent to the server: reset to 0 for a fresh load and advanced by pageSize - 1 on each
	 * load-more.
	 */
	private int startIndex = 0;
	/**
	 * Items requested per call, which is one more than the rows kept from a full page.
	 */
	private int pageSize = 10;
	/**
	 * True while the last page came back full, so onLoadMore may request another page.
	 */
	private boolean isRequestData = true;
	private RelativeLayout mReLoging;
	/**
	 * Rows currently shown, shared by the adapter, the swipe menu creator and the menu click
	 * handler.
	 */
	private List<MessageGiftInfo> mListInfos = new ArrayList<MessageGiftInfo>();
	private ImageView iv_nofind;
	private  TextView tv_nofind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_gift);
		mAdapter = new MessageGiftAdapter(getApplicationContext());
		tv_nofind = (TextView) findViewById(R.id.tv_nofind);
		iv_nofind = (ImageView) findViewById(R.id.iv_nofind);
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.list);
		mReLoging = (RelativeLayout) findViewById(R.id.re_loding);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The loading overlay stays visible until the response callback hides it. onResume always
		// reloads from the first page.
		mReLoging.setVisibility(View.VISIBLE);
		startIndex = 0;
		loadSeverData();
		// The menu creator and the click listener are registered again on every resume.
		initSwipView();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void loadSeverData() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		PostServer.getServer("http://www.app-server.example/api/message/getGiftInfo", params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {

						try {
							mReLoging.setVisibility(View.GONE);
							mListView.stopLoadMore();
							mListView.stopRefresh();
							// When success is false, the server's info text is shown and the list
							// is left unchanged.
							if (!result.getBoolean("success")) {
								mToast(result.getString("info"));
							} else {
								Gson gson = new Gson();
								List<MessageGiftInfo> oLists = gson
										.fromJson(
												result.getJSONArray("list")
														.toString(),
												new TypeToken<List<MessageGiftInfo>>() {
												}.getType());
								// An empty page with rows already shown means the end was reached,
								// so a toast says there is no more data. An empty page with no
								// rows shows the empty-state views instead.
								if (mListInfos.size() > 0
										&& oLists.size() == 0) {
									Toast.makeText(getApplicationContext(),
											"没有更多数据了~", Toast.LENGTH_SHORT)
											.show();
								} else if (oLists.size() == 0) {
									tv_nofind.setVisibility(View.VISIBLE);
									iv_nofind.setVisibility(View.VISIBLE);
								} else {
									tv_nofind.setVisibility(View.INVISIBLE);
									iv_nofind.setVisibility(View.INVISIBLE);
								}

								// A first-page load replaces the list instead of appending to it.
								if (startIndex == 0) {
									mListInfos.clear();
									mAdapter.notifyDataSetChanged();
								}

								// A full page, for example 10 items with pageSize 10, is added and
								// then its last item is dropped. onLoadMore starts the next
								// request at startIndex + 9, so that item returns as the first one
								// of the next page. A shorter page is the last one: all its items
								// are kept, the footer is hidden and further loads stop.
								if (oLists.size() > pageSize - 1) {
									mListInfos.addAll(oLists);
									mListInfos.remove(mListInfos.size() - 1);
									isRequestData = true;
									mAdapter.setData(mListInfos);
									mAdapter.notifyDataSetChanged();
								} else if (oLists != null && oLists.size() > 0) {
									mListView.setFooderGone();
									mListInfos.addAll(oLists);
									mAdapter.setData(mListInfos);
									mAdapter.notifyDataSetChanged();
									isRequestData = false;
								}

							}
						} catch (Exception e) {
							// Any parse or view error also ends the loading, refresh and load-more
							// states, so the list does not stay in a loading state.
							mReLoging.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(),
									"获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
							mListView.stopLoadMore();
							mListView.stopRefresh();
							Log.e("hehe", e.toString());
						}
					}
				}, null);

	}

	/*
	 * 初始化滑动视图
	 */
	private void initSwipView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Only rows with type 2 and isFlag 0 get a swipe button. Every other row gets an
				// empty menu.
				MessageGiftInfo item = mListInfos.get(menu.getPosition());
				if (item.type == 2 && item.isFlag == 0) {
					// create "open" item
					SwipeMenuItem openItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(254, 58,
							47)));
					// set item width
					openItem.setWidth(dp2px(90));
					// set item title
					openItem.setTitle("收藏战队");
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);
				}
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						MessageGiftInfo item = mListInfos.get(position);
						// Index 0 is the only menu item the creator ever adds.
						switch (index) {
						case 0:
							// open
							if (item.type == 2) {
								addStore(item.userId);
							}
							break;

						}
					}
				});
	}

	/**
	 * Posts the row's userId as agentUserId. On success it shows a toast and reloads from the
	 * first page, so the list is rebuilt from the server's data.
	 */
	private void addStore(int id) {
		RequestParams params = new RequestParams();
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("agentUserId", id);
		params.put("token", UserInfoManger.getInstance().getToken());
		ManGoHttpClient.post(
				"http://www.app-server.example/api/user/agent/new-agent",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getBoolean("success")) {
								if (response.getBoolean("success")) {
									Toast.makeText(MessageGiftActivity.this,
											"收藏成功", Toast.LENGTH_SHORT).show();
									startIndex = 0;
									loadSeverData();
								}
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}

	/**
	 * Converts dp to pixels using the screen density, so 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;

		}
	}

	@Override
	public void onRefresh() {
		startIndex = 0;
		loadSeverData();
	}

	@Override
	public void onLoadMore() {
		if (isRequestData) {
			// With pageSize 10 the offset goes 0, 9, 18, and each request fetches again the item
			// dropped from the previous page.
			startIndex += pageSize - 1;
			loadSeverData();
		} else {
			// With no more pages, the footer is hidden and no request is sent.
			mListView.setFooderGone();
		}
	}

}
