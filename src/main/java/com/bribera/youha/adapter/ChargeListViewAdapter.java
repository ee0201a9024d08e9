/*
 * Lists recharge options and also starts payment. setPosition records a chosen row and forces a
 * redraw. When getView next draws that row, it clears the choice and opens PayActivity with the
 * row's money value as "price". Each row shows the option name, the description only when it is
 * not empty, and the amount after a yuan sign.
 */
package com.bribera.youha.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.ChargeInfo;
import com.bribera.youha.pay.PayActivity;
import com.bribera.youha.util.StringUtils;

import java.util.List;

public class ChargeListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChargeInfo> chargeList;
	/**
	 * -1 means no pending selection; row indices start at 0, so it never matches a row.
	 */
	private int mPosition = -1;

	public void setPosition(int position) {
		mPosition = position;
		// The redraw is what delivers the selection: the launch happens inside getView, and only
		// when the ListView redraws that row.
		notifyDataSetChanged();
	}

	public ChargeListViewAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<ChargeInfo> proList) {
		chargeList = proList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chargeList != null ? chargeList.size() : 0;
	}

	/**
	 * Always null; rows are reached only through getView and the list given to setData.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		final ChargeInfo chargeInfo= chargeList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_listview_charge, null);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
			viewHolder.tv_glod_num = (TextView) convertView.findViewById(R.id.item_tv_glod_num);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.item_charge_tv_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 选中的条目直接进入支付页面
		if (mPosition ==position) {
			// Cleared before starting the activity, so later redraws of the same row do not open
			// the payment screen again. Example: setPosition(2) leads to exactly one launch, when
			// row 2 is drawn.
			mPosition = -1;
			Intent intent = new Intent(mContext,PayActivity.class);
			intent .putExtra("price",chargeInfo.money);
			mContext.startActivity(intent);
		}
		viewHolder.tv_glod_num.setText(chargeInfo.name);
		if (!StringUtils.isEmpty(chargeInfo.description)) {
			viewHolder.tv_content.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_content.setVisibility(View.GONE);
		}
		// The text is set even when the view is hidden, so a recycled row never keeps an older
		// description.
		viewHolder.tv_content.setText(chargeInfo.description);
		// Concatenation always builds a String, so the CharSequence overload of setText is used.
		// Example: money 6 shows "¥6".
		viewHolder.tv_money.setText("¥"+chargeInfo.money+"");
		return convertView;
	}
	public class ViewHolder {
		ImageView iv_icon;
		TextView tv_glod_num;
		TextView tv_content;
		TextView tv_money;
	}

}
