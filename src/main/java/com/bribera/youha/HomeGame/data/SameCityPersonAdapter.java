/*
 * Fills a grid of WideCityInfo people, each cell showing a picture, a username and a distance. The
 * caller supplies the screen width through setScreenwidth and the list through setData. getView
 * then sizes every picture from that width so that three cells share a row, and reuses row views
 * through a holder kept as the tag.
 */
package com.bribera.youha.HomeGame.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.WideCityInfo;
import com.bribera.youha.util.ImageLoaderUtils;

import java.util.List;

public class SameCityPersonAdapter extends BaseAdapter {
	private List<WideCityInfo> mList;
	private Context mContext;
	private int screenwidth;

	public SameCityPersonAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the given list itself and redraws; with null the grid stays empty because getCount
	 * returns 0.
	 */
	public void setData(List<WideCityInfo> proList) {
		this.mList = proList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public int getScreenwidth() {
		return screenwidth;
	}

	public void setScreenwidth(int screenwidth) {
		this.screenwidth = screenwidth;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHolder;
		WideCityInfo cityInfo = mList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHoder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_samecityperson, null);
			viewHolder.iv_bg = (ImageView) convertView.findViewById(R.id.item_iv_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_tv_samecity_name);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.item_tv_samecity_distance);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHoder) convertView.getTag();
		}
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) viewHolder.iv_bg.getLayoutParams();
		viewHolder.iv_bg.getLayoutParams();
		// The picture's height is a third of the screen width less 10 px, using integer division:
		// a 1080 px screen gives (1080 - 10) / 3 = 356. The width stays 0 until setScreenwidth is
		// called, so it must be set before rows are laid out.
		lParams.height = (getScreenwidth() - 10) / 3;
		viewHolder.iv_bg.setLayoutParams(lParams);
		ImageLoaderUtils.initImage(mContext,"http://img.test.server.example/files/" + cityInfo.pic + "@500w_500h_1e_1c_75Q.jpg",viewHolder.iv_bg,R.drawable.image_back);
		viewHolder.tv_name.setText(cityInfo.username);
		// Appending to a StringBuilder turns distance into the text that is shown.
		viewHolder.tv_distance.setText(new StringBuilder().append(cityInfo.distance).toString());
		return convertView;
	}
	
	public class ViewHoder{
		TextView tv_name;
		TextView tv_distance;
		ImageView iv_bg;
	}
}
