/*
 * Builds one removable picture tile. The constructor inflates the item layout into the tile
 * itself, tags the picture view with its image path and starts loading that image at screen size.
 * It then wires the delete icon to report the tile's position through one listener. That listener
 * is kept in a static field, so every tile reports to whichever listener was registered last.
 */
package com.bribera.youha.PhotoWall;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribera.youha.R;

public class ReleaseTrendItem extends RelativeLayout{
	private Activity mActivity;
	private ImageView mIvPic;
	private ImageView mIvDelete;
	
	public interface InterfaceDeletePicListener {
		void onDeletePicSuccess(int mPosition);
	}
	
	/**
	 * Static, so it is shared by all tiles; it must be set before any delete icon is tapped,
	 * because the click handler calls it directly.
	 */
	public static InterfaceDeletePicListener mInterfaceDeletePicListener;
	public static void setDeletePicListener( InterfaceDeletePicListener mListener) {
		mInterfaceDeletePicListener = mListener;
	}
	
	
	public ReleaseTrendItem(Activity activity,int position, String imageUrl) {
		super(activity);
		mActivity = activity;
		initView(position, imageUrl);
	}

	private void initView(int mPosition, String mImageUrl) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_release_trend_item,
				this, true);
		mIvPic = (ImageView) view.findViewById(R.id.iv_pic);
		mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
		mIvPic.setTag(mImageUrl);
		new SDCardImageLoader(ScreenUtils.getScreenW(),ScreenUtils.getScreenH()).loadImage(3, mImageUrl, mIvPic);

		mIvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The position captured at construction is reported, so a tile keeps the index it
				// was built with even if other tiles are removed afterwards.
				mInterfaceDeletePicListener.onDeletePicSuccess(mPosition);
			}
		});
	}
}
