/*
 * Resets a forgotten password in two server calls: getCode checks the phone number and asks for a
 * verification code, and doChangePassword sends the phone, the new password and the code together.
 * A 60-second countdown keeps the code button disabled between requests. Input is checked on the
 * device first, and each failed check shows one toast and stops.
 */
package com.bribera.youha.Login.view;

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
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_pwd;
    private EditText et_phone, et_ver, et_pwd, et_again_pwd;
    private TextView tv_getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
        bindEven();
    }

    /**
     * The background is decoded from a raw resource at reduced size instead of being loaded at
     * full size.
     */
    private void initView() {
        ImageView loginIm = (ImageView) findViewById(R.id.forgetIm);
        InputStream is = this.getResources().openRawResource(
                R.drawable.login_back);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // inSampleSize 4 divides each dimension by 4, so a 1080×1920 image decodes as 270×480, one
        // sixteenth of the pixels.
        options.inSampleSize = 4;   // width，hight设为原来的1/4
        Bitmap btp = BitmapFactory.decodeStream(is, null, options); //注意这里是 decodeStream

        loginIm.setImageBitmap(btp);
        et_phone = (EditText) findViewById(R.id.forget_et_phone);
        et_ver = (EditText) findViewById(R.id.forget_et_ver);
        et_pwd = (EditText) findViewById(R.id.forget_pwd_et_pwd);
        et_again_pwd = (EditText) findViewById(R.id.forget_newpwd_et_newpwd);
        btn_pwd = (Button) findViewById(R.id.forget_btn_pwd);
        tv_getCode = (TextView) findViewById(R.id.forget_tv_get_verification);

    }

    private void bindEven() {
        findViewById(R.id.forget_btn_pwd).setOnClickListener(this);
        findViewById(R.id.forget_tv_get_verification).setOnClickListener(this);
    }

    private void getCode() {
        String phone = et_phone.getText().toString().trim();
        if (!StringUtils.isNotBlank(phone)) {
            Toast.makeText(ForgetPasswordActivity.this, "请先输入手机号",
                    Toast.LENGTH_SHORT).show();
            return;
        } else{
            // Reached only with a non-blank phone, so only the format check decides here.
            if (StringUtils.isNotBlank(phone) && !RegValidateUtil.validatePhone(phone)) {
                Toast.makeText(ForgetPasswordActivity.this, "手机号码格式不正确",
                        Toast.LENGTH_SHORT).show();
                return;
            }else{
                // Disabling the button first means a second tap cannot start the timer again until
                // onFinish re-enables it.
                tv_getCode.setEnabled(false);
                // The countdown starts as soon as the request is sent, not when the server
                // answers.
                timer.start();
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                PostServer.getServer("http://www.appserver.example/api/user/getcode", params, this, new PostServerInterface() {
                    @Override
                    public void getResult(JSONObject result) {
                        try {
                            // Only success gives feedback; a false flag or a parse error shows
                            // nothing, and the countdown keeps running.
                            if (result.getBoolean("success")) {
                                Toast.makeText(ForgetPasswordActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, null);
            }
        }

    }

    private void doChangePassword() {
        String phone = et_phone.getText().toString().trim();
        String code = et_ver.getText().toString().trim();
        // Both password fields are trimmed before they are compared and sent, so surrounding
        // spaces are dropped.
        String pwd = et_pwd.getText().toString().trim();
        String again_pwd = et_again_pwd.getText().toString().trim();

        if(isValid(phone,pwd,again_pwd)){
            // The code is checked only after isValid passes, so its toast comes last.
            if("".equals(code)){
                Toast.makeText(ForgetPasswordActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
            }else{
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                params.put("password", pwd);
                params.put("code", code);
                PostServer.getServer("http://www.appserver.example/api/user/reset-password", params, this, new PostServerInterface() {
                    @Override
                    public void getResult(JSONObject result) {
                        try {
                            // The server's info text is shown whatever the outcome, and the screen
                            // stays open.
                            Toast.makeText(ForgetPasswordActivity.this, result.getString("info"), Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                        }
                    }

                }, null);
            }
        }


    }

    private boolean isValid(String uphoneAndemail, String upwd,String again_pwd) {
        boolean valid = false;

        // The checks run in a fixed order (phone, new password, repeated password, match, phone
        // format); the first failure shows its toast and the method returns false, and it returns
        // true only when all of them pass.
        if (!StringUtils
                .isNotBlank(uphoneAndemail)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isNotBlank(upwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if(!StringUtils.isNotBlank(again_pwd)){
            Toast.makeText(this, "请再一次输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!upwd.equals(again_pwd)) {
            Toast.makeText(this, "两次密码不一样，请重新输入", Toast.LENGTH_SHORT).show();
        }
        else if (StringUtils.isNotBlank(uphoneAndemail)
                && !RegValidateUtil.validatePhone(uphoneAndemail)) {
            Toast.makeText(this, "电话号码不正确", Toast.LENGTH_SHORT).show();
        }  else {
            valid = true;
        }

        return valid;
    }

    /**
     * 让页面finish的方法
     */
    @Override
    public void all_finish(View v) {
        finish();
    }

    /**
     * A 60-second countdown with 1-second ticks; it is created with the activity, and tv_getCode
     * is assigned in initView before any start.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override

        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45800 ms left shows as 45.
            tv_getCode.setText("已发送 " + millisUntilFinished / 1000+"秒");

        }
        @Override
        public void onFinish() {
            // Re-enables the button and restores its label so a new code can be requested.
            tv_getCode.setEnabled(true);
            tv_getCode.setText("获取验证码");

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_tv_get_verification:
                getCode();
                break;
            case R.id.forget_btn_pwd:
                doChangePassword();
                break;
            default:
                break;
        }
    }

}
