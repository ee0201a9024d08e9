/*
 * Shows the payment-failed screen: the retry button opens the main activity and finishes this one,
 * and the back icon only finishes it, returning to the activity below in the back stack.
 */
package com.bribera.youha.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;

/**
 * <br/>Description: 支付失败页面
 */
public class PayFailActivity extends Activity {

	private Button btn_pay_fail;// 支付失败 再次尝试

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_fail);
		initView();
	}

	/**
	 * Runs after setContentView because both findViewById calls search the layout that call
	 * inflated.
	 */
	private void initView() {
		btn_pay_fail = (Button) findViewById(R.id.btn_pay_fail);
		btn_pay_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayFailActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		findViewById(R.id.charge_iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
