/*
 * Lets the user choose a gold amount from a server-supplied list, add a message and send a game
 * invitation. getGoldList fills the amount grid and preselects its third entry. Grid taps update
 * gold, which releaseInvite checks (0 means nothing chosen) and sends. When the invite names a
 * user (inviteUserId not 0), a second request starts the game with the returned gameId and opens
 * WaitStartActivity. Otherwise the activity just finishes.
 */
package com.bribera.youha.HomeGame.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeMine.view.WalletActivity;
import com.bribera.youha.R;
import com.bribera.youha.adapter.InvitePlayAdapter;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.GoldInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.LoadingDialog;
import com.bribera.youha.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发起游戏
 */
public class InvitePlayAllActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Stays null when the activity is started without extras.
	 */
	private Integer inviteUserId;
	private String avatar;
	private GridView gv_money;
	private EditText et_content;
	private ArrayList<GoldInfo> list = new ArrayList<GoldInfo>();// 金额集合
	private InvitePlayAdapter adapter;
	private String InviteName;
	private Dialog dialog;
	private String mMessage;
	/**
	 * The selected amount. 0 blocks sending in releaseInvite.
	 */
	private Integer gold = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_all);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// Bundle.getInt returns 0 when the key is absent, and 0 later takes the finish branch
			// instead of starting a game.
			inviteUserId = bundle.getInt("inviteUserId");
			avatar = bundle.getString("avatar");
			InviteName = bundle.getString("inviteName");
		}
		initView();
		bindEven();
		getGoldList();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 请求金额设置
	 */
	private void getGoldList()
	{
		// Sent with no parameters. The returned amounts fill the grid in server order.
		PostServer.getServer("http://www.server.example/api/gold/list-gold", null, this, new PostServerInterface()
		{
			@Override
			public void getResult(JSONObject result)
			{
				try
				{
					if (!result.getBoolean("success"))
					{
						mToast(result.getString("info"));
					}
					else
					{
						Gson gson = new Gson();
						List<GoldInfo> oLists = gson.fromJson(result.getJSONArray("goldList")
								.toString(), new TypeToken<List<GoldInfo>>()
						{
						}.getType());
						// Appends to the list. It is only filled once, from onCreate.
						list.addAll(oLists);
						adapter.setData(list);
						// Preselects the third amount. With fewer than three entries, list.get(2)
						// throws, the empty catch swallows it, and gold stays 0 until an amount is
						// tapped.
						adapter.setPosition(2);
						gold = list.get(2).gold;// 默认为第三个
					}
				}
				catch (Exception e)
				{
				}
			}
		}, null);
	}

	private void initView()
	{
		gv_money = (GridView) findViewById(R.id.invite_play_gv_money);
		et_content = (EditText) findViewById(R.id.invite_play_et_leave_word);
		adapter = new InvitePlayAdapter(this);
		gv_money.setAdapter(adapter);
		gv_money.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				adapter.setPosition(position);
				// position indexes list directly, since the adapter was given this same list.
				gold = list.get(position).gold;
			}
		});
	}

	private void bindEven()
	{
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.invite_btn_invite_now).setOnClickListener(this);
	}

	/**
	 * 发起邀局
	 */
	private void releaseInvite()
	{
		mMessage = et_content.getText().toString();
		if (gold == 0)
		{
			mToast("请选择要邀局的金额");
		}
		else
		{
			if (StringUtils.isEmpty(mMessage))
			{
				// With no message typed, the field's hint text is sent instead.
				mMessage = et_content.getHint().toString();
			}
			RequestParams params = new RequestParams();
			params.put("userId", UserInfoManger.getInstance().getId());
			params.put("token", UserInfoManger.getInstance().getToken());
			params.put("gold", gold);
			params.put("message", mMessage);
			params.put("invitedUserId", inviteUserId);
			params.put("lat", UserInfoManger.getInstance().getmLat());
			params.put("lng", UserInfoManger.getInstance().getmLng());
			params.put("cityName", UserInfoManger.getInstance().getmCityName());
			// The dialog is dismissed after the response, once the try/catch finishes.
			dialog = new LoadingDialog(mActivty, "邀局中……");
			PostServer.getServer("http://www.server.example/api/user/game/invitation-game", params, this, new PostServerInterface()
			{
				@Override
				public void getResult(JSONObject result)
				{
					try
					{
						if (!result.getBoolean("success"))
						{
							mToast(result.getString("info"));
						}
						else
						{
							mToast(result.getString("info"));
							// A nonzero target user means a direct invitation, so the game is
							// started with the gameId from this response.
							if (inviteUserId != 0)
							{
								waitForPlay(gold, mMessage, InviteName, avatar, result.getInt("gameId"), inviteUserId);
							}
							else
							{
								finish();
							}
						}
					}
					catch (Exception e)
					{
					}
					// Outside the try, so the dialog closes on success, failure and parse errors
					// alike.
					dialog.dismiss();
				}
			}, null);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_back:
			finish();
			// The screen leaves with the push_down_out slide.
			overridePendingTransition(0, R.anim.push_down_out);
			break;
		case R.id.invite_btn_invite_now:
			int i =UserInfoManger.getInstance().getUserWallet()-UserInfoManger.getInstance().getForzenWallet();
			// The amount and message checks happen inside releaseInvite.
			releaseInvite();
			break;
		}
	}

	/**
	 *等待开局
	 */
	private void waitForPlay(final int gold, final String message, final String inviteName, final String invitedPic, final int id, final int otherUserId)
	{
		// Starts the invited game with its id and the other user's id.
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("id", id);
		params.put("otherUserId", otherUserId);
		PostServer.getServer("http://www.server.example/api/user/game/start-userGame", params, this, new PostServerInterface()
		{
			@Override
			public void getResult(JSONObject result)
			{
				try
				{
					if (!result.getBoolean("success"))
					{
						Toast.makeText(InvitePlayAllActivity.this, result.getString("info"), Toast.LENGTH_SHORT).show();
						// Any failure shows the server's message and then opens the wallet screen.
						Intent intentWallet = new Intent(getApplicationContext(), WalletActivity.class);
						startActivity(intentWallet);
					}
					else
					{
						// The chosen amount, message, game id and the other user's name, avatar
						// and id go on to the waiting screen.
						Intent intent = new Intent(InvitePlayAllActivity.this, WaitStartActivity.class);
						intent.putExtra("invitedPic", invitedPic);
						intent.putExtra("message", message);
						intent.putExtra("gold", gold);
						intent.putExtra("id", id);
						intent.putExtra("otherUserId", otherUserId);
						intent.putExtra("inviteName", inviteName);
						startActivity(intent);
					}
				}
				catch (Exception e)
				{
				}
			}
		}, null);
	}

}
