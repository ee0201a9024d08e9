/*
 * Shows the payment-complete screen; its one button opens the wallet activity and then finishes
 * this screen, so pressing back from the wallet does not return here.
 */
package com.bribera.youha.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bribera.youha.HomeMine.view.WalletActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;

/**
 * <br/>Description: 支付完成页面
 */
public class PaySuccessActivity extends BaseActivity {

	private Button btn_return_wallet;// 返回我的钱包

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		initView();
	}

	/**
	 * Called after setContentView so findViewById can find the button in the inflated layout.
	 */
	private void initView() {
		btn_return_wallet = (Button) findViewById(R.id.btn_return_wallet);
		btn_return_wallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PaySuccessActivity.this,WalletActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

}
