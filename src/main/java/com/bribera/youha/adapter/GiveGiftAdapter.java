/*
 * Feeds a grid of gift choices where each cell shows a circular gift image and a price label. The
 * image is loaded from a fixed image base URL plus the gift's pic value, and the label is the
 * gift's gold value after a currency-sign prefix. Callers supply the list through setData and mark
 * one cell through setPosition, and each of these calls refreshes the grid. getView draws a
 * highlight background only on the cell whose index matches the stored position.
 */
package com.bribera.youha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.GiftInfo;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

/**
 * 赠送礼物
 */
public class GiveGiftAdapter extends BaseAdapter {
    private List<GiftInfo> giftList;
    private Context context;
    /**
     * Index of the highlighted cell; -1 matches no position, so nothing is highlighted until
     * setPosition is called.
     */
    private int mPosition = -1;//表示记录的是第几个Item  

    public GiveGiftAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GiftInfo> proList) {
        this.giftList = proList;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {//刷新方法  
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return giftList != null ? giftList.size() : 0;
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
        ViewHolder viewHolder;
        // getCount is zero while giftList is null, so the grid asks for views only after setData
        // has supplied a list.
        GiftInfo giftInfo = giftList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_give_gift, null);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.item_give_tv_money);
            viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.cb_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtils.initImage(context, "http://img.demo.example/yoha/file/" + giftInfo.pic, viewHolder.iv_icon, R.drawable.app_icon_man);
        viewHolder.tv_money.setText("\u00a5" + giftInfo.gold);
        if (mPosition == position) {
            viewHolder.iv_icon.setBackgroundResource(R.drawable.mine_count_bg);
        } else {
            // Resource id 0 clears the background, which a recycled cell needs because it may
            // still carry the highlight from the position it showed before.
            viewHolder.iv_icon.setBackgroundResource(0);
        }
        return convertView;
    }

    public class ViewHolder {
        CircleImageView iv_icon;
        TextView tv_money;
    }

}
