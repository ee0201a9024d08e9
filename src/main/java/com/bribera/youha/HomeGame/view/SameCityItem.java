/*
 * A grid cell that inflates item_samecity into itself and fills it from one SameCityInfo. The
 * avatar is loaded from the info's picture path appended to a fixed image host, with all_default
 * as the placeholder, and the user name is shown. Tapping the avatar opens PersonalCenterActivity
 * with that user's id. The distance and age views are looked up but keep whatever the layout gives
 * them.
 */
package com.bribera.youha.HomeGame.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.HomeGame.data.SameCityInfo;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.util.ImageLoaderUtils;

public class SameCityItem extends RelativeLayout {
	/**
	 * Kept separately because the image loader and startActivity are called on an Activity, not
	 * just on the view's context.
	 */
	private Activity mActivity;
	private TextView tvName ;
	private TextView tvDistance ;
	private TextView tAge; 
	
	private ImageView ivAvatar ;
	public SameCityItem(Activity activity,SameCityInfo info) {
		super(activity);
		this.mActivity=activity;
		initView(info);
	}
	
	
	
	
	private void initView(final SameCityInfo info){
		View view=LayoutInflater.from(getContext()).inflate(R.layout.item_samecity, this,true);
		ivAvatar =(ImageView)view.findViewById(R.id.iv_pic);
		tvName=(TextView)view.findViewById(R.id.tv_name);
		tvDistance=(TextView)view.findViewById(R.id.tv_distance);
		tAge=(TextView)view.findViewById(R.id.tv_age);
		ImageLoaderUtils.initImage(mActivity, "http://img.app.example/yoha/file/"+info.getPic(),
				ivAvatar, R.drawable.all_default);
		tvName.setText(info.getUsername());
		ivAvatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mActivity,PersonalCenterActivity.class);
				intent.putExtra("userId", info.getId());
				mActivity.startActivity(intent);
			}
		});
	
	}
}
