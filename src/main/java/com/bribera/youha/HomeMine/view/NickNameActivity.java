/*
 * Lets the user edit a nickname. The field is pre-filled from the "name" extra, and a clear row
 * empties it. Every exit goes through finish, which validates the text and then returns it to the
 * caller.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class NickNameActivity extends BaseActivity {
	private EditText usernameEdit;
	private String name;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, which copies it into the edit box.
		name = getIntent().getStringExtra("name");
		setContentView(R.layout.activity_nick_name);
		initView();
		bindEven();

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

	@Override
	public void finish() {
		// The screen stays open on invalid input: empty text or more than 10 chars shows a toast
		// instead of closing, so an 11-char name such as "abcdefghijk" is rejected. Otherwise the
		// text goes back under "userName" with result code 7.
		if (StringUtils.isEmpty(usernameEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(), "昵称不可为空，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (usernameEdit.getText().toString().length() > 10) {
			Toast.makeText(getApplicationContext(), "您的昵称太长了~", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("userName", usernameEdit.getText().toString());
			setResult(7, intent);
			super.finish();
		}
	}

	private void initView() {
		usernameEdit = (EditText) findViewById(R.id.usernameEdit);
		usernameEdit.setText(name);

	}

	private void bindEven() {
		findViewById(R.id.clearRl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				usernameEdit.setText("");
			}
		});
	}
}
