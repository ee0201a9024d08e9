/*
 * Searches nearby users by nickname and shows the matches in a grid. Tapping the search label
 * checks that the field is not empty, shows a loading overlay and posts the nickname as
 * "condition" to the user-list endpoint. The callback hides the overlay on every path, then fills
 * the adapter. startIndex is never changed here, so each search asks for the first page and
 * replaces the previous results.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeGame.data.HomeSameCityAdapter;
import com.bribera.youha.HomeGame.data.SameCityInfo;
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

public class HomeSameCitySearchActivity extends BaseActivity implements View.OnClickListener
{
	private GridView mAddView;
	private HomeSameCityAdapter mAdapter;
	/**
	 * Stays 0 in this class, so every response clears mListInfos before appending.
	 */
	private int startIndex = 0;
	/**
	 * Page size 10 is sent to the server, while the fragment uses 12.
	 */
	private int pageSize = 10;
	private List<SameCityInfo> mListInfos = new ArrayList<SameCityInfo>();
	private TextView mTvSearChTextView;
	private RelativeLayout mReLoging;
	private EditText mEdSearch;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_same_search);
		mReLoging = (RelativeLayout) findViewById(R.id.re_loding);
		mAddView = (GridView) findViewById(R.id.list_game);
		mEdSearch = (EditText) findViewById(R.id.ed_search);
		mAdapter = new HomeSameCityAdapter(this);
		mTvSearChTextView = (TextView) findViewById(R.id.tv_search);
		mAddView.setAdapter(mAdapter);

		mTvSearChTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_search:
			String context = mEdSearch.getEditableText().toString();
			if (StringUtils.isEmpty(context))
			{
				Toast.makeText(mActivty, "请输入昵称", Toast.LENGTH_SHORT).show();
				return;
			}
			// The overlay is hidden again in every branch of the callback: failure, success and
			// exception.
			mReLoging.setVisibility(View.VISIBLE);
			loadSeverData(context);
			break;

		default:
			break;
		}

	}

	/**
	 * 网络请求
	 * @param content 搜索的昵称
	 */
	private void loadSeverData(String content)
	{
		RequestParams params = new RequestParams();
		if (!UserInfoManger.getInstance().ismIsLogin())
		{
			params.put("sex", -999);
			params.put("userId", -999);
			params.put("token", -999);
		}
		else
		{
			params.put("sex", UserInfoManger.getInstance().getSex());
			params.put("userId", UserInfoManger.getInstance().getId());
			params.put("token", UserInfoManger.getInstance().getToken());
		}
		params.put("lng", UserInfoManger.getInstance().getmLng());
		params.put("lat", UserInfoManger.getInstance().getmLat());
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		params.put("cityName", UserInfoManger.getInstance().getmCityName());
		// Apart from this nickname condition, the parameters match those of the nearby-users
		// fragment.
		params.put("condition", content);

		PostServer.getServer("http://www.server.example/api/map/userList", params, this, new PostServerInterface()
		{

			@Override
			public void getResult(JSONObject result)
			{
				try
				{
					if (!result.getBoolean("success"))
					{
						mReLoging.setVisibility(View.GONE);
					}
					else
					{
						mReLoging.setVisibility(View.GONE);
						Gson gson = new Gson();
						List<SameCityInfo> oLists = gson.fromJson(result.getJSONArray("list")
								.toString(), new TypeToken<List<SameCityInfo>>()
						{
						}.getType());
						if (startIndex == 0)
							mListInfos.clear();
						mAdapter.notifyDataSetChanged();// 没有结果时也不再显示上次的结果
						// Both branches append. An empty result adds nothing and leaves the grid
						// cleared by the line above.
						if (oLists.size() > 10)
						{
							mListInfos.addAll(oLists);
							mAdapter.setData(mListInfos);
							mAdapter.notifyDataSetChanged();
						}
						else if (oLists != null && oLists.size() > 0)
						{
							mListInfos.addAll(oLists);
							mAdapter.setData(mListInfos);
							mAdapter.notifyDataSetChanged();
						}

					}
				}
				catch (Exception e)
				{
					// Hides the overlay on a parse error. The previous results may already have
					// been cleared by then.
					mReLoging.setVisibility(View.GONE);
				}
			}
		}, null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
