/*
 * Fills a grid of received gifts. Each cell loads the gift's picture from the image host path plus
 * its pic, with the man icon as the default, and shows how many of that gift there are.
 */
package com.bribera.youha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.GetGiftInfo;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

public class GiftGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<GetGiftInfo> list;

	public GiftGridViewAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<GetGiftInfo> proList) {
		list = proList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * Always null; cells are reached only through the list given to setData.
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		final GetGiftInfo getGiftInfo = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_gift_num, null);
			viewHolder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.item_gift_iv_icon);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.item_gift_tv_num);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderUtils.initImage(context, "http://img.test.service-host.example/yoha/file/"
				+ getGiftInfo.pic, viewHolder.iv_icon, R.drawable.app_icon_man);
		// Prefixing "" makes a String; passing the bare int count to setText would be taken as a
		// string resource id.
		viewHolder.tv_num.setText("" + getGiftInfo.giftCount);
		return convertView;
	}

	public class ViewHolder {
		CircleImageView iv_icon;
		TextView tv_num;
	}
}
