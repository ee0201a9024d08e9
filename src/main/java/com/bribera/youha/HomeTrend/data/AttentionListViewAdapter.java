/*
 * Binds a list of FansInfo records to rows of the followed-users list, and opens a user's personal
 * page when a row's avatar is tapped. setData swaps the backing list and redraws. getCount reports
 * zero until a list is set, so getView is only asked for rows once data exists. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, fills the age badge, text fields and
 * avatar from the record at that position, and attaches a click listener bound to that record.
 */
package com.bribera.youha.HomeTrend.data;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.bean.FansInfo;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

/**
 * 关注列表的适配器
 */
public class AttentionListViewAdapter extends BaseAdapter {
    private Activity mContext;
    private List< FansInfo > list;
    /**
     * Overwritten with the current row's record on each getView call, so it holds whichever row
     * was bound last.
     */
    private FansInfo fansInfo;

    /**
     * Holds the child views of one inflated row so recycled rows skip repeated findViewById
     * lookups.
     */
    public class ViewHolder {
        CircleImageView civ_icon;
        TextView tv_user_name;
        TextView tvAge;
        TextView tvContent;
        TextView tvTime;
        RelativeLayout mRelativeLayout;
    }

    public AttentionListViewAdapter(Activity context) {
        this.mContext = context;
    }

    public void setData(List< FansInfo > proList) {
        this.list = proList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        fansInfo = list.get(i);
        // 当前行的数据，点击时使用
        final FansInfo itemInfo = fansInfo;
        ViewHolder viewHolder;
        // With no recycled row, a new one is inflated, its children are looked up once and the
        // holder is stored as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_attention, null);
            viewHolder.civ_icon = ( CircleImageView ) convertView.findViewById(R.id.item_iv_icon);
            viewHolder.tv_user_name = ( TextView ) convertView.findViewById(R.id.item_tv_atten_username);
            viewHolder.tvAge = ( TextView ) convertView.findViewById(R.id.tv_age);
            viewHolder.tvContent = ( TextView ) convertView.findViewById(R.id.tv_content);
            viewHolder.mRelativeLayout = ( RelativeLayout ) convertView.findViewById(R.id.re_all);
            viewHolder.tvTime = ( TextView ) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ( ViewHolder ) convertView.getTag();
        }
        // A sex value of 0 gets the male badge background; any other value, such as 1, gets the
        // female one.
        if (fansInfo.sex == 0) {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_man);
        } else {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_woman);
        }
        viewHolder.tvAge.setText(String.valueOf(fansInfo.age));
        viewHolder.tvContent.setText(fansInfo.feedDesc);
        viewHolder.tvTime.setText(fansInfo.feedTime);
        // The avatar URL is the image-server prefix followed by the record's pic name.
        ImageLoaderUtils.initImage(mContext, "http://img.test.example/yoha/file/" + fansInfo.pic, viewHolder.civ_icon, R.drawable.app_icon_man);
        viewHolder.tv_user_name.setText(fansInfo.username);

        // The listener is replaced on each rebind, so a recycled row opens the user it now shows;
        // it reads itemInfo because the shared field may point at another row by tap time.
        viewHolder.civ_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer fansId = itemInfo.fansUserId;
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("userId", fansId);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
