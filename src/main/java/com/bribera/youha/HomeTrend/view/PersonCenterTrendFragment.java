/*
 * Shows a user's feed items in a grid through MineGridViewAdapter. The list can arrive before or
 * after the view is built: setData keeps it and forwards it only once the adapter exists.
 * onCreateView then hands the adapter whatever list was stored, which may still be null.
 */
package com.bribera.youha.HomeTrend.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribera.youha.HomeTrend.data.MineGridViewAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.bean.ListFeedInfo;
import com.bribera.youha.view.GrapeGridView;

import java.util.List;

/**
 * 个人中心广场动态
 * 
 */
public class PersonCenterTrendFragment extends BaseFragment {
	private List<ListFeedInfo> mListInfos;
	private View mView;
	private GrapeGridView mGridView;
	private MineGridViewAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_persontrend, container, false);
		mGridView = (GrapeGridView) mView.findViewById(R.id.mine1_pullgv);
		adapter = new MineGridViewAdapter(getActivity());
		mGridView.setAdapter(adapter);
		// Applies any list that setData delivered before the view existed.
		adapter.setData(mListInfos);
		return mView;
	}

	public void setData(List<ListFeedInfo> ListInfos) {
		mListInfos = ListInfos;
		if (adapter != null) adapter.setData(ListInfos);
	}
}
