/*
 * Builds one comment row of a feed detail's comment list from a CommentListInfo. It inflates the
 * row layout, fills in avatar, name, content and time, and wires two taps. When the comment's own
 * author taps the row, a one-entry action sheet opens and its choice sends a delete request.
 * Anyone else's tap goes to the static new-comment listener as a reply target. Both static
 * listeners are shared by every row, so they must be set before any row is tapped.
 */
package com.bribera.youha.HomeTrend.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.CommentListInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.ActionSheet;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.util.SmileUtils;
import com.bribera.youha.util.StringUtils;
import com.bribera.youha.view.CircleImageView;

import org.json.JSONObject;

/**
 * The row is its own ActionSheet item listener, so the sheet's choice arrives in onClick(int).
 */
public class DynamicDetailItem extends RelativeLayout implements
		com.bribera.youha.style.ActionSheet.OnSheetItemClickListener {
	Activity mActivity;
	LinearLayout mLinerLayout;
	CommentListInfo mInfo;
	CircleImageView civ_icon;
	RelativeLayout mReLayout;
	TextView tv_user_name;
	TextView tv_content;
	TextView tv_time;
	TextView tv_lines;
	private Integer mFeedUserId;
	/**
	 * Set only on the author's tap, right before the sheet opens, so onClick(int) can read it
	 * later.
	 */
	private int commentId;//用于删除评论的id
	private int commentItem;

	public DynamicDetailItem(Activity context, LinearLayout layout,
							 CommentListInfo info, Integer feedUserId) {
		super(context);
		mActivity = context;
		mLinerLayout = layout;
		mInfo = info;
		mFeedUserId = feedUserId;

		// initView reads mInfo and mActivity, so both must be assigned before this call.
		initView();
	}

	/**
	 * Sheet entries, added in array order.
	 */
	final String[] items = new String[] { "删除" };

	/**
	 * Static fields hold one listener for all rows, and the most recent setter wins.
	 */
	public static InterfaceNewCommmontListener mInterfaceNewCommmontListener;
	public static InterfaceDeletePingLunListener mInterfaceDeletePingLunListener;
	public static void setNewCommontListener(
			InterfaceNewCommmontListener mListener) {
		mInterfaceNewCommmontListener = mListener;
	}

	public static void setDeletePingLunListener(
			InterfaceDeletePingLunListener mListener) {
		mInterfaceDeletePingLunListener = mListener;
	}

	private void initView() {
		// With attachToRoot true the layout's children join this row, and the lookups below search
		// them.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_listview_comment, this, true);

		civ_icon = (CircleImageView) view.findViewById(R.id.item_circleiv);
		tv_user_name = (TextView) view.findViewById(R.id.item_tv_username);
		tv_content = (TextView) view.findViewById(R.id.item_tv_content);
		tv_time = (TextView) view.findViewById(R.id.item_tv_time);
		tv_lines = (TextView) view.findViewById(R.id.lines);
		mReLayout = (RelativeLayout) view.findViewById(R.id.re_layout);

		// A pic equal to "-999" shows the bundled avatar directly. Any other value is appended to
		// a fixed image base path, with the same drawable as placeholder.
		if (StringUtils.equals("-999",mInfo.pic))
			civ_icon.setImageDrawable(getResources().getDrawable(R.drawable.app_icon_man));
		else
			ImageLoaderUtils.initImage(mActivity, "http://img.test.backend.example/yoha/file/"+mInfo.pic, civ_icon, R.drawable.app_icon_man);
		tv_user_name.setText(mInfo.username);
		// For a nonzero replyUserId, a grey reply label and the highlighted replied-to name are
		// prepended as HTML, and SmileUtils turns the result into a spannable.
		if (!mInfo.replyUserId.equals(0)) {
			Spannable span = SmileUtils.getSmiledText(mActivity,
					mInfo.replyUserId==0?mInfo.content:Html.fromHtml("<font color=#808080> 回复 </font><font color=#F86D82 >"+htmlText(mInfo.replyUsername)+" : </font>" +
							"<font color=black></font>"+htmlText(mInfo.content)));
			// 设置内容
			tv_content.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			tv_content.setText(mInfo.content);
		}

		tv_time.setText(mInfo.createtimeStr);

		mReLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// equals compares the boxed ids by value, not by reference.
					if (mInfo.userId.equals(UserInfoManger.getInstance().getId())) {
						commentId = mInfo.id;
						showDeleteCommentMenu();
					}else{
						mInterfaceNewCommmontListener.onNewCommont(mInfo.userId, mInfo.feedId,mInfo.username);
					}
			}
		});

		civ_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every username except this fixed one opens the profile screen, with the
				// commenter's id as the "userId" extra.
				if (!StringUtils.equals(mInfo.username, "官方助手")){
					Intent intent = new Intent(mActivity, PersonalCenterActivity.class);
					intent.putExtra("userId",mInfo.userId);
					mActivity.startActivity(intent);
				}
			}
		});
	}
	/**
	 * String.valueOf turns null into "null", and escaping keeps names and content from adding tags
	 * to the Html.fromHtml markup.
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * The back key does not close the sheet, but a touch outside it does.
	 */
	private void showDeleteCommentMenu(){
		ActionSheet actionSheet = new ActionSheet(mActivity).builder()
				.setCancelable(false).setCanceledOnTouchOutside(true);
		for (int i = 0; i < items.length; i++) {
			actionSheet.addSheetItem(items[i], ActionSheet.SheetItemColor.Blue,
					DynamicDetailItem.this);
		}
		actionSheet.show();
	}
	@Override
	public void onClick(int which) {
		// Only which == 1 starts a delete; any other value does nothing.
		switch (which) {
			case 1:
				deleteComment(commentId);
				break;

		}
		
	}
	/**
	 * 删除评论
	 */
	private void deleteComment(Integer id) {
		RequestParams params = new RequestParams();
		// userId Integer Y 用户id
		params.put("userId", UserInfoManger.getInstance().getId());

		// token String Y 当前用户token
		params.put("token", UserInfoManger.getInstance().getToken());

		// id Integer Y 评论id
		params.put("id", id);

		String api = "http://www.backend.example/api/feed/delete-comment";

		// The reply is handled in a callback. Only success true notifies the listener, and a
		// missing or non-boolean success key is caught and ignored.
		PostServer.getServer(api, params, mActivity,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							if (result.getBoolean("success")) {
								mInterfaceDeletePingLunListener
										.onDeleteCommentSuccess();
							}
						} catch (Exception e) {
						}
					}
				}, null);
	}

	public interface InterfaceNewCommmontListener {
		void onNewCommont(int userId, int feedId,String username);
	}

	/**
	 * Receives no comment id, so the receiver must refresh the list itself.
	 */
	public interface InterfaceDeletePingLunListener {
		void onDeleteCommentSuccess();
	}
}
