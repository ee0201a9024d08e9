/*
 * Gift tile built in code for a given Activity. The constructor inflates a layout into the tile
 * and keeps its image, text and container views. setInfo stores the gift values and shows the name
 * with the amount. It picks a local icon for four fixed names and attaches a tap handler that
 * opens SendGiftDialogActivity through the host Activity. So setInfo must run before the tile can
 * react to taps.
 */
package com.bribera.youha.commonview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.HomeTrend.view.SendGiftDialogActivity;
import com.bribera.youha.R;
import com.bribera.youha.util.StringUtils;

public class SendGiftItem extends RelativeLayout {

	/**
	 * Kept as an Activity, not a plain Context, because the tap handler calls
	 * startActivityForResult on it.
	 */
	private Activity mContext;
	private RelativeLayout mRelativeLayout;
	private TextView mTvGift;
	private ImageView mIvGift;
	private Integer mUserId;
	private Integer mGiftId;
	private Integer mGold;
	private String mUri;

	public SendGiftItem(Activity context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		// With attachToRoot true, the layout goes inside this RelativeLayout and root is this
		// view, so the lookups search its children.
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_personcentergift, this, true);
		mIvGift = (ImageView) root.findViewById(R.id.iv_gift);
		mTvGift = (TextView) root.findViewById(R.id.tv_gift);
		mRelativeLayout = (RelativeLayout) root.findViewById(R.id.re);
	}

	public void setInfo(String giftName, String uri, Integer userId, Integer giftId, Integer gold) {
		mGiftId = giftId;
		mUserId = userId;
		mGold = gold;
		mUri = uri;
		// The text is the name, then "x", then gold. For example, name A with gold 3 shows Ax3,
		// and a null name shows as null.
		mTvGift.setText(new StringBuilder(String.valueOf(giftName)).append("x").append(gold).toString());
		Log.e("hehe", giftName);

		// Each check sets a bundled drawable for one fixed name. Any other name leaves the image
		// as the layout or an earlier call left it.
		if (StringUtils.equals("房卡", giftName)) {
			mIvGift.setImageResource(R.drawable.gift_fangka);
		}

		if (StringUtils.equals("咖啡", giftName)) {
			mIvGift.setImageResource(R.drawable.gift_kafei);
		}

		if (StringUtils.equals("鸡尾酒", giftName)) {
			mIvGift.setImageResource(R.drawable.gift_jiweijiu);
		}

		if (StringUtils.equals("香吻", giftName)) {
			mIvGift.setImageResource(R.drawable.gift_xiangwen);
		}


		mRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, SendGiftDialogActivity.class);
				Bundle bundle = new Bundle();
				// putInt unboxes mGold, mUserId and mGiftId, so all three must be non-null at tap
				// time or the click throws.
				bundle.putInt("gold", mGold);
				bundle.putString("giftname", giftName);
				bundle.putString("pic", mUri);
				bundle.putInt("userId", mUserId);
				bundle.putInt("giftId", mGiftId);
				intent.putExtras(bundle);
				// Request code 0 sends the result to the host Activity's onActivityResult, not to
				// this view.
				mContext.startActivityForResult(intent, 0);
			}
		});
	}
}
