/*
 * Application object for the whole process. Its onCreate restores the last logged-in user, then
 * starts the sharing, crash, analytics, multidex, chat, push, location and map SDKs. After startup
 * it serves helpers to screens. Recent area strings are stored as one Java-serialized,
 * Base64-encoded string under key "areas" in the "base64" preferences file: updateAreas reads the
 * list with readAreas, puts the new entry first and writes it back with saveCommonlyArea. Two
 * flags, "isfirst" and "isRunning", live in the default preferences. The image helpers turn a Uri
 * into a File and, for large images, decode them downsampled and pass the bitmap to
 * ImageUtil.saveImage.
 */
package com.bribera.youha.application;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.bribera.youha.EaseChat.EcDemoHelper;
import com.bribera.youha.base.BaseApplication;
import com.bribera.youha.base.CrashHandler;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.service.LocationService;
import com.bribera.youha.util.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 *  Application
 *
 */
public class MyApplication extends BaseApplication {

    public static final boolean IS_TEST = false;

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     *
     * @return 获取版本号
     */
    public String getVesion() {
        // Reads versionName for this package from the package manager. If the lookup fails, the
        // exception is printed and an empty string is returned.
        String version = "";
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Kills the current process by its own pid, so nothing after this call runs.
     */
    public void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Activities
     */
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * Created in onCreate with the application context and null before that; screens read it
     * directly.
     */
    public LocationService locationService;
    /**
     * System vibrator, fetched in onCreate from the application context.
     */
    public Vibrator mVibrator;

    @Override
    public void onCreate() {
        // BaseApplication.onCreate runs first: it sets its own instance, installs its
        // uncaught-exception handler and registers the network observer. CrashHandler.init later
        // in this method runs after all of that.
        super.onCreate();
        // Set before any SDK init, so getInstance() returns this object from here on.
        mInstance = this;
        // 读回上次登录的用户
        UserInfoManger.getInstance().loadUserByDisc();
        /**
         * 分享初始化
         */
        ShareSDK.initSDK(this);
        /**
         * 全局的捕获异常处理
         */
        CrashHandler.getInstance().init(getApplicationContext());
        /**
         * 友盟统计分析
         */
        //新版本的友盟统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 加这个是65536的问题
        MultiDex.install(this);
        // 环信
        EcDemoHelper.getInstance().init(getApplicationContext());

        /***
         * 推送初始化
         */
        PushManager.getInstance().initialize(getApplicationContext());

        // 百度类的。定位等等
        locationService = new LocationService(getApplicationContext());
        // 获取振动系统服务
        mVibrator = (Vibrator) getApplicationContext().getSystemService(
                VIBRATOR_SERVICE);

        /***
         * 如果是模拟器的话，不初始化百度地图SDK
         */
        if (!"generic".equalsIgnoreCase(Build.BRAND)) {
            // Runs only when Build.BRAND is not "generic" (any letter case), so on such builds the
            // Baidu map SDK is never initialized.
            SDKInitializer.initialize(getApplicationContext());
        }
    }

    /**
     *
     * @param list  写ba64
     */
    public void saveCommonlyArea(List<String> list) {
        // Replaces the stored list as a whole. The list is serialized, its bytes are
        // Base64-encoded, and the text is committed under "areas". If an IOException occurs it is
        // printed, and the previously stored value stays unchanged.
        SharedPreferences preferences = getSharedPreferences("base64", Activity.MODE_PRIVATE);
        //先将序列化结果写到byte缓存中，其实就分配一个内存空间
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream os;
        try {
            os = new ObjectOutputStream(bos);
            //将对象序列化写入byte缓存
            os.writeObject(list);
            String areasBase64 = new String(
                    Base64.encodeBase64(bos.toByteArray()));
            SharedPreferences.Editor editor = preferences.edit();
            //保存该64串
            editor.putString("areas", areasBase64);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * @return 读取地址
     */
    public List<String> readAreas() {
        //打开preferences，名称为base64，如果存在则打开它，否则创建新的Preferences
        SharedPreferences preferences = getSharedPreferences("base64", Activity.MODE_PRIVATE);
        //取出名字
        List<String> list = null;
        // A missing key yields "", and then the method returns null rather than an empty list.
        String areasBase64 = preferences.getString("areas", "");
        if (areasBase64 == "") {

        } else {
            //读取字节
            byte[] bytes = Base64.decodeBase64(areasBase64.getBytes());
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            // Any failure while decoding or deserializing is printed and leaves list null. This
            // includes a stored object that is not a List.
            try {
                //再次封装
                ObjectInputStream bis = new ObjectInputStream(bais);
                //读取对象
                list = (List<String>) bis.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * @param area   更新地址
     */
    public void updateAreas(String area) {
        // Reads through getInstance() rather than this. A null result means nothing is stored, so
        // a new one-element list is saved.
        final List<String> list = MyApplication.getInstance().readAreas();
        boolean isExist = false;
        // 看之前是否添加过，如果存在就不添加了
        if (list == null) {
            final List<String> areas = new ArrayList<String>();
            areas.add(0, area);
            getInstance().saveCommonlyArea(areas);
        } else {
            if (list != null && list.size() != 0) {
                // Entries are compared with equals, and on a match the method returns at once
                // without writing. Example: stored [B, A] with area A changes nothing; area C
                // saves [C, B, A].
                for (String string : list) {
                    if (string.equals(area)) {
                        isExist = true;
                        return;
                    }
                }
            }
            if (list != null && !isExist) {
                // New entries go to index 0, so the stored list is ordered newest first.
                list.add(0, area);
                getInstance().saveCommonlyArea(list);
            }

        }

    }

    /**
     * @param isfirst 是否是第一次登录
     */

    public void updateIsFirst(Boolean isfirst) {

        // Committed under "isfirst" in the default preferences; a null argument throws on
        // unboxing.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isfirst", isfirst);
        editor.commit();
    }

    /**
     * 看看页面是否销毁了
     *
     * @return
     */
    public Boolean activityIsRunning() {
        // Returns true when setActivityState has never written "isRunning".
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean("isRunning", true);
    }

    public void setActivityState(Boolean flag) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isRunning", flag);
        editor.commit();
    }

    /**
     * Decodes the file at inSampleSize 4, which keeps one pixel in four along each side; for
     * example, 4000x3000 decodes to 1000x750. The bitmap and the same file are then passed to
     * ImageUtil.saveImage. A null file only shows a toast. An unopenable file is printed and
     * nothing is saved.
     */
    public void paizhaocreateImagefile(File imageFile) {

        if (imageFile == null) {
            Toast.makeText(getApplicationContext(), "imageFile为空1", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri imageUri = Uri.fromFile(imageFile);
        // 缩放图片
        InputStream is;
        try {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = false;
            ops.inSampleSize = 4;
            is = getContentResolver().openInputStream(imageUri);
            Bitmap bmpSrc = BitmapFactory.decodeStream(is, null, ops);
            ImageUtil.saveImage(bmpSrc, imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传图片创建文件
     *
     * @param imageUri
     * @param vmWidth
     * @param vmHeight
     * @return
     */
    public File createimagefile(Uri imageUri, int vmWidth, int vmHeight) {

        // The Uri is resolved through the MediaStore DATA column when the resolver returns a
        // cursor, and through the Uri path otherwise; each failure shows a toast and returns null.
        // Files no larger than ImageUtil.MIN_IMAGE_SIZE are returned as found. Larger images are
        // decoded to fit vmWidth by vmHeight and saved to a new file in ImageUtil.CAMERA_SAVEDIR2,
        // and that new file is returned.
        BitmapFactory.Options ops = new BitmapFactory.Options();
        File imageFile = null;
        Cursor cursor = null;
        InputStream is;
        cursor = getContentResolver().query(imageUri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String picturePath;
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // The path is taken only when the cursor has rows and a DATA column exists. The text
            // "null" is treated as missing as well.
            picturePath = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath != null && !picturePath.equals("null")) {
                imageFile = new File(picturePath);
            } else {
                String text = "无法获取该图片的路径1";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else {
            // With no cursor, the Uri's path is used directly as a file path, which fits file
            // Uris.
            File tempFile = new File(imageUri.getPath());
            if (!tempFile.exists()) {
                String text = "无法获取该图片的路径2";
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                return null;
            }
            imageFile = new File(tempFile.getAbsolutePath());
        }

        // File.length gives 0 for a file that cannot be read, so such a file skips compression and
        // is returned as is.
        long filelength = imageFile.length();
        if (filelength > ImageUtil.MIN_IMAGE_SIZE) {
            try {

                String saveFileName = ImageUtil.createImageName();
                // 再指定一个新的 File 对象，将压缩后的数据存放到这个对象中，给它指定一个存储的地方
                imageFile = ImageUtil.createImageFile(
                        ImageUtil.CAMERA_SAVEDIR2, saveFileName);

                // The first pass decodes bounds only, which fills outWidth and outHeight without
                // allocating pixels.
                ops.inJustDecodeBounds = true;
                is = getContentResolver().openInputStream(imageUri);
                BitmapFactory.decodeStream(is, null, ops);

                int bmpWdith = ops.outWidth;
                int bmpHeight = ops.outHeight;
                // Cross products compare aspect ratios without division. Example: fitting
                // 4000x3000 into 1080x1920 gives 4000*1920 > 1080*3000, and 4000 > 1080, so
                // inSampleSize = 4000/1080 = 3 by integer division.
                if (bmpWdith * vmHeight > vmWidth * bmpHeight
                        && bmpWdith > vmWidth) {
                    ops.inSampleSize = bmpWdith / vmWidth;
                }
                // Otherwise the height is the limit. If neither condition holds, inSampleSize
                // keeps its default and the image decodes at full size.
                if (bmpWdith * vmHeight <= vmWidth * bmpHeight
                        && bmpHeight > vmHeight) {
                    ops.inSampleSize = bmpHeight / vmHeight;
                }

                // The second pass opens a fresh stream because the first pass consumed the
                // previous one.
                ops.inJustDecodeBounds = false;
                is = getContentResolver().openInputStream(imageUri);
                Bitmap bmpSrc = BitmapFactory.decodeStream(is, null, ops);
                // A failed decode sets imageFile to null, so the caller gets null even though a
                // new file name was made.
                if (bmpSrc == null) {
                    Toast.makeText(this, "无法获取该图片的路径3", Toast.LENGTH_SHORT).show();
                    imageFile = null;
                } else {
                    ImageUtil.saveImage(bmpSrc, imageFile);
                }
            } catch (FileNotFoundException e) {
                // If the Uri cannot be opened, the exception is printed and the new, unsaved File
                // is still returned.
                e.printStackTrace();
            }
        }

        return imageFile;
    }

}
