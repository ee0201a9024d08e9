/*
 * Binds FansInfo records to rows of the fans list, using the same row layout and view ids as the
 * followed-users list, and opens a fan's personal page when the avatar is tapped. setData swaps
 * the list and redraws. getView recycles rows through a ViewHolder kept in the row's tag and fills
 * the badge, texts and avatar from the record at that position.
 */
package com.bribera.youha.HomeTrend.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.HomeTrend.view.MyFansActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.bean.FansInfo;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

/**
 * 粉丝的适配器
 */
public class FansListViewAdapter extends BaseAdapter {

	private MyFansActivity mContext;
	private List< FansInfo > arrayList;

	/**
	 * The context must be a MyFansActivity; any other Context fails this cast with a
	 * ClassCastException.
	 */
	public FansListViewAdapter(Context context) {
		this.mContext = ( MyFansActivity ) context;
	}

	public void setData(List< FansInfo > proList) {
		this.arrayList = proList;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		CircleImageView civ_icon;
		TextView tv_user_name;
		TextView tvAge;
		TextView tvContent;
		TextView tvTime;
		RelativeLayout mRelativeLayout;
	}

	@Override
	public int getCount() {
		return arrayList != null ? arrayList.size() : 0;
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
	// A local for each call, so each row's click listener captures its own record rather than a
	// shared field.
	FansInfo fansInfo = arrayList .get(position);  //粉丝的item
	ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_attention,
					null);
			viewHolder.civ_icon = ( CircleImageView ) convertView
					.findViewById(R.id.item_iv_icon);
			viewHolder.tv_user_name = ( TextView ) convertView
					.findViewById(R.id.item_tv_atten_username);
			viewHolder.tvAge = ( TextView ) convertView.findViewById(R.id.tv_age);
			viewHolder.mRelativeLayout = ( RelativeLayout ) convertView.findViewById(R.id.re_all);
			viewHolder.tvContent = ( TextView ) convertView.findViewById(R.id.tv_content);
			viewHolder.tvTime = ( TextView ) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ( ViewHolder ) convertView.getTag();
		}
		// Sex 0 selects the male badge background; every other value selects the female one.
		if (fansInfo.sex == 0) {
			viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_man);
		} else {
			viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_woman);
		}
		viewHolder.tvAge.setText(String.valueOf(fansInfo.age));
		viewHolder.tvContent.setText(fansInfo.feedDesc);
		viewHolder.tvTime.setText(fansInfo.feedTime);
		// The avatar URL is the image-server prefix followed by the record's pic name.
		ImageLoaderUtils.initImage(mContext, "http://img.test.example/yoha/file/" + fansInfo.pic, viewHolder.civ_icon, R.drawable.app_icon_man);
		viewHolder.tv_user_name.setText(fansInfo.username);

		// Rebinding a recycled row replaces its listener, so a tap opens the fansUserId of the
		// record now shown, sent under the key "userId".
		viewHolder.civ_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer fansId = fansInfo.fansUserId;
				Intent intent = new Intent(mContext, PersonalCenterActivity.class);
				intent.putExtra("userId",fansId);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}


}
