/*
 * Shows the comment list on a dynamic's detail screen. onCreateView inflates the layout, then
 * initView finds the ListView and attaches a DetailCommentAdapter built with the host activity; no
 * data is requested here.
 */
package com.bribera.youha.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bribera.youha.R;
import com.bribera.youha.adapter.DetailCommentAdapter;
import com.bribera.youha.base.BaseFragment;

/**
 * 
 *@description 动态详情界面评论
 */
public class DynamicDetailCommentFragment extends BaseFragment {

    private ListView listView;
    private DetailCommentAdapter adapter;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no layout parameters come from container.
        mView = inflater.inflate(R.layout.fragment_detail_comment, null);
        initView(mView);
        return mView;
    }

    private void initView(View v) {
        listView = (ListView) v.findViewById(R.id.detail_comment_lv);
        adapter = new DetailCommentAdapter(getActivity());
        listView.setAdapter(adapter);
    }

}
