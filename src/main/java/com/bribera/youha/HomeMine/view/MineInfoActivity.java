/*
 * Shows the user's profile. Nickname, avatar and sex come from the "name", "avatar" and "sex"
 * extras, while the birthday comes from UserInfoManger. fillData writes the views only for a
 * logged-in user; otherwise they keep their layout contents. As an ActionSheet listener, the
 * activity turns a sheet choice into a camera capture or a gallery pick started for result.
 * Analytics sessions are opened and closed in onResume and onPause.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.pickerview.TimePopupWindow;
import com.bribera.youha.style.ActionSheet;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.util.ImageUtil;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 个人信息Activity，显示头像、昵称、生日、性别.
 */
public class MineInfoActivity extends BaseActivity implements
		ActionSheet.OnSheetItemClickListener {

	final String[] items = new String[] { "拍照", "我的相册" };
	final String[] sexItems = new String[] { "男", "女" };
	private CircleImageView mIvAvatar;
	private String mAvatarUri;
	/**
	 * 0 is shown as 男 and any other value as 女; it is also 0 when the extra is missing.
	 */
	private int mSex;
	private String mNickName;

	private File imageFile;
	private TextView tv_birth;
	private TextView tv_sex;
	TimePopupWindow pwTime;
	private TextView tv_nick;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mineinfo);
		Bundle bundle = getIntent().getExtras();
		// Without extras the nickname and avatar stay null and the sex stays 0, which a logged-in
		// user sees as 男.
		if (bundle != null) {
			mNickName = bundle.getString("name");
			mAvatarUri = bundle.getString("avatar");
			mSex = bundle.getInt("sex");
		}
		initView();
		fillData();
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

	/**
	 * 绑定视图
	 */
	private void initView() {
		tv_birth = (TextView) findViewById(R.id.personal_tv_birthday);
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		tv_sex = (TextView) findViewById(R.id.personal_tv_sex);
		mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
		tv_nick = (TextView) findViewById(R.id.personal_tv_nickname);
		findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MineInfoActivity.this.finish();
			}
		});
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		if (UserInfoManger.getInstance().ismIsLogin()) {
			if (mSex == 0) {
				tv_sex.setText("男");
			} else {
				tv_sex.setText("女");
			}

			tv_birth.setText(UserInfoManger.getInstance().getBirthDay());
			tv_nick.setText(mNickName);
			// The avatar extra is appended to the image base path; all_default is the placeholder
			// drawable.
			ImageLoaderUtils.initImage(MineInfoActivity.this,
					"http://img.app.example/yoha/file/" + mAvatarUri, mIvAvatar,
					R.drawable.all_default);
		}
	}

	@Override
	public void onClick(int which) {
		// Only 1 (camera) and 2 (gallery) start anything; any other value is ignored.
		switch (which) {
		case 1:
			// Stored in a field so the target file of the capture is still known after this method
			// returns.
			imageFile = ImageUtil.createImageFile(
					ImageUtil.CAMERA_SAVEDIR2, ImageUtil.createImageName());
			startActivityForResult(ImageUtil.intentImageCapture(imageFile),
					Constants.TAKE_PHOTO);
			break;
		case 2:
			startActivityForResult(ImageUtil.intentChooseImg(),
					Constants.IMAGE_SELECT);
			break;
		}
	}

}
