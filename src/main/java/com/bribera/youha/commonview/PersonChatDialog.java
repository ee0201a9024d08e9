/*
 * Activity that shows one of two fixed prompts over a translucent background and offers two
 * follow-up screens. onCreate copies the caller's extras into fields, binds four views, picks the
 * prompt from type and wires three taps. A tap on the background closes the screen. The game
 * button opens InvitePlayAllActivity with the user id, avatar and name. The gift button opens
 * GiveGiftActivity with the user's profile values. The fields are set once in onCreate and only
 * read later by the click handlers.
 */
package com.bribera.youha.commonview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.HomeGame.view.InvitePlayAllActivity;
import com.bribera.youha.HomeTrend.view.GiveGiftActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;

public class PersonChatDialog extends BaseActivity {
	private RelativeLayout mRelativeLayout;
	private TextView mTextContent;
	private TextView mTvGame;
	private TextView mTGift;
	private int mUserId;
	private int mSex;
	private int mAge;
	private String mPic;
	private int type;
	private String mUserName;
	private String mPhone;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personchat_dialog);
		// With no extras, every field keeps its default: the numbers are 0 and the strings are
		// null.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			mUserId = extra.getInt("userId");
			mSex = extra.getInt("sex");
			mAge = extra.getInt("age");
			mPic = extra.getString("pic");
			type = extra.getInt("type");
			mUserName = extra.getString("userName");
			mPhone = extra.getString("phone");
		}
		mRelativeLayout = (RelativeLayout) findViewById(R.id.re_back);
		mTvGame = (TextView) findViewById(R.id.tv_game);
		mTGift = (TextView) findViewById(R.id.tv_gift);
		mTextContent = (TextView) findViewById(R.id.tv_content);
		// Alpha 200 out of 255 leaves the background partly see-through.
		mRelativeLayout.getBackground().setAlpha(200);
		// Only type 2 shows the first prompt; any other value shows the second, including the
		// default 0 when no extras arrived.
		if (type == 2) {
			mTextContent.setText("您的搭讪已发出，请静心等候回复。");
		} else {
			mTextContent.setText("您只有和TA斗过骰，或搭过讪才能聊天哦！");
		}
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				PersonChatDialog.this.finish();
			}
		});
		mTvGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonChatDialog.this, InvitePlayAllActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("inviteUserId", mUserId);
				bundle.putString("avatar", mPic);
				intent.putExtra("inviteName", mUserName);
				// putExtras merges the bundle into the intent's extras, so the target receives
				// inviteUserId, avatar and inviteName together.
				intent.putExtras(bundle);
				startActivity(intent);
				// Called right after startActivity so the new screen enters with the push-up
				// animation.
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});
		mTGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonChatDialog.this, GiveGiftActivity.class);
				// These keys differ from the ones the game screen gets: pic, userName, sex, userId
				// and age.
				intent.putExtra("pic", mPic);
				intent.putExtra("userName", mUserName);
				intent.putExtra("sex", mSex);
				intent.putExtra("userId", mUserId);
				intent.putExtra("age", mAge);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	};
}
