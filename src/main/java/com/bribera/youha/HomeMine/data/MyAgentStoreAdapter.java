/*
 * Binds a list of MyAgentStoreInfo items to item_mine_agent rows showing icon, name, age badge,
 * text and time. setData replaces the list and refreshes. getView recycles rows through a tagged
 * ViewHolder and wires the icon to open PersonalCenterActivity with the row's agentUserId.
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

public class MyAgentStoreAdapter extends BaseAdapter {
    /**
     * Inflates rows and starts the profile screen.
     */
    private Activity mContext;

    public MyAgentStoreAdapter(Activity context) {
        mContext = context;
    }

    private List<MyAgentStoreInfo> list;
    /**
     * One field for all rows, overwritten each time getView binds a row.
     */
    private MyAgentStoreInfo mInfo;

    /**
     * Keeps the passed list reference and redraws; null means zero rows.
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
        // getItem always answers null and getItemId always answers 0, so callers cannot look up
        // rows through them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // list is used unchecked here; getView is only reached for positions below getCount, which
        // is 0 for a null list.
        mInfo = list.get(position);
        ViewHolder viewHolder;
        // Only a missing convertView costs an inflate and view lookups; a recycled one brings its
        // holder back from the tag.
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
        // 0 shows the man badge and every other value shows the woman badge.
        if (mInfo.sex == 0) {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_man);
        } else {
            viewHolder.tvAge.setBackgroundResource(R.drawable.common_sex_woman);
        }
        // Converted to a string first, because setText with an int would load a string resource of
        // that id.
        viewHolder.tvAge.setText(String.valueOf(mInfo.age));
        viewHolder.tvContent.setText(mInfo.feedDesc);
        viewHolder.tvTime.setText(mInfo.feedTime);
        ImageLoaderUtils.initImage(mContext, "http://img.test.media.example/yoha/file/" + mInfo.pic, viewHolder.civ_icon, R.drawable.app_icon_man);
        viewHolder.tv_user_name.setText(mInfo.username);
        // keep the item of this row, mInfo changes with every bound row
        final MyAgentStoreInfo info = mInfo;
        // Replaced on each bind, so a reused row's icon follows the item it now shows.
        viewHolder.civ_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile opened is the row's agentUserId, sent under the key "userId".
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
