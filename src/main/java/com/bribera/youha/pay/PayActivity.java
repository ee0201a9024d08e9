package com.bribera.youha.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.wxapi.WXConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * <br/>Description: 充值：微信支付
 */
public class PayActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	private IWXAPI api;
	private int goldId;
	private int price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
		api.registerApp(WXConstants.APP_ID);
		api.handleIntent(getIntent(), this);
		goldId = getIntent().getIntExtra("goldId", 0);
		price = getIntent().getIntExtra("price", 0);
		((TextView) findViewById(R.id.payTotalTv)).setText("¥" + price);
		findViewById(R.id.weChatPayRl).setOnClickListener(this);
	}

	/**
	 * 向服务端下单，再交给微信支付
	 */
	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("goldId", goldId);
		params.put("price", price);
		PostServer.getServer(Constants.WEIXINPAY_URL, params, this, new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if (!result.getBoolean("success")) {
						mToast(result.getString("info"));
					} else {
						PayReq req = new PayReq();
						req.appId = result.getString("appid");
						req.partnerId = result.getString("partnerid");
						req.prepayId = result.getString("prepayid");
						req.packageValue = result.getString("package");
						req.nonceStr = result.getString("noncestr");
						req.timeStamp = result.getString("timestamp");
						req.sign = result.getString("sign");
						api.sendReq(req);
					}
				} catch (Exception e) {
					mToast("下单失败，请稍后重试");
				}
			}
		}, null);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 支付结果：errCode 为 0 表示已支付
	 */
	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(this, resp.errCode == 0 ? PaySuccessActivity.class
				: PayFailActivity.class);
		startActivity(intent);
		finish();
	}
}
