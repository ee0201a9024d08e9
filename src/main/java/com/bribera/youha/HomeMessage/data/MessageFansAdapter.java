/*
 * Renders fan notifications in a list. setData swaps in a list of MessageFansInfo and refreshes,
 * and getView binds avatar, username, type name and a relative time for each row. Tapping a row
 * opens PersonalCenterActivity for that fan's user id. The time column parses createtime as
 * yyyy-MM-dd HH:mm:ss in the device time zone, converts it to seconds and turns the age into a
 * coarse label with getTimeElapse.
 */
package com.bribera.youha.HomeMessage.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.bean.MessageFansInfo;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息-粉丝通知
 */
public class MessageFansAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MessageFansInfo> mInfoList;

    public MessageFansAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference. If the caller changes it later, notifyDataSetChanged
     * has to be called again.
     */
    public void setData(List<MessageFansInfo> list){
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set yet, or a null list, the view shows no rows.
        return mInfoList != null ? mInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_messagefans,parent,false);
            viewHolder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tvTime= (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.re);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener made in this bind captures this position's entry. The
        // listener is replaced on every bind, so a recycled row never opens the fan it showed
        // before.
        final MessageFansInfo info = mInfoList.get(position);
        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("userId",info.fansUserId);
                // Needed because mContext is only a Context and need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // The avatar path is the fixed base path, the picture name and a fixed suffix, with
        // app_icon_man as the placeholder.
        ImageLoaderUtils.initImage(mContext,"http://img.test.app-server.example/yoha/file/"+info.pic+"@80w_80h_1e_1c_75Q.jpg", viewHolder.ivAvatar,R.drawable.app_icon_man);
        viewHolder.tvName.setText(info.username);
        viewHolder.tvContent.setText(info.typeName);
        // If createtime is null or does not match the pattern, the exception is swallowed and
        // tvTime keeps its previous text, which on a recycled row is an earlier row's time.
        try{
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createDate = df.parse(info.createtime);
            // Divided down to whole seconds, because getTimeElapse compares the age against the
            // Constants values in seconds.
            long createTime = createDate.getTime()/1000;
            viewHolder.tvTime.setText(getTimeElapse(createTime));
        }catch (Exception e){

        }
        return convertView;
    }
    public class ViewHolder{
        private CircleImageView ivAvatar;
        private TextView tvTime;
        private TextView tvName;
        private TextView tvContent;
        private RelativeLayout mRelativeLayout;
    }

    /**
     * Checks the thresholds in order and returns the first bucket that fits; counted buckets use
     * integer division, which truncates. For example, an age of 2.5 times seconds_of_1hour passes
     * the one-hour check, is below one day, and gives 2 with the hours suffix. A createtime in the
     * future gives a negative age, which falls in the first, just-now bucket.
     */
    public String getTimeElapse(long createTime){
        String strTime="";
        long nowTime = new Date().getTime()/1000;
        long elapsedTime = nowTime - createTime;
        if(elapsedTime<Constants.seconds_of_1minute){
            strTime="刚刚";
        }else if (elapsedTime<Constants.seconds_of_30minutes){
            strTime=elapsedTime/Constants.seconds_of_1minute+"分钟前";
        }else if (elapsedTime<Constants.seconds_of_1hour){
            strTime = "半小时前";
        }else if (elapsedTime<Constants.seconds_of_1day){
            strTime=elapsedTime/Constants.seconds_of_1hour+"小时前";
        }else if (elapsedTime<Constants.seconds_of_15days){
            strTime=elapsedTime/Constants.seconds_of_1day+"天前";
        }else if (elapsedTime<Constants.seconds_of_30days){
            strTime = "半个月前";
        }else if (elapsedTime<Constants.seconds_of_6months){
            strTime=elapsedTime/Constants.seconds_of_30days+"月前";
        }else if (elapsedTime<Constants.seconds_of_1year){
            strTime = "半年前";
        }else if (elapsedTime>=Constants.seconds_of_1year){
            strTime=elapsedTime/Constants.seconds_of_1year+"年前";
        }
        return strTime;
    }
}
