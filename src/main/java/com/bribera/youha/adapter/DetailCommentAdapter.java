/*
 * Draws one row per comment. Each row shows an avatar loaded from the image host path plus the
 * comment's pic, with the man icon passed as the default. It also shows the username, the time
 * string and the content. The content is passed through SmileUtils.getSmiledText, and replies get
 * a coloured prefix naming the user being answered.
 */
package com.bribera.youha.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.CommentListInfo;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.util.SmileUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

public class DetailCommentAdapter extends BaseAdapter {

	private Context context;
	private List<CommentListInfo> commentList;

	public DetailCommentAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CommentListInfo> proList) {
		commentList = proList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList != null ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public class ViewHolder {
		CircleImageView civ_icon;
		TextView tv_user_name;
		TextView tv_content;
		TextView tv_time;
		TextView tv_lines;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		final CommentListInfo commentInfo = commentList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_comment, null);
			viewHolder.civ_icon = (CircleImageView) convertView
					.findViewById(R.id.item_circleiv);
			viewHolder.tv_user_name = (TextView) convertView
					.findViewById(R.id.item_tv_username);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.item_tv_content);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.item_tv_time);
			viewHolder.tv_lines = (TextView) convertView
					.findViewById(R.id.lines);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// INVISIBLE hides the divider on every row while keeping its space in the layout.
		viewHolder.tv_lines.setVisibility(View.INVISIBLE);

		ImageLoaderUtils.initImage(context,
				"http://img.test.service-host.example/yoha/file/" + commentInfo.pic,
				viewHolder.civ_icon, R.drawable.app_icon_man);
		viewHolder.tv_user_name.setText(commentInfo.username);

		Spannable span;

		// 回复他人的评论前面加上“回复 用户名 :”
		if (commentInfo.replyUserId == 0) {
			span = SmileUtils.getSmiledText(context, commentInfo.content);
		} else {
			// Html.fromHtml turns the font tags into colour spans: the reply word in grey, then
			// the replied-to name and colon in pink, then the content. The empty black font tag
			// adds no text. The styled result goes through SmileUtils as well.
			span = SmileUtils
					.getSmiledText(
							context,
							(Html.fromHtml("<font color=#808080> 回复 </font>"
									+ "<font color=#F86D82 >"
									+ commentInfo.replyUsername
									+ " : </font>"
									+ "<font color=black>" + "</font>"
									+ commentInfo.content)));
		}
		// BufferType.SPANNABLE keeps the colour and other spans in the TextView.
		viewHolder.tv_content.setText(span, TextView.BufferType.SPANNABLE);
		viewHolder.tv_time.setText(commentInfo.createtimeStr);

		return convertView;
	}
}
