/*
 * Binds a list of system messages to rows that show the message text and how long ago it was
 * created. setData swaps in a new list and refreshes the list view. getView recycles row views
 * through a ViewHolder kept in the view tag, parses each item's creation timestamp and turns it
 * into relative text with getTimeElapse.
 */
package com.bribera.youha.HomeMessage.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.MessageSystemInfo;
import com.bribera.youha.constant.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageSystemAdapter extends BaseAdapter {

	// ---定义变量---

	private List<MessageSystemInfo> mInfoList;
	private LayoutInflater mInflater;
	private Context mContext;

	// ---构造函数---
	public MessageSystemAdapter(Context context) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list reference as is; passing null makes getCount report 0 rows.
	 */
	public void setData(List<MessageSystemInfo> result) {
		mInfoList = result;
		notifyDataSetChanged();
	}

	// ---返回列表的长度---
	@Override
	public int getCount() {
		return (mInfoList != null) ? mInfoList.size() : 0;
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
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its two text views are cached in the tag once; recycled rows
		// reuse the cached lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_message_system, parent, false);
			viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MessageSystemInfo info = mInfoList.get(position);
		
		viewHolder.tvContent.setText(info.comment);
		try {
			// The pattern is read in the device's default time zone; a timestamp in another format
			// throws, and the catch skips setting the time text for this row.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			Date createDate = df.parse(info.createtime);
			// Date gives milliseconds and getTimeElapse works in seconds, so dividing by 1000 puts
			// both on the same unit.
			long createTime = createDate.getTime()/1000;
			viewHolder.tvTime.setText(getTimeElapse(createTime));
		
		} catch (Exception e) {
		}

		return convertView;

	}


	// createTime in seconds; returns a relative time text
	public String getTimeElapse(long createTime){
		
		long nowTime = new Date().getTime()/1000;
		long elapsedTime = nowTime - createTime;
		// Thresholds from Constants are tested in ascending order, and the first bound the elapsed
		// time falls under picks the text. For example, if seconds_of_1minute is 60 and 150 is
		// below seconds_of_30minutes, 150 / 60 gives 2 and the text is 2分钟前. A creation time in
		// the future gives a negative elapsed time and lands on the first branch.
		return elapsedTime < Constants.seconds_of_1minute ? "刚刚"
		        : elapsedTime < Constants.seconds_of_30minutes ? elapsedTime / Constants.seconds_of_1minute + "分钟前"
		                : elapsedTime < Constants.seconds_of_1hour ? "半小时前"
		                        : elapsedTime < Constants.seconds_of_1day ? elapsedTime / Constants.seconds_of_1hour + "小时前"
		                                : elapsedTime < Constants.seconds_of_15days ? elapsedTime / Constants.seconds_of_1day + "天前"
		                                        : elapsedTime < Constants.seconds_of_30days ? "半个月前"
		                                                : elapsedTime < Constants.seconds_of_6months ? elapsedTime / Constants.seconds_of_30days + "月前"
		                                                        : elapsedTime < Constants.seconds_of_1year ? "半年前"
		                                                                : elapsedTime >= Constants.seconds_of_1year ? elapsedTime / Constants.seconds_of_1year
		                                                                        + "年前"
		                                                                        : "";
	}
	public class ViewHolder {
		private TextView tvTime;
		private TextView tvContent;
	}

}
