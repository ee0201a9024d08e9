/*
 * Lists game-centre entries using the row layout of the user list. Each row shows the inviting
 * user's picture from the image host, with the man icon as the default. It also shows the title,
 * the message, the creation time and a type label. The type label is in a view that is normally
 * hidden and is turned on here.
 */
package com.bribera.youha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.GameCenterInfo;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

public class GameCenterAdapter extends BaseAdapter {
	private Context mContext;
	private List<GameCenterInfo> mList;

	public GameCenterAdapter(Context context) {
		this.mContext = context;

	}

	public void setData(List<GameCenterInfo> proList) {
		this.mList = proList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Always null; rows are reached only through the list given to setData.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder mHolder;
		GameCenterInfo gameCenterInfo= mList.get(position);
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_listview_user, null);
			mHolder.iv_userIcon = (CircleImageView) convertView.findViewById(R.id.item_circleiv);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.item_tv_username);
			mHolder.tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
			mHolder.tv_invite = (TextView) convertView.findViewById(R.id.item_send_get);
			// Made visible once, when the row is inflated; recycled rows keep it visible because
			// nothing here hides it again.
			mHolder.tv_invite.setVisibility(View.VISIBLE);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderUtils.initImage(mContext, "http://img.test.service-host.example/yoha/file/" + gameCenterInfo.inviteUserPic, mHolder.iv_userIcon, R.drawable.app_icon_man);
		mHolder.tv_title.setText(gameCenterInfo.title);
		mHolder.tv_content.setText(gameCenterInfo.message);
		mHolder.tv_time.setText(gameCenterInfo.createTimeStr);
		// The type string fills the label that the layout names for send and get.
		mHolder.tv_invite.setText(gameCenterInfo.typeStr);
		return convertView;
	}

	public class ViewHolder {
		CircleImageView iv_userIcon;
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
		TextView tv_invite;
	}
}
