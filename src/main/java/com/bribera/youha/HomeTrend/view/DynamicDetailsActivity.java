/*
 * Shows one feed post with its author, images, like state and comment list, and lets the viewer
 * add comments, reply to a comment, or delete their own post. onCreate binds the views and reads
 * the feed ID, publisher ID, list position and image URLs from the intent extras. Every onResume
 * then sends two independent requests, one for the post and one for its comments, and their
 * callbacks fill the header and rebuild the comment rows. Comment rows call back through the
 * delete and reply listeners, and a successful send posts a message to the handler, which fetches
 * the comments again.
 */
package com.bribera.youha.HomeTrend.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeTrend.data.TrendSeverDataManager;
import com.bribera.youha.R;
import com.bribera.youha.adapter.TrendsImageAdapter;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.CommentListInfo;
import com.bribera.youha.bean.ListFeedInfo;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.ActionSheet;
import com.bribera.youha.style.LoadingDialog;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.util.StringUtils;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Serves as click listener for its own views, as ActionSheet item listener for the delete menu,
 * and as the static listener target of every DynamicDetailItem it creates.
 */
public class DynamicDetailsActivity extends BaseActivity implements DynamicDetailItem.InterfaceDeletePingLunListener, View.OnClickListener, DynamicDetailItem.InterfaceNewCommmontListener, ActionSheet.OnSheetItemClickListener {

	
	private ViewPager iv_pic;// 图片
	private Dialog dialog;
	
	private LinearLayout mLinerItem,mLinerBottom;
	private EditText mEdCommonText;
	private ScrollView mScrollView;
	private CircleImageView civ_userIcon;// 用户头像
	
	private TextView tv_commentNum,mTvSendContent,mTvDistance;// 评论数量
	private TextView tv_content;// 分享的内容
	private TextView tv_LikeNum;// 点赞数量
	private TextView tv_userName;// 用户的昵称
	private TextView tv_time;// 发送时间
	private RelativeLayout personal_rlLayout;//用户信息的容器
	
	private TrendsImageAdapter mImageAdapter;
	
	/**
	 * The image URLs come from the intent and not from the feed response, so the pager shows
	 * exactly what the previous screen passed in.
	 */
	private ArrayList<String> mImageUrlList;

