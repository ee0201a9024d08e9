/*
 * Shows the game notifications in a list. On create it fetches one page from the server, parses
 * the JSON list into the adapter, and then reports the notices as read. Any JSON or parse error is
 * caught and silently leaves the list as it was.
 */
package com.bribera.youha.HomeMessage.view;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMessage.data.MessageGameAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.MessageGameInfo;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息-游戏通知列表
 */
public class MessageGameActivity extends BaseActivity {

	private MessageGameAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_game);
		// Given the activity itself as context.
		mAdapter = new MessageGameAdapter(this);
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		loadSeverData();
	}

	private void loadSeverData() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		// One request covering up to 100 entries from the start; older entries beyond that are not
		// loaded.
		params.put("startIndex", 0);
		params.put("pageSize", 100);
		PostServer.getServer(Constants.GET_GAMEINFO, params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							// The server's info text is toasted when success is false, and nothing
							// is marked read.
							if (!result.getBoolean("success")) {
								mToast(result.getString("info"));
							} else {
								// The JSON array is parsed into typed MessageGameInfo objects.
								List<MessageGameInfo> list = new Gson().fromJson(
										result.getJSONArray("list").toString(),
										new TypeToken<List<MessageGameInfo>>() {
										}.getType());
								mAdapter.setData(list);
								// Runs only after the list has been shown, so the server hears
								// "read" only for loaded data.
								updateGameInfo();
							}
						} catch (Exception e) {

						}
					}
				}, null);
	}

	/**
	 * 标记游戏消息已读
	 */
	private void updateGameInfo() {
		// The result callback is empty, so a failure here goes unnoticed.
		RequestParams params = new RequestParams();
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());
		PostServer.getServer(Constants.UPDATE_GAMEINFO, params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
					}
				}, null);
	}
}
