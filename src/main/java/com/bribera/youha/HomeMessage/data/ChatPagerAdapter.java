/*
 * Adapter for a chat list built from item_listview_user rows. Every row opens EcChatActivity with
 * the same fixed userId extra. The list passed in is only checked for null: any non-null list
 * yields ten rows whatever its size, and the rows do not read its items.
 */
package com.bribera.youha.HomeMessage.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribera.youha.HomeMessage.view.EcChatActivity;
import com.bribera.youha.R;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

/**
 * 消息评论列表
 */
public class ChatPagerAdapter extends BaseAdapter {

    private List<String> mList;
    private Context mContext;

    public ChatPagerAdapter(Context context, List<String> list){
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives no rows. A non-null list, even an empty one, gives exactly ten.
        return mList != null ?10 : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Because the parent is null, layout params declared on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_user,null);
            viewHolder.iv_userIcon = (CircleImageView) convertView.findViewById(R.id.item_circleiv);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.item_tv_username);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);

            viewHolder.tv_send = (TextView) convertView.findViewById(R.id.item_send_get);
            // The send/get label is hidden once, when the row is created. Recycled rows keep that
            // state, since getView never touches it again.
            viewHolder.tv_send.setVisibility(View.INVISIBLE);
            viewHolder.mReItemClick = convertView;
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set again on every bind, including recycled rows, and it replaces the previous listener.
        // The target does not depend on position.
        viewHolder.mReItemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,EcChatActivity.class);
                intent.putExtra("userId","13800000000");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder{
        CircleImageView iv_userIcon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;

        TextView tv_send;
        View mReItemClick;
    }
}
