/*
 * Binds a list of MyAgentInfo items to item_mine_agent rows showing icon, name, age badge, text
 * and time. setData swaps in the list and refreshes. getView reuses rows through a ViewHolder kept
 * in the view tag, and sets an icon click that opens PersonalCenterActivity with that row's id.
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

public class MyAgentAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the profile screen.
     */
    private Activity mContext;

    public MyAgentAdapter(Activity context) {
        mContext = context;
    }

    private List<MyAgentInfo> list;
    /**
     * Shared by every getView call and overwritten on each bind.
     */
    private MyAgentInfo mInfo;

    /**
     * Stores the given list reference and redraws; a null list is accepted and shows no rows.
     */
    public void setData(List<MyAgentInfo> proList) {
        list = proList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item or id lookup is offered here: getItem gives null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads list without a null check, so this relies on positions only being asked for below
        // getCount.
        mInfo = list.get(position);
        ViewHolder viewHolder;
        // A row is inflated only when none is recycled; its views are looked up once and kept in
        // the tag.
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
        // Sex 0 picks the man badge; any other value, such as 1, picks the woman badge.
        if (mInfo.sex == 0) {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_man);
        } else {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_woman);
        }
        // String.valueOf turns age into text, so 25 shows as "25"; passing the int would make
        // setText treat it as a resource id.
        viewHolder.tvAge.setText(String.valueOf(mInfo.age));
        viewHolder.tvContent.setText(mInfo.feedDesc);
        viewHolder.tvTime.setText(mInfo.feedTime);
        ImageLoaderUtils.initImage(mContext, "http://img.test.media.example/yoha/file/" + mInfo.pic, viewHolder.civ_icon, R.drawable.app_icon_man);
        viewHolder.tv_user_name.setText(mInfo.username);
        // keep the item of this row, mInfo changes with every bound row
        final MyAgentInfo info = mInfo;
        // Set again on every bind so a recycled icon opens the user of its current row, not the
        // one it showed before.
        viewHolder.civ_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's id is sent under the key "userId".
                Integer userId = info.id;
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
