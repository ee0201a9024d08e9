/*
 * Shows the user's spendable balance and a list of recharge options, and opens payment, withdrawal
 * or detail screens. onCreate attaches a ChargeListViewAdapter and fetches the recharge list into
 * chargeList. Every onResume reloads the user record, and on success initData redraws the balance.
 * Tapping a row sends that row's id and money to PayActivity.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.adapter.ChargeListViewAdapter;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.ChargeInfo;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.pay.PayActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener
{	
	private TextView tv_wallet;
	// 充值金额
	private ListView charge_lv;
	private ChargeListViewAdapter adapter;
	/**
	 * Read by the item click listener by list position, so it must hold the same entries in the
	 * same order as the adapter's data.
	 */
	private List<ChargeInfo> chargeList = new ArrayList<ChargeInfo>();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		charge_lv = (ListView) findViewById(R.id.charge_lv);
		
		adapter = new ChargeListViewAdapter(this);
		charge_lv.setAdapter(adapter);
		
		// charge_lv must already be assigned here, because initView calls initData, which sets the
		// list's click listener.
		initView();
		getChargeInfo();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		loadUserInfo();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initView() 
	{
		tv_wallet = (TextView) findViewById(R.id.tv_gold_number);
		findViewById(R.id.wallet_tv_extract).setOnClickListener(this);
		findViewById(R.id.wallet_tv_detail).setOnClickListener(this);
		
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// initData runs again after each successful user reload, so this listener is reset and the
		// balance redrawn every time.
		charge_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) 
			{
				Intent intent = new Intent(WalletActivity.this, PayActivity.class);
				intent.putExtra("goldId", chargeList.get(position).id);
				intent.putExtra("price", chargeList.get(position).money);
				WalletActivity.this.startActivity(intent);
			}
		});
		// Balance shown is wallet minus frozen, both read from the cached user; for example, a
		// wallet of 500 with 120 frozen shows 380.
		int wallet = UserInfoManger.getInstance().getUserWallet()
				- UserInfoManger.getInstance().getForzenWallet();
		tv_wallet.setText(wallet+"");
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.wallet_tv_extract://提现
			Intent intent = new Intent(this, ExtractActivity.class);
			startActivity(intent);
			break;
			
		case R.id.wallet_tv_detail://明细
			Intent detailIntent = new Intent(this, PayDetailActivity.class);
			startActivity(detailIntent);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Sends the user id and token. On success it stores the returned user object and calls
	 * initData, so the balance updates on every return to this screen. Failures and exceptions
	 * leave the previous balance shown.
	 */
	private void loadUserInfo() 
	{
		RequestParams params = new RequestParams();
		
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		
		ManGoHttpClient.post("http://www.app-server.example/api/user/info", params , new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				try 
				{
					if(response.getBoolean("success"))
					{
						UserInfoManger.getInstance().setUser(response.getJSONObject("user"));
						initData();
					}
				} catch (Exception e) {
					Log.e("hehe", "loadUserInfo---"+e.toString());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) 
			{
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
	
	private void getChargeInfo() 
	{
		
		// Uses PostServer with no parameters, not ManGoHttpClient; the reply arrives through
		// getResult.
		PostServer.getServer("http://www.app-server.example/api/recharge/list-recharge", null, this, new PostServerInterface() {
			
			@Override
			public void getResult(JSONObject result) 
			{
				try 
				{
					if(!result.getBoolean("success"))
					{
						mToast(result.getString("info"));
					}
					else
					{
						Gson gson = new Gson();
						List<ChargeInfo> oLists = gson.fromJson(result.getJSONArray("recharge").toString(), new TypeToken<List<ChargeInfo>>(){}.getType());
						// Clears and refills the same list so chargeList and the adapter stay in
						// step if the list is loaded again.
						if(chargeList.size()>0)
						{
							chargeList.clear();
						}
						chargeList.addAll(oLists);
						adapter.setData(chargeList);
					}
				} 
				catch (Exception e) 
				{
					Log.e("hehe", "getChargeInfo---"+e.toString());
				}
			}
		}, null);
	}


}
