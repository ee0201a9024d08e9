/*
 * Feeds a ListView of payment notices. The list is handed in through setData, which also triggers
 * a redraw, and each row shows the time, the description and a signed amount. Rows reuse recycled
 * views through a ViewHolder stored as the view's tag.
 */
package com.bribera.youha.HomeMessage.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.MessagePayInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 消息-支付通知
 */
public class MessagePayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MessagePayInfo> mInfoList;

    /**
     * Only the inflater is kept; the list stays null until setData is called.
     */
    public MessagePayAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show on the next redraw.
     */
    public void setData(List<MessagePayInfo> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 before setData, so the ListView never asks for rows while the list is null.
        return mInfoList != null ? mInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so the list is non-null here.
        return mInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the child views once per new row view; recycled rows take them from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_message_pay, parent, false);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessagePayInfo info = mInfoList.get(position);
        viewHolder.tvContent.setText(info.description);
        viewHolder.tvTime.setText(info.createtime);
        // Only positive amounts get a plus sign: 5.00 shows " +5.00", -3.00 shows " -3.00" and 0
        // shows " 0". The money field must be non-null.
        viewHolder.tvMoney.setText(info.money.compareTo(BigDecimal.ZERO) > 0 ? " +" + info.money : " " + info.money);
        return convertView;
    }

    /**
     * Caches the three TextViews of a row so getView skips findViewById on recycled views.
     */
    public class ViewHolder {
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvMoney;
    }
}
