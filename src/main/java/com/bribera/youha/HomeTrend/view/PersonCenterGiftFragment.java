/*
 * Lays out a user's gift wall as PersonCenterGift tiles spread across three horizontal
 * LinearLayouts. setData stores the list and, once the view exists, clears the rows and rebuilds
 * them. Otherwise onCreateView builds the tiles from the stored list. The list must therefore be
 * set before onCreateView runs, because initData reads it without a null check.
 */
package com.bribera.youha.HomeTrend.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.bean.PersonGiftInfo;

import java.util.List;

/**
 * 个人中心礼物墙
 * 
 */
public class PersonCenterGiftFragment extends BaseFragment {

	private View mView;
	private LinearLayout mLinearLayoutOne, mLinearLayoutTwo,
			mLinearLayoutThree;
	List<PersonGiftInfo> mListGift;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_persongift, container, false);
		mLinearLayoutOne = (LinearLayout) mView.findViewById(R.id.liner_one);
		mLinearLayoutTwo = (LinearLayout) mView.findViewById(R.id.liner_two);
		mLinearLayoutThree = (LinearLayout) mView
				.findViewById(R.id.liner_three);

		initData();
		return mView;
	}

	private void initData() {
		mLinearLayoutOne.setVisibility(View.VISIBLE);
		mLinearLayoutTwo.setVisibility(View.VISIBLE);
		mLinearLayoutThree.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params;
		int marginLeft = getResources().getDimensionPixelOffset(
				R.dimen.person_gift_margin);
		// Indices 0–1 go to row one, 2–3 to row two and 4–5 to row three. Any index above 5 falls
		// into the last branch and also lands in row one, so with 7 gifts row one holds indices 0,
		// 1 and 6. Every tile gets the same left margin.
		for (int i = 0; i < mListGift.size(); i++) {
			PersonGiftInfo info = mListGift.get(i);
			if (i > 1 && i <= 3) {
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(marginLeft, 0, 0, 0);
				PersonCenterGift viewCenterGift = new PersonCenterGift(
						getActivity());
				viewCenterGift.setInfo(info.name, info.giftCount, info.pic);
				viewCenterGift.setLayoutParams(params);
				mLinearLayoutTwo.addView(viewCenterGift);
			} else if (i > 3 && i <= 5) {
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(marginLeft, 0, 0, 0);
				PersonCenterGift viewCenterGift = new PersonCenterGift(
						getActivity());
				viewCenterGift.setInfo(info.name, info.giftCount, info.pic);
				viewCenterGift.setLayoutParams(params);
				mLinearLayoutThree.addView(viewCenterGift);
			} else {
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(marginLeft, 0, 0, 0);
				PersonCenterGift viewCenterGift = new PersonCenterGift(
						getActivity());
				viewCenterGift.setInfo(info.name, info.giftCount, info.pic);
				viewCenterGift.setLayoutParams(params);
				mLinearLayoutOne.addView(viewCenterGift);
			}
		}
	}

	public void setData(List<PersonGiftInfo> listGiftInfos) {
		mListGift = listGiftInfos;
		if (mView != null) {
			// Old tiles are removed first because initData only adds views.
			mLinearLayoutOne.removeAllViews();
			mLinearLayoutTwo.removeAllViews();
			mLinearLayoutThree.removeAllViews();
			initData();
		}
	}
}
