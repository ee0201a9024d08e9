/*
 * Shows a game invitation and lets the user start waiting for the opponent. onCreate binds the
 * views, then reads the gold stake, message, picture name, game id and opponent id from the
 * launching Intent, and fillData renders them. Pressing the start button sets flag and posts a
 * start request with the current user's id and token. On success the button is relabelled and
 * disabled; on failure the server's info text is toasted and the screen closes. Once flag is set,
 * Back asks for confirmation, and confirming posts a refuse request that closes the screen only if
 * it succeeds.
 */
package com.bribera.youha.HomeGame.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.style.LoadingDialog;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Description:等待游戏
 */
public class WaitingPlayActivity extends BaseActivity{

    private CircleImageView civ_icon;
    private TextView tv_money, tv_content;
    private Button btn_start;
    private Dialog dialog;
    /**
     * Filled from Intent extras, with -1 as the getIntExtra default when an extra is absent; these
     * values are sent to the server as they are.
     */
    private Integer gold,  id, otherUserId;
    private String invitePic, message;
    /**
     * Becomes true the first time the start button is pressed and is never reset. onKeyDown uses
     * it to choose between closing at once and asking before leaving.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_play);

        // initView must run first, because getUserInfo ends in fillData, which writes into the
        // views looked up there.
        initView();
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void getUserInfo() {
        Intent intent = getIntent();
        gold = intent.getIntExtra("gold", -1);
        message = intent.getStringExtra("message");
        invitePic = intent.getStringExtra("invitedPic");
        id = intent.getIntExtra("id", -1);
        otherUserId = intent.getIntExtra("otherUserId", -1);
        fillData();
    }

    private void initView() {
        civ_icon = (CircleImageView) findViewById(R.id.wait_play_userIcon);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = true;//是否在游戏等候
                waitForPlay();
            }
        });
    }
    /**
     * 开始等待游戏
     */
    private void waitForPlay() {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoManger.getInstance().getId());
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("id", id);
        params.put("otherUserId", otherUserId);
        // The loading dialog is passed to PostServer as its last argument and dismissed in the
        // callback after the response is handled.
        dialog=new LoadingDialog(mActivty, "邀局中");
        PostServer.getServer("http://www.app-server.example/api/user/game/start-userGame", params, this, new PostServerInterface() {
            @Override
            public void getResult(JSONObject result) {
                try {
                    // On success the button stays unclickable, so this screen cannot send a second
                    // start request. On failure the activity finishes without ever reaching the
                    // waiting state.
                    if (result.getBoolean("success")) {
                        btn_start.setText("等待中");
                        btn_start.setClickable(false);
                    } else {
                        mToast(result.getString("info"));
                        finish();
                    }
                } catch (Exception e) {
                }
                // Runs after both branches, and also after a JSON exception because the catch is
                // empty, so the loading dialog is dismissed on every response.
                dialog.dismiss();
            }
        },dialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(flag == true){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showIsExitDialog();//是否退出对局
            }
        }else {
            finish();
        }
        return true;
    }

    /**
     * 是否退出游戏
     */
    private void showIsExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示！");
        builder.setMessage("确定不再等待游戏了吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirmation dialog closes at once, but the activity closes only when the
                // refuse request reports success. Otherwise the server's message is toasted and
                // waiting goes on.
                refuseGame();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //如果没游戏，就取消邀请
    private void refuseGame() {
        RequestParams params = new RequestParams();
        params.put("userId", UserInfoManger.getInstance().getId());
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("id", id);
        params.put("type", 1);
        PostServer.getServer("http://www.app-server.example/api/user/game/refuse-game", params, this, new PostServerInterface() {
            @Override
            public void getResult(JSONObject result) {
                try {
                    if (result.getBoolean("success")) {
                        finish();
                    } else {
                        mToast(result.getString("info"));
                    }
                } catch (Exception e) {
                }
            }
        }, null);
    }

    //刷新界面数据
    private void fillData() {
        // The avatar path is a fixed base path followed by invitePic, with all_default as the
        // placeholder image.
        ImageLoaderUtils.initImage(this, "http://img.test.app-server.example/yoha/file/" + invitePic, civ_icon, R.drawable.all_default);
        // If the gold extra is absent, the label shows -1 in front of the suffix.
        tv_money.setText(gold + "金币局");
        tv_content.setText(message);
    }
}
