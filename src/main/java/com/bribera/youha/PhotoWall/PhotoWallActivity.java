/*
 * Lets the user pick up to eight images from the device gallery and sends their paths back to
 * ReleaseTrendsActivity. onCreate reads every image path, newest first, into a list shown by a
 * grid adapter. Each cell's checkbox adds its path to or removes it from mSelected, which the
 * confirm button sends as an extra.
 */
package com.bribera.youha.PhotoWall;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.bribera.youha.HomeTrend.view.ReleaseTrendsActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片，选好的路径交回发布动态页面
 */
public class PhotoWallActivity extends BaseActivity implements View.OnClickListener {
	private static final int MAX_COUNT = 8; // 发布动态最多8张图片
	/**
	 * Every image path on external storage, newest first.
	 */
	private List<String> mPaths = new ArrayList<String>();
	/**
	 * Selected paths in the order they were checked, sent as they are on confirm.
	 */
	private ArrayList<String> mSelected = new ArrayList<String>();
	private SDCardImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		// Screen size must be set before the loader below is built from it.
		ScreenUtils.initScreen(this);
		mImageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
		// Only the file path column is read, sorted by last modification time, newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves an empty grid; the cursor is closed once all rows are read.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
		((GridView) findViewById(R.id.photo_wall_grid)).setAdapter(new PhotoWallAdapter());
		findViewById(R.id.topbar_right_btn).setOnClickListener(this);
	}

	/**
	 * 确定：通过 onNewIntent 把路径交回正在运行的 ReleaseTrendsActivity
	 */
	@Override
	public void onClick(View v) {
		// Confirming with no selection only shows a toast.
		if (mSelected.isEmpty()) {
			Utility.showToast(this, "请选择图片");
			return;
		}
		Intent intent = new Intent(this, ReleaseTrendsActivity.class);
		// CLEAR_TOP with SINGLE_TOP sends the paths to a ReleaseTrendsActivity already running in
		// the task through onNewIntent, instead of starting a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("code", 100);
		intent.putStringArrayListExtra("paths", mSelected);
		startActivity(intent);
		finish();
	}

	private class PhotoWallAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoWallActivity.this).inflate(
						R.layout.photo_wall_item, parent, false);
			}
			final String path = mPaths.get(position);
			ImageView photo = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
			photo.setTag(path);
			mImageLoader.loadImage(4, path, photo);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
			// The listener is removed before setting the state, so restoring a recycled checkbox
			// does not fire the previous row's listener and change the selection.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(mSelected.contains(path));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// With 8 already selected, checking a ninth flips it back and shows a toast;
					// that flip calls this listener again with false, and removing a path not in
					// the list changes nothing.
					if (!isChecked) {
						mSelected.remove(path);
					} else if (mSelected.size() < MAX_COUNT) {
						mSelected.add(path);
					} else {
						buttonView.setChecked(false);
						Utility.showToast(PhotoWallActivity.this, "最多可添加8张图片。");
					}
				}
			});
			return convertView;
		}
	}
}
