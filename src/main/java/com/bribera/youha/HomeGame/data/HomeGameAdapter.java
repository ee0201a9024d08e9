/*
 * Fills the game list with one row per UserGameInfo and turns each row's action button into
 * delete, challenge or accept according to the item's flag. Each action posts to the game server
 * through PostServer. The reply then either produces a toast or opens the next screen:
 * WaitStartActivity once a challenge is started, or GameActivity with the returned room id once a
 * challenge is accepted. Successful deletion notifies a static listener that all instances share,
 * so setDeleteGameListener has to run before any delete reply arrives. Every click passes through
 * Global.allowClick, and the actions also pass a login check that sends logged-out users to
 * registration.
 */
package com.bribera.youha.HomeGame.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.WaitStartActivity;
import com.bribera.youha.HomeMine.view.ShareActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.application.MyApplication;
import com.bribera.youha.base.Global;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * class describe：游戏列表获取适配器
 */
public class HomeGameAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UserGameInfo> mGameInfoList;
    /**
     * Static, so the field is shared by every adapter instance and outlives them; the last
     * listener registered receives every notification.
     */
    public static InterfaceDeleteGameListener mInterfaceDeleteGameListener;

    public interface InterfaceDeleteGameListener {
        public void onDeleteGameSuccess();
    }

    /**
     * Replaces the shared listener for all instances at once, not just this one.
     */
    public static void setDeleteGameListener(InterfaceDeleteGameListener mListener) {
        mInterfaceDeleteGameListener = mListener;
    }

    public HomeGameAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws the list.
     */
    public void setData(List<UserGameInfo> gameInfoList) {
        this.mGameInfoList = gameInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGameInfoList != null ? mGameInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mGameInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated once and their children are cached in the tag; later recycles only
        // rebind the data.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.infos_list, null);
            viewHolder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tvWinRate = (TextView) convertView.findViewById(R.id.tv_winrate);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvGameContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvGameGlod = (TextView) convertView.findViewById(R.id.tv_glod);
            viewHolder.mReLayout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
            viewHolder.tvChange = (TextView) convertView.findViewById(R.id.tv_change);
            viewHolder.tvShare = (TextView) convertView.findViewById(R.id.tv_share);
            viewHolder.mTvAge = (TextView) convertView.findViewById(R.id.tv_age);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UserGameInfo info = mGameInfoList.get(position);
        // A sex value of 0 picks the man badge and any other value picks the woman badge; the age
        // is drawn as text on that badge.
        if (info.getUserSex() == 0) {
            viewHolder.mTvAge.setBackgroundResource(R.drawable.common_sex_man);
        } else {
            viewHolder.mTvAge.setBackgroundResource(R.drawable.common_sex_woman);
        }
            viewHolder.mTvAge.setText(String.valueOf(info.getAge()));

        // INVISIBLE, rather than GONE, keeps the share label's space, so the row layout does not
        // shift when sharing is hidden.
        if (info.getShareFlag() == 1) {
            viewHolder.tvShare.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvShare.setVisibility(View.INVISIBLE);
        }

        /**
         * 0:可删除的游戏 1:可挑战对方 2:可接受对方的挑战
         */
        if (info.getFlag() == 0) {
            // Flags other than 0, 1 or 2 set neither the text nor the listener, so a recycled view
            // keeps the button of the row it showed before. Deleting sends the current user id and
            // this game's id. The adapter never removes the item itself; it only notifies the
            // delete listener.
            viewHolder.tvChange.setText("删除游戏");
            viewHolder.tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // When Global.allowClick returns false the click does nothing; it is checked
                    // before the login test in every handler here.
                    if (Global.allowClick()) {
                        if (UserInfoManger.getInstance().ismIsLogin()) {
                            deleteGame(UserInfoManger.getInstance().getId(), info.getId());
                        } else {
                            Intent intent = new Intent(mContext, Register1Activity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        } else if (info.getFlag() == 1) {
            viewHolder.tvChange.setText("挑战TA");
            viewHolder.tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (Global.allowClick()) {
                        if (UserInfoManger.getInstance().ismIsLogin()) {
                            // The whole info object is passed along because the wait screen is
                            // filled from its picture, message, gold, ids and name.
                            waitForPlay(info, info.getId(), info.getUserId());
                        } else {
                            Intent intent = new Intent(mContext, Register1Activity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        } else if (info.getFlag() == 2) {
            viewHolder.tvChange.setText("接受挑战");
            viewHolder.tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (Global.allowClick()) {
                        if (UserInfoManger.getInstance().ismIsLogin()) {
                            // The item's phone is carried through to GameActivity once the server
                            // returns a room.
                            acceptGame(info.getId(), info.getUserId(), info.getPhone());
                        } else {
                            Intent intent = new Intent(mContext, Register1Activity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
        /**
         * 跳转到个人中心
         */
        viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Global.allowClick()) {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    // Opens the profile of the user who posted the game, not the current user's
                    // profile, and needs no login.
                    intent.putExtra("userId", info.getUserId());
                    mContext.startActivity(intent);
                }
            }
        });

        // The avatar path is appended to a fixed image base address, and app_icon_man is passed as
        // the default image.
        ImageLoaderUtils.initImage(mContext, "http://img.game-server.example/yoha/file/" + info.getUserPic(), viewHolder.ivAvatar, R.drawable.app_icon_man);
        viewHolder.tvName.setText(info.getUsername());
        viewHolder.tvDistance.setText(info.getDistance());
        viewHolder.tvWinRate.setText("胜率" + info.getWinningProbability());
        viewHolder.tvTime.setText(info.getCreatetimeStr());
        viewHolder.tvGameContent.setText(info.getMessage());
        // Gold is shown with a leading plus and a trailing colon; for example, 20 becomes "+20:".
        viewHolder.tvGameGlod.setText("+" + info.getGold() + ":");
        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Global.allowClick()) {
                    Bundle bundle = new Bundle();
                    // The share screen always receives type 1 and id 1, whichever row was tapped.
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 1);
                    Intent intent = new Intent(mContext, ShareActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * 接受别人给你发起的游戏
     *
     * @param userGameId 对方的游戏id
     * @param otherUserId 对方的游戏用户id
     */
    private void acceptGame(int userGameId, int otherUserId, final String mPhone) {
        // Sends the current user's id and token along with the game and its owner. On success, the
        // reply's roomId goes to GameActivity together with the user's id, token and sex and the
        // owner's phone. If the reply has no roomId, the exception lands in the empty catch and
        // nothing opens. On a false flag, the shared delete listener is notified and the server's
        // info text is shown as a toast.
        RequestParams paraChild = new RequestParams();
        paraChild.put("userId", UserInfoManger.getInstance().getId());
        paraChild.put("token", UserInfoManger.getInstance().getToken());
        paraChild.put("id", userGameId);
        paraChild.put("otherUserId", otherUserId);
        PostServer.getServer("http://www.game-server.example/api/user/game/accept-game", paraChild, mContext, new PostServerInterface() {
            @Override
            public void getResult(JSONObject result) {
                try {
                    if (!result.getBoolean("success")) {
                        mInterfaceDeleteGameListener.onDeleteGameSuccess();
                        Toast.makeText(mContext, result.getString("info"), Toast.LENGTH_SHORT).show();
                    } else {
                        Integer roomid = result.getInt("roomId");
                        Intent intent = new Intent(mContext, GameActivity.class);
                        intent.putExtra("userId", UserInfoManger.getInstance().getId());
                        intent.putExtra("token", UserInfoManger.getInstance().getToken());
                        intent.putExtra("sex", UserInfoManger.getInstance().getSex());
                        intent.putExtra("roomId", roomid);
                        intent.putExtra("phone", mPhone);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        }, null);
    }

    /**
     * 从游戏列表中删除游戏item
     */
    public void deleteGame(int userId, int gameId) {
        // Unlike the other two actions, this sends no token, and it uses the application context
        // both for the request and for its toasts. Only a true success flag notifies the shared
        // listener.
        RequestParams paraChild = new RequestParams();
        paraChild.put("userId", userId);
        paraChild.put("gameId", gameId);
        PostServer.getServer("http://www.game-server.example/game/api/game-del", paraChild, MyApplication.getInstance(), new PostServerInterface() {
            @Override
            public void getResult(JSONObject result) {
                try {
                    // A reply with no success key throws into the empty catch, so neither toast is
                    // shown.
                    if (!result.getBoolean("success")) {
                        Toast.makeText(MyApplication.getInstance(), "删除失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getInstance(), "删除成功", Toast.LENGTH_SHORT).show();
                        mInterfaceDeleteGameListener.onDeleteGameSuccess();
                    }
                } catch (Exception e) {

                }
            }
        }, null);
    }

    /**
     * 开始邀请游戏
     *
     * @param info         发起的游戏内容
     * @param id           发起游戏的id
     * @param otherUserId  发起游戏的用户id
     */
    private void waitForPlay(final UserGameInfo info, int id, int otherUserId) {
        // At its only call site, id and otherUserId equal info.getId() and info.getUserId(), and
        // the intent reads both of them from info again. On failure, the server's info text is
        // shown as a toast instead.
        RequestParams paraChild = new RequestParams();
        paraChild.put("userId", UserInfoManger.getInstance().getId());
        paraChild.put("token", UserInfoManger.getInstance().getToken());
        paraChild.put("id", id);
        paraChild.put("otherUserId", otherUserId);
        PostServer.getServer("http://www.game-server.example/api/user/game/start-userGame", paraChild, mContext, new PostServerInterface() {
            @Override
            public void getResult(JSONObject result) {
                try {
                    if (!result.getBoolean("success")) {
                        Toast.makeText(mContext, result.getString("info"), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, WaitStartActivity.class);
                        intent.putExtra("invitedPic", info.getUserPic());
                        intent.putExtra("message", info.getMessage());
                        intent.putExtra("gold",info.getGold());
                        intent.putExtra("id", info.getId());
                        intent.putExtra("otherUserId", info.getUserId());
                        intent.putExtra("inviteName", info.getUsername());
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        }, null);
    }

    /**
     * Item
     */
    public class ViewHolder {
        private CircleImageView ivAvatar;
        private TextView tvName;
        private TextView tvDistance;
        private TextView tvWinRate;
        private TextView tvTime;
        private TextView tvGameContent;
        private TextView tvGameGlod;
        private TextView tvShare;
        private TextView tvChange;
        private RelativeLayout mReLayout;
        private TextView mTvAge;
    }
}
