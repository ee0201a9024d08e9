/*
 * Fills a grid with thumbnails of the user's posted feeds and opens a feed's detail screen when a
 * thumbnail is tapped. setData swaps the backing list and redraws. getView recycles cells through
 * a ViewHolder in the cell's tag, then, for the feed at that position, collects its image sources
 * and loads its thumbnail. The detail screen receives the feed id, the author's user id and the
 * full image list.
 */
package com.bribera.youha.HomeTrend.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bribera.youha.HomeTrend.view.DynamicDetailsActivity;
import com.bribera.youha.R;
import com.bribera.youha.bean.ListFeedInfo;
import com.bribera.youha.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发表的列表适配器
 */
public class MineGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private int screenwidth;
    private List<ListFeedInfo> mList;


    public void setData(List<ListFeedInfo> proList) {
        this.mList = proList;
        notifyDataSetChanged();
    }

    public MineGridViewAdapter(Context context) {
        this.mContext = context;
    }

    public int getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(int screenwidth) {
        this.screenwidth = screenwidth;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new cell is inflated only when no recycled one is given; otherwise the cached holder
        // is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_mine, null);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.item_iv_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ListFeedInfo feedInfo = mList.get(i);
        // Collects the source of every imgList entry in order; an empty imgList yields an empty
        // list, so the detail screen then gets no images.
        final ArrayList<String> imageList = new ArrayList<String>();
        for (int p = 0; p < feedInfo.imgList.size(); p++) {
            imageList.add(feedInfo.imgList.get(p).source);
        }
        // The listener and imageList are rebuilt on each bind, so a recycled cell opens the feed
        // it currently shows.
        viewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                bundle.putInt("feedId",feedInfo.id);
                bundle.putInt("userId", feedInfo.userId);
                bundle.putStringArrayList("image", imageList);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // The thumbnail URL is the image-server prefix, then the feed's source name, then a fixed
        // suffix.
        ImageLoaderUtils.initRoundImage(mContext, "http://img.test.example/yoha/file/" + feedInfo.source +"@230w_230h_1e_1c_65Q.jpg" , viewHolder.iv_icon, R.drawable.image_back);

        return view;
    }

    public class ViewHolder {
        ImageView iv_icon;
    }

}
