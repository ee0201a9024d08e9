/*
 * Runs the login screen: it checks that phone and password are filled in, posts them with the
 * stored latitude, longitude and city name to the login endpoint, and on success stores the
 * returned user, starts push and logs into the chat service with the MD5 of the password before
 * opening MainActivity. Control runs onClick, then doLogin, isValid, the HTTP callback, then
 * loginEcChatService. The dialog field is shared: doLogin creates it, and every success, failure
 * and chat-error path dismisses it. Chat login errors are sent through handler so their toast is
 * shown from a Message.
 */
package com.bribera.youha.Login.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.EaseChat.EcDemoHelper;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.BaseToast;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.util.MD5Util;
import com.bribera.youha.util.StringUtils;

import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText login_et_phone, login_et_pwd;
    public static Platform platForm;
    public static boolean type = false;
    private boolean sIsWXAppInstalledAndSupported;
    private String mPath;

    /**
     * Used as Message.what values. Only CODE_SUCCESS is handled, and it is the value onError in
     * loginEcChatService sends.
     */
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_FAILED = 0;
    public static final int CODE_SUCCESS = 1;
    Dialog dialog;
    double latitude;
    double longitude;
    /**
     * Created while the activity is constructed, so it binds to that thread's looper. It turns the
     * chat-login error message into a wrong-account-or-password toast and ignores any other what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_SUCCESS:
                    Toast.makeText(getApplicationContext(), "账号或密码错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getFilesDir().getAbsolutePath();
        setContentView(R.layout.activity_login);
        // initView and bindEven call findViewById, so they must run after setContentView or they
        // would get null views.
        initView();
        bindEven();
    }


    private void initView() {
        ImageView loginIm = (ImageView) findViewById(R.id.loginIm);
        InputStream is = getResources().openRawResource(R.drawable.login_back);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Decodes the background at a quarter of each side, a sixteenth of the pixels; a 1080x1920
        // image becomes 270x480.
        options.inSampleSize = 4;
        Bitmap btp = BitmapFactory.decodeStream(is, null, options);
        loginIm.setImageBitmap(btp);
        login_et_phone = (EditText) findViewById(R.id.login_et_phone);
        login_et_pwd = (EditText) findViewById(R.id.login_et_pwd);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void fillData() {
        if (UserInfoManger.getInstance() != null) {
            login_et_phone.setText(UserInfoManger.getInstance().getPhone());
        }
    }

    /**
     * login_logo gets a listener, but onClick sends it to the default branch, which does nothing.
     */
    private void bindEven() {
        findViewById(R.id.login_tv_register).setOnClickListener(this);
        findViewById(R.id.login_btn_login).setOnClickListener(this);
        findViewById(R.id.login_tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.login_logo).setOnClickListener(this);
    }

    /**
     * 完成登录
     */
    private void doLogin() {
        // Trimming turns whitespace-only input into an empty string, which isValid then rejects.
        final String phone = login_et_phone.getText().toString().trim();
        final String pwd = login_et_pwd.getText().toString().trim();

        // When this fails, isValid has already shown its toast and no request is sent.
        if (isValid(phone, pwd)) {
            RequestParams rp = new RequestParams();
            rp.put("phone", phone);
            rp.put("password", pwd);
            // Location and city are read from the UserInfoManger singleton at the moment of the
            // request.
            rp.put("lat", UserInfoManger.getInstance().getmLat());
            rp.put("lng", UserInfoManger.getInstance().getmLng());
            rp.put("cityName", UserInfoManger.getInstance().getmCityName());
            // Kept in a field so the HTTP callbacks and the chat callbacks can close it later.
            dialog = ProgressDialog.show(this, null, "登录中");
            ManGoHttpClient.post("http://www.api-server.example/api/user/login", rp, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // On success false the dialog closes and the server's info text is shown.
                        // On true it stays open until the chat login finishes.
                        if (!response.getBoolean("success")) {
                            dialog.dismiss();
                            Toast.makeText(LoginActivity.this, response.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                        if (response.getBoolean("success")) {
                            UserInfoManger.getInstance().setUser(response.getJSONObject("user"));
                            PushManager.getInstance().initialize(getApplicationContext());
                            // The chat service gets the MD5 of the password, not the plain text
                            // sent to the login endpoint.
                            loginEcChatService(phone, response.getJSONObject("user"), MD5Util.md5(pwd));

                        }

                    } catch (Exception e) {
                        // A missing success, info or user key lands here and only closes the
                        // dialog, with no message.
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(LoginActivity.this, "获取失败，请重新尝试！", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Toast.makeText(LoginActivity.this, "网络连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });


        }

    }


    /**
     * 判断账号密码是否为空
     */
    private boolean isValid(String name, String pwd) {
        // Both values must be non-blank; otherwise a single toast covers either one being empty.
        boolean valid = false;
        if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(pwd)) {
            valid = true;
        } else {
            BaseToast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        // Only the register and forgot-password branches use intent; the login branch starts no
        // activity here.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.login_tv_register:
                intent = new Intent(LoginActivity.this, Register1Activity.class);
                startActivity(intent);
                break;
            case R.id.login_btn_login:
                doLogin();
                break;
            case R.id.login_tv_forget_pwd:
                intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * json is the user object from the login response, and psw is already hashed. The UI work on
     * success goes through runOnUiThread, and errors go through handler.
     */
    private void loginEcChatService(String phone, final JSONObject json, String psw) {
        EMClient.getInstance().login(phone, psw, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Groups and conversations are loaded before MainActivity opens.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        // One try covers all three profile calls. If pic is missing, the nickname
                        // is set but the avatar and current user name are skipped, and navigation
                        // still goes ahead.
                        try {
                            EcDemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(json.getString("username"));
                            // The avatar URL is the pic value with a fixed size suffix appended.
                            EcDemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar("http://img.test.api-server.example/yoha/file/" + json.getString("pic") + "@80w_80h_1e_1c_75Q.jpg");
                            // The chat user name is the numeric id as text; id 42 becomes "42".
                            EcDemoHelper.getInstance().setCurrentUserName(String.valueOf(json.getInt("id")));

                        } catch (Exception e) {

                        }
                        dialog.dismiss();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so Back from MainActivity does not
                        // return to it.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // After an error the user stays on the login screen with the dialog closed.
                dialog.dismiss();
                Message msg = new Message();
                msg.what = CODE_SUCCESS;
                handler.sendMessage(msg);
                Log.e("hehe", "登陆聊天服务器失败！" + message);
            }
        });
    }
}
