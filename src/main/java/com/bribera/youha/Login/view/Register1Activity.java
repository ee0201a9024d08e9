/*
 * Handles the first step of phone sign-up. It requests an SMS code, which disables the code button
 * and starts a 60-second countdown on it. Next it validates phone, password and code and posts
 * them to the register endpoint. On success it passes phone and password in a Bundle to
 * Register2Activity. tv_getCode is shared: getCode disables it, and the timer writes the countdown
 * into it and later re-enables it. The dialog field is created in doRegister and closed by the
 * result callback.
 */
package com.bribera.youha.Login.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.RegValidateUtil;
import com.bribera.youha.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 用来注册的Activity
 */
public class Register1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the button that requests a code and as the countdown label.
     */
    private TextView tv_getCode;// 获取验证码
    private EditText et_phone, et_code, et_pwd;
    private Button btn_register1;
    private ProgressDialog dialog;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        initView();
        bindEven();

    }

    private void initView() {
        ImageView loginIm = (ImageView) findViewById(R.id.registerIm);
        // Same background decode as the login screen: each side is reduced to a quarter.
        InputStream is = getResources().openRawResource(R.drawable.login_back);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 4;
        Bitmap btp = BitmapFactory.decodeStream(is, null, options);
        loginIm.setImageBitmap(btp);
        tv_getCode = (TextView) findViewById(R.id.register1_tv_get_verification);
        et_phone = (EditText) findViewById(R.id.register_et_phone);
        et_code = (EditText) findViewById(R.id.register1_et_ver);
        btn_register1 = (Button) findViewById(R.id.register1_btn_register1);
        et_pwd = (EditText) findViewById(R.id.register1_et_pwd);
        // The login link goes through onClick, while the back arrow only finishes this screen.
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.charge_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void bindEven() {
        findViewById(R.id.register1_tv_get_verification).setOnClickListener(this);
        findViewById(R.id.register1_btn_register1).setOnClickListener(this);
    }

    /**
     * Runs 60000 ms with ticks every 1000 ms. Integer division gives whole seconds, so the first
     * tick shows about 59, then 58, and so on. It is built before onCreate, but tv_getCode is only
     * used after timer.start.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getCode.setText("已发送 " + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tv_getCode.setEnabled(true);
            tv_getCode.setText("获取验证码");
        }
    };

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = et_phone.getText().toString().trim();
        // Checks run in order: empty first, then format, and the request is sent only after both
        // pass.
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号~", Toast.LENGTH_SHORT).show();
        } else if (!RegValidateUtil.validatePhone(phone)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号~", Toast.LENGTH_LONG).show();
        } else {
            // The button is locked before the request, so it stays disabled for the full 60
            // seconds even if sending fails.
            tv_getCode.setEnabled(false);
            timer.start();
            RequestParams rp = new RequestParams();
            rp.put("phone", phone);
            PostServer.getServer("http://www.api-server.example/api/user/getcode", rp, this, new PostServerInterface() {
                @Override
                public void getResult(JSONObject result) {
                    try {
                        // A success of false or an unreadable result produces no message.
                        if (result.getBoolean("success")) {
                            Toast.makeText(Register1Activity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                }
            }, null);
        }
    }

    /**
     * 进行手机号注册
     */
    private void doRegister() {
        // The code is not passed to isValid; it is checked separately below.
        final String phone = et_phone.getText().toString().trim();
        final String password = et_pwd.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (isValid(phone, password)) {
            // Only an empty code is rejected here. Its format is left for the server to judge.
            if ("".equals(code)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else if (!RegValidateUtil.validatePhone(phone)) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号~", Toast.LENGTH_LONG).show();
            } else {
                RequestParams rp = new RequestParams();
                rp.put("phone", phone);
                rp.put("authCode", code);
                rp.put("password", password);
                dialog = ProgressDialog.show(this, null, "正在注册...");
                PostServer.getServer("http://www.api-server.example/api/user/register", rp, this, new PostServerInterface() {
                    @Override
                    public void getResult(JSONObject result) {
                        // Closed first, so every outcome of the result, including an exception,
                        // leaves no dialog open.
                        dialog.dismiss();
                        try {
                            if (!result.getBoolean("success")) {
                                Toast.makeText(Register1Activity.this, result.getString("info"), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // Phone and password are handed on in plain form under the keys
                                // phone and password.
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);
                                bundle.putString("password", password);
                                Intent intent = new Intent(Register1Activity.this, Register2Activity.class);
                                intent.putExtras(bundle);
                                // This activity is not finished, so Back from Register2Activity
                                // returns here.
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Parse errors are shown to the user as the exception's own text.
                            Toast.makeText(Register1Activity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
                dialog.dismiss();
            }
        }
    }

    /**
     * 判断用户信息是否为空
     */
    private boolean isValid(String uphoneAndemail, String upwd) {
        // Only the first failing check shows a toast. For example, an empty phone reports that the
        // phone is required, and the password is not looked at.
        boolean valid = false;
        if (!StringUtils.isNotBlank(uphoneAndemail)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isNotBlank(upwd)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNotBlank(uphoneAndemail) && !RegValidateUtil.validatePhone(uphoneAndemail)) {
            Toast.makeText(this, "请输入正确的手机号码~", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        // This initial Intent is only replaced in the login branch; the other branches never use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.register1_tv_get_verification:

                getCode();
                break;
            case R.id.register1_btn_register1:
                doRegister();
                break;
            case R.id.tv_login:
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
