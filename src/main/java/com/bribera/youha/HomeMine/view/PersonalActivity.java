/*
 * Lets a logged-in user view and change profile fields (avatar, nickname, sex and birthday) and
 * sends each change to the server as one column at a time. onCreate binds the views, fills them
 * from the UserInfoManger singleton and attaches click handlers. Each row opens a picker, an
 * action sheet or NickNameActivity, and the chosen value is stored in a field before doEdit posts
 * it. The avatar path runs through camera or gallery, then the crop activity, then setPicToView
 * saves the bitmap and doSendTread uploads it on a worker thread. The handler then receives the
 * result on the main thread and calls doEdit(0) with the name the server returned, and each
 * successful edit is written back into UserInfoManger.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.pickerview.TimePopupWindow;
import com.bribera.youha.style.ActionSheet;
import com.bribera.youha.style.LoadingDialog;
import com.bribera.youha.util.FileUtils;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.util.ImageUtil;
import com.bribera.youha.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity implements View.OnClickListener, ActionSheet.OnSheetItemClickListener {

    /**
     * Holds the gallery selection so it can be handed to the crop activity.
     */
    private Uri imageUri;
    /**
     * Order matters: onClick(int) treats index 1 as the first entry (camera) and index 2 as the
     * second (album).
     */
    final String[] items = {"拍照", "我的相册"};

    private TextView tv_birth, tv_name, tv_phone, tv_nick;
    private TextView tv_sex;
    TimePopupWindow pwTime;
    private CircleImageView headIm;
    /**
     * Holds a yyyy-MM-dd string set by setBirthday just before doEdit(3) reads it; empty until a
     * date is picked.
     */
    private String birthday = "";
    private Dialog dialog;
    /**
     * Uses 0 for 男 and 1 for 女, the same encoding fillData reads back from getSex.
     */
    private int mSex;
    /**
     * userName comes from the NickNameActivity result. saveFileName is written by the upload
     * thread from the response's "saveName" and read later by the handler and doEdit(0).
     */
    private String userName, saveFileName = "";
    /**
     * Points at the cropped bitmap saved by setPicToView, which must be set before doSendTread
     * reads it.
     */
    private File imageFile;
    private String urlpath;
    /**
     * Order matters: sheet item 1 maps to mSex 0 and item 2 to mSex 1 in setSex.
     */
    final String[] sexItems = {"男", "女"};


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // initView must run first because fillData writes into the views it looks up.
        initView();
        fillData();
        bindEven();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng analytics page session, which onPause closes.
        MobclickAgent.onResume(this);
    }


    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * The source number picks the server column: 0 pic, 1 username, 2 sex, 3 birth_day. Example:
     * choosing 女 sets mSex to 1, then doEdit(2) posts column=sex and param=1 with the user's id
     * and token, and on success calls changeSex(1).
     */
    private void doEdit(int source) {
        // Returns before building any request when there is no user instance.
        if (UserInfoManger.getInstance() == null) {
            mToast("对不起，您尚未登录账号!");
            return;
        }
        if (source == 1) {
            // A nickname edit is skipped when no name came back from NickNameActivity.
            if (userName == null) return;
        }

        RequestParams params = new RequestParams();

        switch (source) {

            case 0:
                params.put("column", "pic");
                params.put("param", saveFileName);
                break;
            case 1:
                params.put("column", "username");
                params.put("param", userName);

                break;
            case 2:
                params.put("column", "sex");
                params.put("param", mSex);
                break;
            case 3:
                params.put("column", "birth_day");
                params.put("param", birthday);
                break;
        }

        // The credentials are added after the switch so that every column shares them.
        params.put("userId", UserInfoManger.getInstance().getId());
        params.put("token", UserInfoManger.getInstance().getToken());

        // The field values used in the success branch are read when the response arrives, not when
        // the request is sent.
        ManGoHttpClient.post("http://www.app.example/api/user/modify-info", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    // When success is false the server's "info" text is shown and UserInfoManger
                    // is left unchanged, though the view may already show the new value set before
                    // the call.
                    if (!response.getBoolean("success")) {
                        mToast(response.getString("info"));
                    } else if (response.getBoolean("success")) {
                        Toast.makeText(mActivty, "修改成功", Toast.LENGTH_SHORT).show();
                        switch (source) {
                            case 0:
                                UserInfoManger.getInstance().changeAvatar(saveFileName);
                                break;
                            case 1:
                                UserInfoManger.getInstance().changeNickName(userName);
                                break;
                            case 2:
                                UserInfoManger.getInstance().changeSex(mSex);
                                break;
                            case 3:
                                UserInfoManger.getInstance().changeBirth(birthday);
                                break;
                        }
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    responseString, Throwable throwable) {
                // Handles failures whose body was not parsed as JSON.
                mToast("获取失败，请重新尝试！");
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                // Handles failures that carried a JSON error body.
                mToast("网络连接失败，请检查网络！");
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    private void initView() {

        tv_birth = (TextView) findViewById(R.id.personal_tv_birthday);
        tv_name = (TextView) findViewById(R.id.personal_tv_name);
        // Created once in year-month-day mode and reused on every birthday click.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        tv_sex = (TextView) findViewById(R.id.personal_tv_sex);
        tv_phone = (TextView) findViewById(R.id.personal_tv_phone);
        headIm = (CircleImageView) findViewById(R.id.headIm);
        tv_nick = (TextView) findViewById(R.id.personal_tv_nickname);


        // The sex row gets its listener here and the other rows get theirs in bindEven, all routed
        // to onClick(View).
        findViewById(R.id.personal_rl_sex).setOnClickListener(this);

    }


    private void fillData() {
        // Views keep their layout defaults when the user is not logged in.
        if (UserInfoManger.getInstance().ismIsLogin()) {
            // Sex 0 shows 男 and any other value shows 女.
            if (UserInfoManger.getInstance().getSex() == 0) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
            tv_birth.setText(UserInfoManger.getInstance().getBirthDay());
            tv_phone.setText(UserInfoManger.getInstance().getPhone());
            tv_name.setText(UserInfoManger.getInstance().getUsername());
            // Both the name and nickname rows show getUsername.
            tv_nick.setText(UserInfoManger.getInstance().getUsername());

            // The avatar URL is the server file path plus the stored pic name, with all_default
            // shown until it loads.
            ImageLoaderUtils.initImage(this, "http://img.test.app.example/yoha/file/" + UserInfoManger.getInstance().getPic(), headIm,
                    R.drawable.all_default);
        }

    }

    private void bindEven() {


        findViewById(R.id.personal_rl_icon).setOnClickListener(this);
        findViewById(R.id.personal_rl_birthday).setOnClickListener(this);
        findViewById(R.id.personal_rl_nick).setOnClickListener(this);
        findViewById(R.id.personal_rl_name).setOnClickListener(this);

    }


    /**
     * Shows a loading dialog, then uploads imageFile as the multipart part "file" on a new thread.
     * The outcome is turned into a message for the handler: SAVE_PIC_SUCCESS, SAVE_PIC_FAILURE for
     * status 413, or 2 for any other status.
     */
    public void doSendTread() {

        dialog = new LoadingDialog(mActivty, "上传中...");
        dialog.show();

        new Thread(new Runnable() {

            @SuppressLint("ShowToast")
            public void run() {

                HttpClient httpclient = new DefaultHttpClient();
                try {

                    HttpPost httppost = new HttpPost(
                            Constants.uploadFile);
                    httppost.addHeader("charset", "UTF-8");
                    MultipartEntity reqEntity = new MultipartEntity();


                    // If the file is missing, the request is sent with an empty multipart body.
                    if (imageFile.exists()) {
                        FileBody fileBody = new FileBody(imageFile);
                        reqEntity.addPart("file", fileBody);
                    }

                    httppost.setEntity(reqEntity);
                    HttpResponse response = httpclient.execute(httppost);
                    int statusCode = response.getStatusLine().getStatusCode();

                    Message message = new Message();

                    // 413 is HTTP Payload Too Large, which the handler reports as the image being
                    // too big.
                    if (statusCode == 413) {
                        message.what = Constants.SAVE_PIC_FAILURE;
                        dialog.dismiss();
                        handler.sendMessage(message);
                        return;
                    }

                    if (statusCode == 200) {

                        StringBuilder builder = new StringBuilder();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response
                                .getEntity().getContent()));
                        // Joins the body line by line into the builder; newlines are dropped,
                        // which does not affect JSON parsing.
                        for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                            builder.append(s);
                        }

                        JSONObject jsonObject = new JSONObject(builder.toString());

                        // saveFileName is assigned before the message is sent, so the handler
                        // reads the new name.
                        saveFileName = jsonObject.getString("saveName");
                        message.what = Constants.SAVE_PIC_SUCCESS;
                        dialog.dismiss();
                        handler.sendMessage(message);
                    } else {

                        httpclient.getConnectionManager().shutdown();
                        // 2 is the generic failure code, matched literally in handleMessage.
                        message.what = 2;
                        dialog.dismiss();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // On an exception only the dialog is dismissed; no message is sent, so no
                    // toast appears.
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs where views and doEdit
     * can be used.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case Constants.SAVE_PIC_SUCCESS:
                    Log.e("hehe", "SAVE_PIC_SUCCESS");
                    // Posts the returned name as the pic column; the avatar view and local copy
                    // are updated right away rather than waiting for that response.
                    doEdit(0);

                    ImageLoaderUtils.initImage(mActivty, "http://img.test.app.example/yoha/file/" + saveFileName, headIm,
                            R.drawable.app_icon_man);
                    UserInfoManger.getInstance().changeAvatar(saveFileName);

                    break;

                case Constants.SAVE_PIC_FAILURE:
                    mToast("图片太大无法上传~");
                    break;

                case 2:
                    mToast("上传失败，请稍后重试");
                    break;
            }

        }

    };


    //设置图片
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result code 7 is the nickname reply; onClick also launches NickNameActivity with request
        // code 7.
        switch (resultCode) {//昵称
            case 7:
                // The new name arrives in the "userName" extra and is shown and stored locally
                // before doEdit(1) sends it.
                userName = data.getStringExtra("userName");
                UserInfoManger.getInstance().setUsername(userName);
                tv_nick.setText(userName);
                doEdit(1);
                break;

        }

        // The photo, album and crop cases only proceed when the launched activity reported
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.TAKE_PHOTO://拍照
                    // The camera wrote to avatarImage.jpg on external storage through
                    // EXTRA_OUTPUT, so the file is read back by path instead of from data.
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/avatarImage.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case Constants.IMAGE_SELECT://相册
                    imageUri = data.getData();
                    startPhotoZoom(imageUri);
                    break;
                case Constants.REQUESTCODE_CUTTING:
                    // The crop intent asked for return-data, so the cropped bitmap comes back in
                    // the extras.
                    if (data != null) setPicToView(data);//设置图片
                    break;
                default:
                    break;
            }
        }
    }

    // 将裁剪完的图片显示到头像框
    private void setPicToView(Intent picdata) {
        Log.e("hehe", "setPicToView");
        // The "data" extra is saved as avatar.jpg through FileUtils, and the returned path becomes
        // imageFile for the upload.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            urlpath = FileUtils.saveFile(this, "avatar.jpg",
                    photo);

            imageFile = new File(
                    urlpath);

            doSendTread();

        }
    }

    //裁剪图片
    public void startPhotoZoom(Uri uri) {
        // Requests a 1:1 crop scaled to 300 by 300 pixels, returned as a bitmap under
        // REQUESTCODE_CUTTING.
        Log.e("hehe", "startPhotoZoom");
        /**
         * 最后一个intent.putExtra("return-data", true);
         * true-->data是返回的Bitmap
         * false-->data是返回的图片URi
         */
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Constants.REQUESTCODE_CUTTING);
    }

    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.personal_rl_sex://选择性别
                setSex();
                break;
            case R.id.personal_rl_birthday://生日
                setBirthday();
                break;
            case R.id.personal_rl_icon://选择头像
                setUserIcon();
                break;
            case R.id.personal_rl_nick://昵称
                // The current nickname is passed as "name" so the editor can prefill it.
                Intent intent = new Intent(this, NickNameActivity.class);
                intent.putExtra("name", tv_nick.getText());
                startActivityForResult(intent, 7);
                break;
        }

    }

    //选择头像
    private void setUserIcon() {

        // The sheet ignores the back key but closes on an outside touch; taps go to onClick(int)
        // on this activity.
        ActionSheet actionSheet = new ActionSheet(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (int i = 0; i < items.length; i++) {
            actionSheet.addSheetItem(items[i], ActionSheet.SheetItemColor.Blue,
                    this);
        }
        actionSheet.show();

    }

    // 选择生日
    private void setBirthday() {

        // The popup opens at today's date. The listener is set again on each click, replacing the
        // previous one.
        pwTime.showAtLocation(tv_birth, Gravity.BOTTOM, 0, 0, new Date());

        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                String time = getTime(date);
                tv_birth.setText(time);
                // The date is stored in birthday before doEdit(3) reads it.
                birthday = time;

                doEdit(3);
            }
        });

    }

    // 设置性别
    private void setSex() {

        ActionSheet actionSheet = new ActionSheet(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (int i = 0; i < sexItems.length; i++) {
            actionSheet.addSheetItem(sexItems[i], ActionSheet.SheetItemColor.Blue,
                    new ActionSheet.OnSheetItemClickListener() {

                        public void onClick(int which) {
                            // Maps sheet positions to the stored code: 1 gives 男 and 0, 2 gives 女
                            // and 1. Other indexes change nothing.
                            switch (which) {
                                case 1:
                                    tv_sex.setText("男");
                                    mSex = 0;
                                    doEdit(2);
                                    break;
                                case 2:
                                    tv_sex.setText("女");
                                    mSex = 1;
                                    doEdit(2);
                                    break;
                            }
                        }
                    });

        }
        actionSheet.show();

    }


    /**
     * Formats as zero-padded year-month-day in the default time zone, using a new formatter on
     * each call.
     */
    public static String getTime(Date date) {// 可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //选择头像
    @Override
    public void onClick(int index) {
        // Index 1 opens the camera and index 2 opens the image chooser from ImageUtil. Both
        // results return through onActivityResult, which leads to cropping.
        switch (index) {
            case 1: // 相机拍摄
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("camerasensortype", 2);
                intent.putExtra("autofocus", true); // 自动对焦
                intent.putExtra("fullScreen", false); // 全屏
                intent.putExtra("showActionIcons", false);

                // Sets the output path that onActivityResult reads under TAKE_PHOTO, so the two
                // must match.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(), "avatarImage.jpg")));

                startActivityForResult(intent, Constants.TAKE_PHOTO);
                break;
            case 2: // 本地相册
                startActivityForResult(ImageUtil.intentChooseImg(), Constants.IMAGE_SELECT);
                break;
        }
    }

}