	private List<ImageView> bom_Images;// 底部导航的ImageView
	/**
	 * Collects comment pages and is cleared only when a response arrives while startIndex is 0.
	 */
	private List<CommentListInfo> commentList = new ArrayList<CommentListInfo>();//评论总集合
	private boolean isRequestData = true;
	/**
	 * Set from the intent, but onNewCommont overwrites it with the feed ID that a tapped comment
	 * reports, and every later request sends the new value.
	 */
	private Integer feedId;// 当前动态ID
	/**
	 * Both paging values go out with the feed and comment requests; startIndex is never changed in
	 * this class, so each fetch replaces the whole list with up to 100 comments.
	 */
	private int startIndex = 0;
	private int pageSize = 100;
	final String[] items = { "删除" }; // 删除动态的菜单栏的文字
	private ListFeedInfo feedInfo;// 动态信息
	private Integer mUserId;// 发布者ID
	/**
	 * mPosition falls back to -1 when the extra is absent and is handed to TrendSeverDataManager
	 * after a comment is sent; mReplyUserId stays 0 until a comment row asks for a reply.
	 */
	private int mPosition,mReplyUserId;// 位置
	private Integer mFeedUserId;//动态的用户ID
	private ImageView mIvRight;
	/**
	 * Indexed in step with bom_Images and bom_pic_pressed, so index i in each array refers to the
	 * same button.
	 */
	private int[] bom_pic_default = // 底部导航没点击之前的图标
	{ R.drawable.all_pl_icon_11, R.drawable.all_dz_icon_14 };
	private int[] bom_pic_pressed = // 底部导航点击之后的图标
	{ R.drawable.all_pl_icon_03, R.drawable.all_dz_icon_03 };

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_details);
		// initView must run first, because getIntentData changes mIvRight's visibility and
		// btnClick attaches a listener to personal_rlLayout.
		initView();//初始化控件
		getIntentData();//获取传递过来的动态ID和用户信息
		initBottomImageView();//初始化底部导航的ImageView 
		btnClick();//控件监听
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so coming back from another screen refreshes both the comments and
		// the post; the two responses may arrive in either order.
		getCommentList();//获取评论数据
		getFeedInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    /**
     * 删除动态菜单
     */
	private void showDeleteTrendMenu() {
		ActionSheet actionSheet = new ActionSheet(this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
	// Every entry in items shares this activity as its listener, and onClick(int) receives the
	// index of the chosen entry.
	for (int i = 0; i < items.length; i++) {
		actionSheet.addSheetItem(items[i], ActionSheet.SheetItemColor.Blue, this);
	}
	actionSheet.show();
	}
	
	/**
	 * 初始化控件 
	 */
	private void initView() {
		mLinerItem = (LinearLayout) findViewById(R.id.dynamic_detail_liner);
		mTvDistance = (TextView) findViewById(R.id.item_trends_user_distance);
		mLinerBottom = (LinearLayout)findViewById(R.id.liner_bottom);
		mTvSendContent = (TextView)findViewById(R.id.tv_send);
		mEdCommonText = (EditText)findViewById(R.id.ed_pinglun);
		mScrollView = (ScrollView)findViewById(R.id.scrollview);
		tv_commentNum = (TextView) findViewById(R.id.tv_pinglun);
		tv_content = (TextView) findViewById(R.id.item_trends_tv_content);
		tv_LikeNum = (TextView) findViewById(R.id.tv_like);
		iv_pic = (ViewPager) findViewById(R.id.dynamic_detail_iv_pic);

		civ_userIcon = (CircleImageView) findViewById(R.id.dynamic_civ_user_icon);
		tv_userName = (TextView) findViewById(R.id.dynamic_tv_user_name);
		tv_time = (TextView) findViewById(R.id.dynamic_tv_time);
		personal_rlLayout = (RelativeLayout) findViewById(R.id.dynamic_rl_user_Info);
		
		mIvRight = (ImageView)findViewById(R.id.tv_right);
		mIvRight.setOnClickListener(this);
		mTvSendContent.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
		// A zero-size UNSPECIFIED spec lets the bottom bar report its natural height before any
		// layout pass has run.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		//测量此view
		mLinerBottom.measure(w, h);
		//获取此view的高度
		int height = mLinerBottom.getMeasuredHeight() + 20;
		
		// The comment container gets a bottom margin equal to the bar's height plus 20 pixels, so
		// a 100-pixel bar gives a 120-pixel margin and the last comment row is not covered by the
		// input bar.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,0,0,height);
		mLinerItem.setLayoutParams(lp);
	}

	/**
	 * 接收传递过来的动态ID和用户信息
	 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			feedId = bundle.getInt("feedId");
			mUserId = bundle.getInt("userId");
			// A missing position gives -1, while getInt without a default returns 0 for a missing
			// feedId or userId.
			mPosition = bundle.getInt("position", -1);
			mImageUrlList = bundle.getStringArrayList("image");
		}
		// The delete button appears only when the publisher ID from the intent equals the
		// logged-in user's ID; Integer.equals compares values, not references.
		if (mUserId.equals(UserInfoManger.getInstance().getId())) {
			mIvRight.setVisibility(View.VISIBLE);
		}else {
			mIvRight.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取动态的数据
	 */
	private void getFeedInfo() {
		RequestParams params = new RequestParams();
		params.put("feedId", feedId);
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("lng", UserInfoManger.getInstance().getmLng());
		params.put("lat", UserInfoManger.getInstance().getmLat());
		params.put("sex", UserInfoManger.getInstance().getSex());
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		// The final null argument means no loading dialog is tied to this request, unlike the one
		// in sendMessage.
		PostServer.getServer("http://www.api-host.example/api/feed/feedinfo", params, this,
				new PostServerInterface() {
					@Override
					public void getResult(JSONObject result) {
						try {
							// When success is false the server's info message is shown; any
							// exception while parsing is caught and leaves the header unfilled.
							if (!result.getBoolean("success")) {// 是否请求成功
								mToast(result.getString("info"));
							} else if (result.getBoolean("success")) {//否则请求成功
								//获取动态的用户ID
								JSONObject object = result.getJSONObject("feed");
								mFeedUserId = object.getInt("userId");
								Gson gson = new Gson();
								// The whole feed object is deserialized into ListFeedInfo, and
								// fillData reads it, so fillData must run only after this
								// assignment.
								feedInfo = gson.fromJson(result.getJSONObject("feed").toString(), new TypeToken<ListFeedInfo>() {
												}.getType());
								fillData();// 更新UI界面
							}
						} catch (Exception e) {
						}
					}
				}, null);
	}
	 /**
     * 获取评论
     */
	private void getCommentList() {
			RequestParams params = new RequestParams();
			params.put("feedId", feedId);
			params.put("startIndex", startIndex);
			params.put("pageSize", pageSize);
			params.put("sex", UserInfoManger.getInstance().getSex());
			params.put("userId", UserInfoManger.getInstance().getId());
			ManGoHttpClient.post("http://www.api-host.example/api/feed/list-comment", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (!response.getBoolean("success")) {
							mToast(response.getString("info"));
						} else if (response.getBoolean("success")) {
							Gson gson = new Gson();
							List<CommentListInfo> oLists = gson.fromJson(response.getString("commentList"), new TypeToken<List<CommentListInfo>>() {
												}.getType());
							// At startIndex 0 the old list is cleared before adding, so a refetch
							// after a delete or a send replaces the comments instead of
							// duplicating them.
							if (startIndex == 0) {
								commentList.clear();
							}
							commentList.addAll(oLists);
							initCommont();
							}
						} catch (Exception e) {
						Log.e("hehe", "获取评论------  " + e.toString());
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// HTTP failures with a text body and with a JSON body show different toasts.
					mToast("获取失败，请重新尝试！");
					super.onFailure(statusCode, headers, responseString, throwable);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					mToast("网络连接失败，请检查网络！");
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});
		}
	/**
	 * 初始化评论的Item项
	 */
	private void initCommont() {
			// Shows the loaded count; fillData also sets this label from feedInfo.comment, so
			// whichever response lands last decides the number shown.
			tv_commentNum.setText(commentList.size()+"");
	    	if (mLinerItem.getChildCount() > 0) {
				mLinerItem.removeAllViews();
			}
	    	for (int i = 0; i < commentList.size(); i++) {
	    		Log.e("hehe", "评论大小----" + commentList.size());
	    	
				// One view per comment is rebuilt from scratch on every call, and each is given
				// the post publisher's ID, mUserId.
				DynamicDetailItem item = new DynamicDetailItem(DynamicDetailsActivity.this, mLinerItem, commentList.get(i), mUserId);
				// The listeners are set through static methods, so each loop pass assigns the same
				// activity again.
				DynamicDetailItem.setDeletePingLunListener(this);
				DynamicDetailItem.setNewCommontListener(this);
				mLinerItem.addView(item);
	    	}
	    	// After rebuilding, the view jumps to the bottom so the last rows are visible.
	    	mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
	 /**
     * 设置点击事件
     */
	private void btnClick() {
		personal_rlLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the author header opens a profile only when the post belongs to someone
				// other than the logged-in user.
				if (!mUserId.equals(UserInfoManger.getInstance().getId())) {
					Intent intent = new Intent(DynamicDetailsActivity.this,PersonalCenterActivity.class);
					intent.putExtra("userId", mUserId);
					startActivity(intent);
				}
			}
		});
	}
	 /**
     * 更新UI界面
     */
	private void fillData() {
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
		// The screen width in pixels is passed to the image adapter together with the feed ID.
		int width = wm.getDefaultDisplay().getWidth();  
		mImageAdapter = new TrendsImageAdapter(DynamicDetailsActivity.this,mImageUrlList,feedInfo.id,width);
		iv_pic.setAdapter(mImageAdapter);
		// The avatar URL is the image host prefix joined with feedInfo.pic, and all_default is the
		// placeholder.
		ImageLoaderUtils.initImage(DynamicDetailsActivity.this,"http://img.test.api-host.example/yoha/file/" + feedInfo.pic, civ_userIcon, R.drawable.all_default);
		tv_content.setText(feedInfo.content);
		tv_userName.setText(feedInfo.username);
		mTvDistance.setText(feedInfo.distance);
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// createtime must match yyyy-MM-dd HH:mm:ss and is parsed in the device time zone,
			// then cut to whole seconds for getTimeElapse; a parse failure leaves tv_time
			// unchanged.
			Date now = df.parse(feedInfo.createtime);
			long timw = now.getTime()/1000;
			tv_time.setText(getTimeElapse(timw));
		} catch (Exception e) {
			Log.e("hehe", "时间戳---"+e.toString());
		}		
		tv_commentNum.setText("" + feedInfo.comment);
		// A praiseFlag of 0 draws the plain icon and any other value draws the highlighted one;
		// both show feedInfo.praise.
		if (feedInfo.praiseFlag == 0) {
			setCancelLike(tv_LikeNum);
		}else {
			setLikeClick(tv_LikeNum);
		}
	}
	 /**
     * 关闭此Activity
     */
	@Override
	public void all_finish(View v) {
		finish();
	}
	
	/**
	 * 初始化底部导航的ImageView
	 */
	private void initBottomImageView() {
		bom_Images = new ArrayList<ImageView>();
	}
	
	/**
	 * 重置底部导航的图片使其没有被点击
	 */
	private void resetImg() {
		// Restores every button to its default icon by position, so bom_Images must not hold more
		// entries than bom_pic_default.
		for (int i = 0; i < bom_Images.size(); i++) {
			bom_Images.get(i).setImageResource(bom_pic_default[i]);
		}

	}

	/**
	 * 被点击的图片的高亮
	 * 
	 * @param i
	 */
	private void setSelect(int i) {
		// i must be a valid index into both bom_Images and bom_pic_pressed.
		bom_Images.get(i).setImageResource(bom_pic_pressed[i]);
	}
	 /**
     * 底部导航的点击事件
     * @param view
     */
	public void detailClick(View view) {
		resetImg();
		view.getId();
	}
	private void setLikeClick(TextView view) {
		// 改变Textview 内容，图片
		Resources res = getResources();       
		Drawable drawable = res.getDrawable(R.drawable.dynamic_praise_click);
		// The bounds must be set by hand, because setCompoundDrawables draws with whatever bounds
		// the drawable already has, unlike setCompoundDrawablesWithIntrinsicBounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setTextColor(res.getColor(R.color.trend_like_number));
		view.setText("" + feedInfo.praise);
		view.setCompoundDrawables(drawable, null, null, null);
		view.setCompoundDrawablePadding(10);
	}
	private void setCancelLike(TextView view) {
		// 改变Textview 内容，图片
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.dynamic_praise);
		drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setTextColor(res.getColor(R.color.trend_like));
		view.setText("" + feedInfo.praise);
		view.setCompoundDrawables(drawable, null, null, null);
		view.setCompoundDrawablePadding(10);
	}
	@Override
	public void onDeleteCommentSuccess() {
		// A deleted comment triggers a full refetch of the comments instead of removing the row
		// locally.
		getCommentList();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right://删除菜单
			showDeleteTrendMenu();
			break;
		case R.id.dynamic_detail_iv_pic://点击图片，跳转到显示图片Activity
			// Only the feed ID is passed to the image viewer, under the key mFeedId.
			Intent intent = new Intent(DynamicDetailsActivity.this,ImageShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mFeedId",feedId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.tv_send://发送评论
			sendMessage();
			break;
		default:
				break;
		}
		
	}
	/**
	 * 发送消息
	 */
	private void sendMessage() {
		final String contentStr = mEdCommonText.getEditableText().toString()+ "";
		// Nothing is sent when StringUtils.isEmpty reports the text as empty.
		if (!StringUtils.isEmpty(contentStr)) {// 判断评论是不是为空
			RequestParams mParams = new RequestParams();
			mParams.put("userId", UserInfoManger.getInstance().getId());// 用户ID
			mParams.put("token", UserInfoManger.getInstance().getToken());
			mParams.put("feedId", feedId);// 动态ID
			mParams.put("content", contentStr);// 评论内容
			mParams.put("replyUserId", mReplyUserId);// 被回复人ID
			// The same dialog is also passed to PostServer.
			dialog = new LoadingDialog(mActivty, "评论中");
			PostServer.getServer("http://www.api-host.example/api/feed/new-comment", mParams, this,new PostServerInterface() {
								@Override
								public void getResult(JSONObject result) {
									Message message = new Message();
									try {
										if (!result.getBoolean("success")) {// 是否请求成功
											mToast(result.getString("info"));
										} else {
											mEdCommonText.setText("");
											mEdCommonText.setHint("写评论");
											mReplyUserId = 0;
											Toast.makeText(getApplicationContext(),"评论成功",Toast.LENGTH_LONG).show();
											message.what = 1;
											// The refetch goes through the handler, so
											// getCommentList runs on the main thread where the
											// handler was created.
											handler.sendMessage(message);
											// Notifies the shared TrendSeverDataManager listener
											// with the position this screen was opened from, or -1
											// if none was passed.
											TrendSeverDataManager.getGlobalInstance().mSendCommentListener.sendCommentDataSuccess(mPosition);
										}
									} catch (Exception e) {
									}
									// The dialog is dismissed after every result, whether the send
									// succeeded or not.
									dialog.dismiss();
								}
							}, dialog);
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled there; what 1 fetches the comments again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //图片太大无法上传
				mToast("图片太大无法上传~");
				break;
			case 1:
				getCommentList();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Turns a creation time in epoch seconds into a relative label. The elapsed seconds are
	 * compared against rising thresholds, and the first threshold not yet reached picks the
	 * bucket. Integer division truncates, so an elapsed time just under three times
	 * seconds_of_1hour shows 2小时前. A createTime in the future gives a negative elapsed value and
	 * therefore 刚刚.
	 */
	public String getTimeElapse(long createTime) {
    	long elapsedTime = 0;
    	long newTime = (new Date()).getTime();
    	newTime = newTime/1000;
    	elapsedTime = newTime - createTime;
    	String result = "";
    	if (elapsedTime < Constants.seconds_of_1minute) { //一分钟内
    	result = "刚刚";
    	} else if (elapsedTime < Constants.seconds_of_30minutes){ //半个小时内
    	result = elapsedTime/Constants.seconds_of_1minute+ "分钟前";
    	} else if (elapsedTime < Constants.seconds_of_1hour){ // 一个小时内
    	result = "半小时前";
    	} else if (elapsedTime < Constants.seconds_of_1day){ //一天内
    	result = elapsedTime/Constants.seconds_of_1hour + "小时前";
    	}else if (elapsedTime < Constants.seconds_of_15days){  //大于一天
    	result = elapsedTime/Constants.seconds_of_1day + "天前";
    	} else if (elapsedTime < Constants.seconds_of_30days){ //小于一个月
    	result = "半个月前";
    	} else if (elapsedTime < Constants.seconds_of_6months){ //小于半年
    	result = elapsedTime/Constants.seconds_of_30days + "月前";
    	} else if (elapsedTime < Constants.seconds_of_1year){ //小于一年
    	result = "半年前";
    	} else if (elapsedTime >= Constants.seconds_of_1year){
    	result = elapsedTime/Constants.seconds_of_1year + "年前";
    	} 
    	return result;
    	}
	@Override
	public void onNewCommont(int replyUserId,int feddId,String replyName) {
		// The field must be made focusable and focused before showSoftInput, which opens the
		// keyboard only for the focused view.
		mEdCommonText.setFocusableInTouchMode(true);
		mEdCommonText.requestFocus();
		InputMethodManager inputManager =(InputMethodManager)mEdCommonText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
		inputManager.showSoftInput(mEdCommonText,0);
		mEdCommonText.setHint("回复: " + replyName);
		// Later sends use this feed ID and reply target until a successful send resets
		// mReplyUserId to 0.
		feedId = feddId;
		mReplyUserId = replyUserId;
	}
	/**
	 * Only index 1 leads to deleteTrend, and it is treated as the single 删除 entry added in
	 * showDeleteTrendMenu.
	 */
	@Override
	public void onClick(int which) {
		switch (which) {
		case 1: //动态删除菜单
			deleteTrend();
			break;
		default:
			break;
		}
	}
	/**
	 * 删除当前动态
	 */
	private void deleteTrend() {
		RequestParams params = new RequestParams();
		params.put("feedId", feedId);
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());
		ManGoHttpClient.post("http://www.api-host.example/api/feed/cancel-feed", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (!response.getBoolean("success")) {
							mToast(response.getString("info"));
						} else if (response.getBoolean("success")) {
							// A successful delete closes the screen at once without refreshing
							// anything here.
							finish();
						}
					} catch (Exception e) {
						Log.e("hehe", "删除动态------  " + e.toString());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					mToast("获取失败，请重新尝试！");
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});
		}
	
}
