/*
 * Binds income and expense records to list rows, each showing a description, a creation time, a
 * signed amount and a coloured type badge. setData replaces the list and refreshes the view.
 * getView reuses rows through a ViewHolder stored as the row's tag and picks the badge text,
 * colour and background from the record's numeric type. It colours the amount by its sign and adds
 * a plus prefix to positive values.
 */
package com.bribera.youha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.HomeGame.data.HomeGameAdapter;
import com.bribera.youha.R;
import com.bribera.youha.bean.PayDetailInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 收支明细 的适配器
 */
public class PayDetailAdapter extends BaseAdapter {
	private List<PayDetailInfo> mPayInfoList;
	private Context mContext;
	private LayoutInflater mInflater;
	public static HomeGameAdapter.InterfaceDeleteGameListener mInterfaceDeleteGameListener;

	public PayDetailAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<PayDetailInfo> payInfoList) {
		this.mPayInfoList = payInfoList;
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return mPayInfoList != null ? mPayInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPayInfoList.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.paydetail_item, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tvIcon = (TextView) convertView.findViewById(R.id.tv_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Records are read fresh for every bind, so a recycled row always shows the record at the
		// current position.
		final PayDetailInfo info = mPayInfoList.get(position);
		// Types 0, 1 or 6, 2 or 4, and 3 share one colour and background and differ only in label,
		// while type 7 alone uses the pay colour and pay background. Any other type leaves the
		// badge as it was on the recycled row.
		if (info.type == 0) {
			viewHolder.tvIcon.setTextColor(mContext.getResources().getColor(R.color.pay_detail_other));
			viewHolder.tvIcon.setBackgroundResource(R.drawable.paydetail_other_icon);
			viewHolder.tvIcon.setText("充值");

		} else if (info.type == 1 || info.type == 6) {
			viewHolder.tvIcon.setTextColor(mContext.getResources().getColor(R.color.pay_detail_other));
			viewHolder.tvIcon.setBackgroundResource(R.drawable.paydetail_other_icon);
			viewHolder.tvIcon.setText("斗骰");
		} else if (info.type == 2 || info.type == 4) {
			viewHolder.tvIcon.setTextColor(mContext.getResources().getColor(R.color.pay_detail_other));
			viewHolder.tvIcon.setBackgroundResource(R.drawable.paydetail_other_icon);
			viewHolder.tvIcon.setText("礼物");
		} else if (info.type == 3) {//提现
			viewHolder.tvIcon.setTextColor(mContext.getResources().getColor(R.color.pay_detail_other));
			viewHolder.tvIcon.setBackgroundResource(R.drawable.paydetail_other_icon);
			viewHolder.tvIcon.setText("提现");
		} else if (info.type == 7) {//核查
			viewHolder.tvIcon.setTextColor(mContext.getResources().getColor(R.color.pay_detail_pay));
			viewHolder.tvIcon.setBackgroundResource(R.drawable.paydetail_pay_icon);
			viewHolder.tvIcon.setText("核查");
		}

		// compareTo ignores scale, so 0.00 counts as zero and takes the cut colour with no sign.
		// For example, 12.50 shows " +12.50" in the add colour, and -3 shows "-3" because
		// BigDecimal's text already carries the minus. money must be non-null here, or compareTo
		// throws.
		if(info.money.compareTo(BigDecimal.ZERO) > 0){
			viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.pay_detail_add));
			viewHolder.tvMoney.setText(" +"+info.money);
		} else {
			viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.pay_detail_cut));
			viewHolder.tvMoney.setText(""+info.money);
		}
		viewHolder.tvName.setText(info.description);
		viewHolder.tvTime.setText(info.createtime);
		return convertView;
	}

	public class ViewHolder {
		private TextView tvName;//名称
		private TextView tvTime;//时间
		private TextView tvMoney;//钱数
		private TextView tvIcon;//类型
	}
}
