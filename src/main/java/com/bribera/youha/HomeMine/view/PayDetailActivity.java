/*
 * Shows the user's wallet transaction history as a paged pull-to-refresh list. Each request sends
 * the user id and token with startIndex and pageSize. Pulling down resets the offset to 0 and
 * reloads. Pulling up advances the offset by one page while isRequestData says more rows may
 * exist. The response handler parses walletDetailList with Gson, clears the shared arrayList for a
 * first page, appends the new rows and hands the list to the adapter.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.adapter.PayDetailAdapter;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.PayDetailInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.bribera.youha.pulltofresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayDetailActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mListView;
	private PayDetailAdapter mAdapter;
	/**
	 * Rows gathered across all loaded pages; the adapter is given this same list after each
	 * response.
	 */
	private ArrayList<PayDetailInfo> arrayList = new ArrayList<PayDetailInfo>();
	/**
	 * Set false when a page comes back with fewer than 10 rows. Pulling down does not reset it;
	 * the response to that request decides its new value.
	 */
	private boolean isRequestData = true;
	
	/**
	 * Offset of the first requested row, always a multiple of pageSize.
	 */
	private int startIndex = 0;
	private int pageSize = 10;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paydetail);
		initView();
		bindEven();
		loadServerData();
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
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		findViewById(R.id.wallet_iv_back).setOnClickListener(this);
		mAdapter = new PayDetailAdapter(getApplicationContext());
		mListView.setAdapter(mAdapter);
	}

	private void bindEven() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mListView.setRefreshing(true);
				// An offset of 0 makes the response handler drop the old rows before adding new
				// ones.
				startIndex = 0;
				mListView.setLayoutAnimation(getAnimationController());
				loadServerData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isRequestData) {
					// Advanced before the request is sent: the first load asks for offset 0, then
					// pull-ups ask for 10, then 20.
					startIndex = startIndex + pageSize;
					mListView.setRefreshing(true);
					loadServerData();
				} else {
					// The indicator is stopped from a later main-thread message, after this
					// refresh callback has returned.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							mToast("没有更多数据了");
							mListView.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void loadServerData() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		PostServer.getServer("http://www.app-backend.example/api/walletdetail/list-walletdetail", params, this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				// Called before parsing, so the indicator stops whether or not the response
				// parses.
				mListView.onRefreshComplete();
				try {
					if (result.getBoolean("success") == true) {
						Gson gson = new Gson();
						List<PayDetailInfo> oLists = gson.fromJson(
								result.getJSONArray("walletDetailList").toString(),
								new TypeToken<List<PayDetailInfo>>() {
								}.getType());
						// Offset 0 means the initial load or a pull-down, so the list starts over.
						if (startIndex == 0) {
							arrayList.clear();
						}
						// The literal 9 is tied to pageSize 10. A full page of 10 rows keeps
						// paging enabled; 7 rows marks the last page and turns further pull-ups
						// into the "no more data" toast.
						if (oLists.size() > 9) {
							arrayList.addAll(oLists);
							isRequestData = true;
							mAdapter.setData(arrayList);
							mAdapter.notifyDataSetChanged();
						} else {
							if (oLists != null && oLists.size() > 0) {
								arrayList.addAll(oLists);
							}
							mAdapter.setData(arrayList);
							mAdapter.notifyDataSetChanged();
							isRequestData = false;
						}
					}
				} catch (Exception e) {
					// Parse errors are only logged, so the list keeps its previous rows.
					Log.e("hehe", "PayDetailActivity--" + e.toString());
				}
			}
		}, null);
	}
}
