/*
 * Binds a list of SameCityInfo records into item_samecity rows, each showing a round avatar, name,
 * distance, an age badge and a last-active time. setData stores the list and triggers a redraw,
 * and getCount and getView both read that same list. A ViewHolder kept as the row's tag lets
 * recycled rows skip the view lookups. Tapping an avatar opens the person's page for a logged-in
 * user and the registration screen otherwise.
 */
package com.bribera.youha.HomeGame.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.base.Global;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.util.ImageLoaderUtils;

import java.util.List;

public class HomeSameCityAdapter extends BaseAdapter {
	private List<SameCityInfo> mInfoList;
	private Context mContext;
	private LayoutInflater mInflater;
	public HomeSameCityAdapter(Context mContext){
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it appear on the next
	 * redraw; passing null makes getCount report 0.
	 */
	public void setData(List<SameCityInfo> infoList){
		this.mInfoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfoList != null ? mInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mInfoList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are cached in a new holder; otherwise the holder stored as the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_samecity, null);
			viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
			viewHolder.tvTimew = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SameCityInfo info = mInfoList.get(position);
		ImageLoaderUtils.initRoundImage(mContext, "http://img.test.server.example/files/" + info.getPic(), viewHolder.ivAvatar, R.drawable.app_icon_man);
		viewHolder.tvName.setText(info.getUsername());
		viewHolder.tvDistance.setText(info.getDistance());
		// Sex 0 picks the male badge background, and every other value picks the female one.
		if(info.getSex() == 0){
			viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_man);
		}else{
			viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_woman);
		}
		viewHolder.tvAge.setText(String.valueOf(info.getAge()));
		viewHolder.tvTimew.setText(info.lastActiveTimeStr);
		viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing happens unless Global.allowClick() returns true; the listener captures
				// this row's info, so each bind gives a recycled row a listener for its current
				// person.
				if(Global.allowClick()) {
					if(UserInfoManger.getInstance().ismIsLogin()) {
						Intent intent = new Intent(mContext, PersonalCenterActivity.class);
						intent.putExtra("userId", info.getId());
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, Register1Activity.class);
						mContext.startActivity(intent);
					}
				}
			}
		});
		return convertView;
	}

	public class ViewHolder{
		 private ImageView ivAvatar;
		 private TextView tvName;
		 private TextView tvDistance;
		 TextView tvAge;
		 private TextView tvTimew;
	}
}
