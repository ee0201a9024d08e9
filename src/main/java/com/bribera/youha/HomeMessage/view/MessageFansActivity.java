/*
 * Shows the fan notifications in a list. On create it requests the first page from the server,
 * fills the adapter from the returned JSON list, and only then tells the server these notices were
 * seen.
 */
package com.bribera.youha.HomeMessage.view;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMessage.data.MessageFansAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.MessageFansInfo;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息-粉丝通知列表
 */
public class MessageFansActivity extends BaseActivity {

	private MessageFansAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_fans);
		// Given the application context, not the activity.
		mAdapter = new MessageFansAdapter(getApplicationContext());
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		loadSeverData();
	}

	private void loadSeverData() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		// Only one page is fetched, from index 0 with up to 100 entries; there is no further
		// paging.
		params.put("startIndex", 0);
		params.put("pageSize", 100);
		PostServer.getServer(Constants.GET_FANSINFO, params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							// On a false success flag the server's info text is shown and the list
							// stays empty.
							if (!result.getBoolean("success")) {
								mToast(result.getString("info"));
							} else {
								// Gson turns the JSON array into typed MessageFansInfo objects.
								List<MessageFansInfo> list = new Gson().fromJson(
										result.getJSONArray("list").toString(),
										new TypeToken<List<MessageFansInfo>>() {
										}.getType());
								mAdapter.setData(list);
								// Marked as read only after a successful load, so a failed request
								// leaves the notices unread.
								updateFansInfo();
							}
						} catch (Exception e) {

						}
					}
				}, null);
	}

	/**
	 * 标记粉丝消息已读
	 */
	private void updateFansInfo() {
		// Fire-and-forget: the response is not checked.
		RequestParams params = new RequestParams();
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());
		PostServer.getServer(Constants.UPDATE_FANS_INFO, params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
					}
				}, null);
	}
}
