/*
 * Binds game notifications to rows that show a description, a time, a signed amount and, for some
 * entries, an action button. setData replaces the list and refreshes, and getView chooses the
 * button from info.type and info.isFlag. For an unflagged type 8 entry, the button marks the
 * message read through updateMessageData and opens WaitReceiveInviteActivity with the inviter's
 * details. For an unflagged type 9 entry, it opens ShareActivity. acceptGame posts an accept
 * request and enters GameActivity with the roomId the server returns.
 */
package com.bribera.youha.HomeMessage.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.HomeMine.view.ShareActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.MessageGameInfo;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息-游戏通知
 */
public class MessageGameAdapter extends BaseAdapter {
    /**
     * Held as an Activity, so the click handlers can call startActivity without
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MessageGameInfo> mInfoList;

    public MessageGameAdapter(Activity context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<MessageGameInfo> list){
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set, or a null list, the view shows no rows.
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
            convertView = mInflater.inflate(R.layout.view_message_game,parent,false);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvAccept = (TextView) convertView.findViewById(R.id.tv_bt);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so each click listener made in this bind captures this row's entry.
        final MessageGameInfo info = mInfoList.get(position);
        // The button is shown only when isFlag is 0 and type is 8 or 9; every other combination,
        // type 1 included, sets it GONE. Both GONE branches matter because a recycled row may
        // still have the button visible from an earlier entry.
        if(info.type !=1){
            if(info.isFlag == 0 && (info.type == 8 || info.type == 9)){
                viewHolder.tvAccept.setVisibility(View.VISIBLE);
                // A listener is attached only in the visible branches. A hidden button keeps its
                // old listener, but a GONE view gets no clicks.
                if(info.type == 8){
                    viewHolder.tvAccept.setText("接受挑战");
                    viewHolder.tvAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The read-flag request is sent and the next screen is opened straight
                            // away, without waiting for the response.
                            updateMessageData(info.id);
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(mContext,WaitReceiveInviteActivity.class);
                            bundle.putString("phone",info.phone);
                            bundle.putString("pic",info.pic);
                            bundle.putString("goldStr", info.goldStr);
                            bundle.putString("userName", info.userName);
                            bundle.putString("descriptionStr", info.descriptionStr);
                            bundle.putInt("userGameId", info.userGameId);
                            // The sender's userId goes out as otherUserId, because from the
                            // receiver's side the sender is the other player.
                            bundle.putInt("otherUserId",info.userId);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }else if(info.type == 9){ //邀请朋友
                    viewHolder.tvAccept.setText("分享");
                    viewHolder.tvAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // These two values are the same for every row; only the entry's type
                            // decides whether this handler is attached.
                            bundle.putInt("type", 2);
                            bundle.putInt("id",1);
                            Intent inten = new Intent(mContext, ShareActivity.class);
                            inten.putExtras(bundle);
                            mContext.startActivity(inten);
                        }
                    });
                }
            }else {
                viewHolder.tvAccept.setVisibility(View.GONE);
            }
        }else {
            viewHolder.tvAccept.setVisibility(View.GONE);
        }
        viewHolder.tvContent.setText(info.description);
        viewHolder.tvTime.setText(info.createtime);
        // compareTo ignores scale, so 0.00 counts as zero and shows no amount. Positive amounts
        // get a leading plus and negative ones already carry their minus; for example 5.50 shows "
        // +5.50" and -3 shows " -3".
        int sign = info.money.compareTo(BigDecimal.ZERO);
        if(sign == 1){
            viewHolder.tvMoney.setText(" +"+info.money);
        }else if(sign == -1){
            viewHolder.tvMoney.setText(" "+info.money);
        }else {
            viewHolder.tvMoney.setText("");
        }
        return convertView;
    }


    public class ViewHolder{
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvMoney;
        private TextView tvAccept;
    }

    //接受挑战
    private void acceptGame(int userGameId, int otherUserId,final String phone) {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoManger.getInstance().getId());
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("id", userGameId);
        params.put("otherUserId", otherUserId);
        PostServer.getServer("http://www.app-server.example/api/user/game/accept-game", params, mContext, new PostServerInterface() {
            @Override
            public void getResult(JSONObject result) {
                try {
                    if (!result.getBoolean("success")) {
                        Toast.makeText(mContext, result.getString("info"), Toast.LENGTH_LONG).show();
                    } else {
                        Integer roomId = result.getInt("roomId");
                        Intent intent = new Intent(mContext, GameActivity.class);
                        intent.putExtra("token", UserInfoManger.getInstance().getToken());
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("phone",phone);
                        intent.putExtra("userId", UserInfoManger.getInstance().getId());
                        intent.putExtra("sex",UserInfoManger.getInstance().getSex());
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }, null);
    }
    //更新未读消息状态为已读
    private void updateMessageData(int id){
        RequestParams params = new RequestParams();
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("userId",UserInfoManger.getInstance().getId());
        params.put("id", id);
        PostServer.getServer("http://www.app-server.example/api/message/updateGameFlag", params, mContext, new PostServerInterface() {
            @Override
            public void getResult(JSONObject result) {
                try{
                    Boolean success = result.getBoolean("success");
                    if(success == true){
                        Gson gson = new Gson();
                    }
                }catch (Exception e){

                }
            }
        },null);
    }
}
