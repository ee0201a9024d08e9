/*
 * Binds a list of MyAgentStoreInfo items to item_mine_agent rows with icon, name, age badge,
 * description and time. setData swaps the list and triggers a redraw. getView reuses rows via a
 * ViewHolder stored in the tag and makes the icon open PersonalCenterActivity for the row's
 * agentUserId.
 */
package com.bribera.youha.HomeMine.data;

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
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

public class MyStoreAgentAdapter extends BaseAdapter {
    /**
     * Needed to inflate rows and to start the profile screen.
     */
    private Activity mContext;

    public MyStoreAgentAdapter(Activity context) {
        mContext = context;
    }

    private List<MyAgentStoreInfo> list;
    /**
     * Shared between calls and replaced whenever getView binds another row.
     */
    private MyAgentStoreInfo mInfo;

    /**
     * The list reference is kept as given and the view redrawn; passing null leaves the list
     * empty.
     */
    public void setData(List<MyAgentStoreInfo> proList) {
        list = proList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No lookup support: getItem returns null and each row id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No null check here; getCount returns 0 for a null list, so getView is only called with a
        // valid position.
        mInfo = list.get(position);
        ViewHolder viewHolder;
        // Inflate and find views only for a fresh row; recycled rows get their holder from the tag
        // instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_agent, null);
            viewHolder.civ_icon = (CircleImageView) convertView.findViewById(R.id.item_iv_icon);
            viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.item_tv_atten_username);
            viewHolder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.re_all);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sex 0 uses the man badge; 1 or any other value uses the woman badge.
        if (mInfo.sex == 0) {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_man);
        } else {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_woman);
        }
        // Age goes in as text, e.g. 30 becomes "30"; a bare int would be read as a resource id by
        // setText.
        viewHolder.tvAge.setText(String.valueOf(mInfo.age));
        viewHolder.tvContent.setText(mInfo.feedDesc);
        viewHolder.tvTime.setText(mInfo.feedTime);
        ImageLoaderUtils.initImage(mContext, "http://img.test.media.example/yoha/file/" + mInfo.pic, viewHolder.civ_icon, R.drawable.app_icon_man);
        viewHolder.tv_user_name.setText(mInfo.username);
        // keep the item of this row, mInfo changes with every bound row
        final MyAgentStoreInfo info = mInfo;
        // Reassigned every bind so a reused icon opens the user of the row it now shows.
        viewHolder.civ_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's agentUserId goes to the profile screen as "userId".
                Integer userId = info.agentUserId;
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("userId", userId);
                mContext.startActivity(intent);

            }
        });
        return convertView;
    }

    public class ViewHolder {

        CircleImageView civ_icon;
        TextView tv_user_name,tvAge,tvContent,tvTime;
        RelativeLayout mRelativeLayout;
    }
}
