/*
 * Drives a selectable list of gold amounts in which each row has a checkbox-styled background and
 * shows the amount as a row of digit images rather than text. setData supplies the GoldInfo list,
 * setPosition records the chosen row, and each of these calls refreshes the list. getView sets the
 * checked or normal background by comparing its position with the stored one. It then calls
 * showGold, which rebuilds the digit images from the amount's decimal string and maps each
 * character to a drawable through getNumberIvId.
 */
package com.bribera.youha.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribera.youha.R;
import com.bribera.youha.bean.GoldInfo;
import com.bribera.youha.util.StringUtils;

import java.util.List;

/**
 * 邀请玩的适配器
 */
public class InvitePlayAdapter extends BaseAdapter {
    private List<GoldInfo> goldList;
    private Context context;
    /**
     * Index of the selected row; the initial -1 equals no position, so every row starts with the
     * normal background.
     */
    private int mPosition = -1;//表示记录的是第几个Item  

    public InvitePlayAdapter(Context context) {
        this.context = context;
    }

    public void setPosition(int position) {//刷新方法  
        this.mPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<GoldInfo> proList) {
        this.goldList = proList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goldList != null ? goldList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        GoldInfo goldInfo = goldList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filtrate, null);
            viewHolder.cb_gold = (CheckBox) convertView.findViewById(R.id.item_filtrate_tv);
            viewHolder.linerGoldLayout = (LinearLayout) convertView.findViewById(R.id.liner_gold);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Both branches set a background, so a recycled row never keeps the checked look of the
        // row it showed before.
        if (mPosition == position) {
            viewHolder.cb_gold.setBackgroundResource(R.drawable.checkbox_checked);
        } else {
            viewHolder.cb_gold.setBackgroundResource(R.drawable.checkbox_normal);
        }
        // String.valueOf gives the amount's decimal digits, so 150 becomes "150" and produces
        // three images: one, five and zero.
        showGold(viewHolder.linerGoldLayout, String.valueOf(goldInfo.gold));
        return convertView;
    }

    public class ViewHolder {
        CheckBox cb_gold;
        LinearLayout linerGoldLayout;
    }

    private void showGold(LinearLayout mLinerGold, String gold) {
        if (!StringUtils.isEmpty(gold)) {
            // Recycled rows still hold the images of their previous amount, so they are cleared
            // first; otherwise the digits would pile up, and a row that showed 20 and now shows 5
            // would display 205.
            mLinerGold.removeAllViews();
            char[] goldDigits = gold.toCharArray();
            for (char xChar : goldDigits) {
                // Each character is parsed on its own, so any non-digit character in the string
                // makes parseInt throw NumberFormatException.
                int number = Integer.parseInt(String.valueOf(xChar));
                int resId = getNumberIvId(number);
                // One new ImageView is added per digit in string order, so the leftmost digit
                // appears first in the layout.
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable((context.getResources().getDrawable(resId)));
                mLinerGold.addView(imageView);
            }
        }
    }

    /**
     * 数字转化为对应的图片资源
     *
     * @param number 单个数字
     * @return 图片资源id
     */
    private int getNumberIvId(int number) {
        // Starting at the zero image means any value outside 0 to 9 falls through the switch and
        // returns the zero drawable.
        int resId = R.drawable.inviteplay_number_zero;
        switch (number) {
            case 0:
                resId = R.drawable.inviteplay_number_zero;
                break;
            case 1:
                resId = R.drawable.inviteplay_number_one;
                break;
            case 2:
                resId = R.drawable.inviteplay_number_two;
                break;
            case 3:
                resId = R.drawable.inviteplay_number_three;
                break;
            case 4:
                resId = R.drawable.inviteplay_number_four;
                break;
            case 5:
                resId = R.drawable.inviteplay_number_five;
                break;
            case 6:
                resId = R.drawable.inviteplay_number_six;
                break;
            case 7:
                resId = R.drawable.inviteplay_number_seven;
                break;
            case 8:
                resId = R.drawable.inviteplay_number_eight;
                break;
            case 9:
                resId = R.drawable.inviteplay_number_nine;
                break;
        }
        return resId;
    }


}
