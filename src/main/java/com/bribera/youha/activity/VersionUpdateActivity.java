package com.bribera.youha.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.bean.VersionUpdateInfo;

/**
 * 版本更新提示：extra "info" 为服务端 soft 的 JSON（ver, url, flag, remark）
 */
public class VersionUpdateActivity extends BaseActivity implements View.OnClickListener {
	private VersionUpdateInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_versionupdate);
		mInfo = new Gson().fromJson(getIntent().getStringExtra("info"), VersionUpdateInfo.class);
		((TextView) findViewById(R.id.update_msg)).setText(mInfo.remark);
		findViewById(R.id.update).setOnClickListener(this);
		findViewById(R.id.next_time).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mInfo.url)));
		}
		finish();
	}
}
