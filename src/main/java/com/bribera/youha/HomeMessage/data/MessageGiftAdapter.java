/*
 * Binds gift notifications to rows that show a description, a time, a signed amount and either a
 * receive label or a status label. setData swaps in the list and refreshes. getView chooses the
 * label from type and isFlag and attaches a click handler to the receive label. The handler opens
 * NotificationGiftActivity with the order number, flag, status text and phone.
 */
package com.bribera.youha.HomeMessage.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.HomeMessage.view.NotificationGiftActivity;
import com.bribera.youha.R;
import com.bribera.youha.bean.MessageGiftInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 消息-礼物通知
 */
public class MessageGiftAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MessageGiftInfo> mInfoList;

    public MessageGiftAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<MessageGiftInfo> list){
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set, or a null list, the view shows no rows.
        return mInfoList != null ? mInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_message_gift,parent,false);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.mTvType = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.mReAll = (RelativeLayout) convertView.findViewById(R.id.re_all);
            viewHolder.tvReceiver = (TextView) convertView.findViewById(R.id.tv_receiver);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MessageGiftInfo info = mInfoList.get(position);
        // Only type 1 with isFlag 0 shows the receive label; every other entry shows mTvType with
        // flagStr. Both visibilities are set on every bind, so a recycled row never keeps the
        // other state.
        if(info.type ==1 && info.isFlag == 0){
            viewHolder.tvReceiver.setVisibility(View.VISIBLE);
            viewHolder.mTvType.setVisibility(View.GONE);
        }else {
            viewHolder.mTvType.setVisibility(View.VISIBLE);
            viewHolder.tvReceiver.setVisibility(View.GONE);
        }
        viewHolder.tvContent.setText(info.description);
        viewHolder.tvTime.setText(info.createtime);
        // Zero at any scale prints nothing, a positive amount gets a leading plus, and a negative
        // one prints with its own minus; for example 10 shows " +10".
        int sign = info.money.compareTo(BigDecimal.ZERO);
        if(sign == 1){
            viewHolder.tvMoney.setText(" +"+info.money);
        }else if(sign == -1){
            viewHolder.tvMoney.setText(" "+info.money);
        }else {
            viewHolder.tvMoney.setText("");
        }
        viewHolder.mTvType.setText(info.flagStr);
        // Replaced on every bind so the handler always reads this row's info. Because the label is
        // visible only for unflagged type 1 entries, only those rows can receive the click.
        viewHolder.tvReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info.type ==2 || info.type ==0){ //直接取消，不跳页面
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("recid",info.orderNumber);
                // isFlag is sent under the key type and flagStr under commont, spelled exactly as
                // here.
                bundle.putInt("type", info.isFlag);
                bundle.putString("commont", info.flagStr);
                bundle.putString("phone", info.phone);
                Intent intent = new Intent(mContext, NotificationGiftActivity.class);
                intent.putExtras(bundle);
                // Needed because mContext is a plain Context here and need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    public class ViewHolder{
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvMoney;
        private TextView tvReceiver;
        private TextView mTvType;
        private RelativeLayout mReAll;
    }
}
