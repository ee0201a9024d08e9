/*
 * View that inflates an add-item layout into itself and forwards taps on its inner area to a
 * single IAddTrendListener. addTrendListener stores that listener, and a later call replaces the
 * earlier one.
 */
package com.bribera.youha.commonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bribera.youha.R;

public class TrendAddItem extends RelativeLayout {
	private Context mContext;

	private RelativeLayout mReAddLayout;

	private IAddTrendListener mIAddTrendListener;

	public interface IAddTrendListener {
		public void onClick();
	}

	public void addTrendListener(IAddTrendListener mListener) {
		this.mIAddTrendListener = mListener;
	}

	public TrendAddItem(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		View root = LayoutInflater.from(mContext).inflate(R.layout.view_sendtrend, this, true);
		mReAddLayout = (RelativeLayout) root.findViewById(R.id.re_relase_pic_two);
		mReAddLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// There is no null check, so addTrendListener must be called before the first tap
				// or this call throws.
				mIAddTrendListener.onClick();
			}
		});
	}
}
