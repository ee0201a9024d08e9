/*
 * A gift tile that inflates its own layout into itself and shows one gift's picture with a
 * name-and-count caption; setInfo must be called after construction to fill it.
 */
package com.bribera.youha.HomeTrend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.util.ImageLoaderUtils;

/**
 * 个人中心礼物墙
 * 
 */
public class PersonCenterGift extends RelativeLayout {

	private TextView mTvGift;
	private ImageView mIvGift;
	private Context mContext;

	public PersonCenterGift(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_personcentergift, this, true);
		mIvGift = (ImageView) view.findViewById(R.id.iv_gift);
		mTvGift = (TextView) view.findViewById(R.id.tv_gift);

	}

	public void setInfo(String giftName, int giftNumber, String uri) {
		// The caption joins name and count with a literal x, so name "Rose" and count 3 give
		// "Rosex3". The picture is loaded from the image host path plus uri, with image_back as
		// the placeholder.
		mTvGift.setText(giftName + "x" + giftNumber);
		ImageLoaderUtils.initImage(mContext,"http://img.app-server.example/yoha/file/" + uri, mIvGift,R.drawable.image_back);
	}

}
