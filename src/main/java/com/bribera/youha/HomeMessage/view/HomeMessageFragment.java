/*
 * Hosts the message home screen as two tabs, chat and notifications, in a ViewPager with a sliding
 * tab strip. It registers with UserInfoManger to receive the unread notification count and shows
 * that count as a badge. The views are looked up in onActivityCreated, after onCreateView has
 * inflated the layout.
 */
package com.bribera.youha.HomeMessage.view;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribera.youha.HomeMessage.data.MessagePagerAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.view.PagerSlidingTabStrip;

import java.util.HashMap;

/**
 * 首页消息界面（聊天、通知）
 */
public class HomeMessageFragment extends BaseFragment implements
		UserInfoManger.GetBottomMessageInterface {
	/**
	 * Order must match the fragments given to the pager: index 0 is ChatFragment and index 1 is
	 * CommentFragment.
	 */
	private String[] titles = { "聊天", "通知" };
	/**
	 * Passed to MessagePagerAdapter; this class never reads it.
	 */
	private HashMap<Integer, Fragment> collectFragments = new HashMap<Integer, Fragment>();
	private View mView;
	private TextView mTvCommentNumber;

	public HomeMessageFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_message, container, false);
		// Registered here, but mTvCommentNumber is assigned only later in initView, so
		// loadMessageInfo relies on initView having already run.
		UserInfoManger.getInstance().setBottomMessageListener(this);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are set up here instead of in onCreateView, using the view kept in mView.
		initView(mView);
	}

	private void initView(View view) {
		mTvCommentNumber = (TextView) view.findViewById(R.id.tv_comment_number);
		Resources resources = getResources();
		PagerSlidingTabStrip indicatorTabStrip = (PagerSlidingTabStrip) view
				.findViewById(R.id.main_pagerSlidingTabStrip);
		indicatorTabStrip.setTextColor(resources.getColor(R.color.half_white));
		indicatorTabStrip.setSelectedTextColor(resources.getColor(R.color.white));
		indicatorTabStrip.setIndicatorColor(resources.getColor(R.color.white));
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.main_fragment_viewPager);
		// Child fragment manager, because the pages are fragments nested inside this fragment.
		viewPager.setAdapter(new MessagePagerAdapter(getChildFragmentManager(),
				collectFragments, titles, new ChatFragment(), new CommentFragment()));
		indicatorTabStrip.setViewPager(viewPager);
		// Always opens on the chat tab.
		indicatorTabStrip.setPageViewIndex(0);
	}

	/**
	 * 通知页的未读数
	 */
	@Override
	public void loadMessageInfo(int number) {
		// A positive count such as 3 shows "3"; zero or a negative count hides the badge.
		if (number > 0) {
			mTvCommentNumber.setText(String.valueOf(number));
			mTvCommentNumber.setVisibility(View.VISIBLE);
		} else {
			mTvCommentNumber.setVisibility(View.GONE);
		}
	}
}
