/*
 * Fills a grid with the gifts a person holds, with each cell showing the gift's circular image and
 * its count as text. The image is loaded from a fixed image base URL plus the gift's pic value.
 * setData swaps in the list and refreshes the grid. getView reuses cells through a ViewHolder kept
 * as the view's tag.
 */
package com.bribera.youha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.R;
import com.bribera.youha.bean.PersonGiftInfo;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

/**
 * 个人中心礼物数量
 */
public class PersonGridViewAdapter extends BaseAdapter {
    private List<PersonGiftInfo> giftList;
    private Context context;
    public PersonGridViewAdapter(Context context) {
        this.context = context;
    }
    public void setData(List<PersonGiftInfo> proList) {
        this.giftList = proList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Zero cells are reported until setData provides a non-null list, so getView never reads
        // giftList while it is null.
        return giftList !=null?giftList.size():0;
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_gift_num,null);
            viewHolder.civ_icon = (CircleImageView) convertView.findViewById(R.id.item_gift_iv_icon);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.item_gift_tv_num);
            convertView.setTag(viewHolder);
        }else{
            // The holder attached when the cell was first inflated is reused, so findViewById runs
            // only once per cell view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtils.initImage(context, "http://img.demo.example/yoha/file/"+giftList.get(position).pic,viewHolder.civ_icon,R.drawable.app_icon_man);
        // Appending the empty string turns the count into a String before it reaches setText.
        viewHolder.tv_num.setText(giftList.get(position).giftCount+"");
        return convertView;
    }

    public class ViewHolder{
        //礼物图片
        CircleImageView civ_icon;
        //礼物数量
        TextView tv_num;

    }
}
