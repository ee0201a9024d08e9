/*
 * Supplies rows for a list of feed entries, with the row count following the list passed to
 * setData, which also refreshes the view. getView inflates the trends row layout only when no
 * recycled view is offered and tags it with a new ViewHolder. Otherwise it hands back the recycled
 * view as it is.
 */
package com.bribera.youha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.ListFeedInfo;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

/**
 * 我的动态 的适配器
 */
public class PersonCenterListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListFeedInfo> feedList;


    public PersonCenterListViewAdapter(Context context) {

        this.mContext = context;
    }

    public void setData(List<ListFeedInfo> proList) {
        this.feedList = proList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows are reported until setData provides a non-null list.
        return feedList != null ? feedList.size() : 0;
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
        // A row is inflated only when the list has no view to recycle, so each row view is
        // inflated at most once.
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_trends, null);

            convertView.setTag(viewHolder);
        }


        return convertView;
    }

    public class ViewHolder {
        //用户头像
        CircleImageView civ_user_icon;
        //用户姓名
        TextView tv_user_name;
        //时间
        TextView tv_time;
        //动态内容文本
        TextView tv_content;
        //动态图片
        ImageView iv_pic;
        //点赞
        TextView tv_like;
        //评论
        TextView tv_comment;
    }
}
