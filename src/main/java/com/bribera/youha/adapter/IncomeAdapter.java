package com.bribera.youha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.WalletDetailListInfo;

import java.util.List;

/**
 * 收入、支出明细 的适配器
 */
public class IncomeAdapter extends BaseAdapter {
	private List<WalletDetailListInfo> mInfoList;
	private Context mContext;
	private LayoutInflater mInflater;

	public IncomeAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<WalletDetailListInfo> infoList) {
		this.mInfoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfoList != null ? mInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_listview_income, parent, false);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WalletDetailListInfo info = mInfoList.get(position);
		// 大于零的是收入，前面加“+”
		if (info.money > 0) {
			viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.pay_detail_add));
			viewHolder.tvMoney.setText(" +" + info.money);
		} else {
			viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.pay_detail_cut));
			viewHolder.tvMoney.setText("" + info.money);
		}
		viewHolder.tvName.setText(info.description);
		viewHolder.tvTime.setText(info.createtime);
		return convertView;
	}

	public class ViewHolder {
		private TextView tvName;//名称
		private TextView tvTime;//时间
		private TextView tvMoney;//钱数
	}
}
