/*
 * Shows the signed-in user's payment messages in a plain list filled by one server request.
 * onCreate binds the adapter and then calls loadSeverData. Its callback parses the "list" array
 * into MessagePayInfo objects and passes the new list to the adapter. There is no paging or
 * refresh, so the data loads once each time the activity is created.
 */
package com.bribera.youha.HomeMessage.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMessage.data.MessagePayAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.MessagePayInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MessagePayActivity extends BaseActivity implements
		View.OnClickListener{

	private MessagePayAdapter mAdapter;
	private ListView mListView;
	private int startIndex = 0;
	/**
	 * Up to 100 entries come back in a single request. startIndex never changes, so entries beyond
	 * those are never fetched.
	 */
	private int pageSize = 100;
	private List<MessagePayInfo> mListInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_pay);
		mAdapter = new MessagePayAdapter(getApplicationContext());
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mAdapter);
		findViewById(R.id.iv_close).setOnClickListener(this);
		// Runs after setAdapter, so the callback's setData always reaches an adapter that is
		// already bound to the list.
		loadSeverData();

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

	private void loadSeverData() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		PostServer.getServer("http://www.app-server.example/api/message/getPayInfo", params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {

						try {
							// A failed response shows the server's info text. Parse errors are
							// caught silently and leave the list as it was.
							if (!result.getBoolean("success")) {
								mToast(result.getString("info"));
							} else {
								Gson gson = new Gson();
								mListInfos = gson
										.fromJson(
												result.getJSONArray("list")
														.toString(),
												new TypeToken<List<MessagePayInfo>>() {
												}.getType());
								mAdapter.setData(mListInfos);

							}
						} catch (Exception e) {

						}
					}
				}, null);

	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;

		}
	}


}
