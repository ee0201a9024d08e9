/*
 * Helpers for photos: they name and create image files, build the camera and gallery intents, hand
 * a captured photo to the application for shrinking, and write bitmaps as JPEG.
 * FileUtils.saveBitmap and saveFile rely on saveImage here for encoding.
 */
package com.bribera.youha.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bribera.youha.application.MyApplication;
import com.bribera.youha.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照、选图和保存图片
 */
public class ImageUtil {

    /**
     * 超过这个大小（字节）的图片要压缩
     */
    public static final int MIN_IMAGE_SIZE = Constants.MIN_IMAGE_SIZE;

    /**
     * 拍照和压缩后的图片目录
     */
    public static final String CAMERA_SAVEDIR2 = FileUtils.SDPATH + "camera/";

    public static String createImageName() {
        // The timestamp goes to the millisecond in the default time zone, so two names made within
        // the same millisecond are equal.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
    }

    public static File createImageFile(String dir, String name) {
        // Creates the directory and any missing parents so the returned File can be written at
        // once.
        new File(dir).mkdirs();
        return new File(dir, name);
    }

    /**
     * 拍照，照片存到 file
     */
    public static Intent intentImageCapture(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full image to this file instead of returning a
        // thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * 从相册选一张图
     */
    public static Intent intentChooseImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in the shared media store; the chosen item's URI comes back
        // in the result data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 把拍好的照片缩小后存回原文件
     */
    public static void paizhaocreateImagefile(Activity activity, File imageFile) {
        ((MyApplication) activity.getApplication()).paizhaocreateImagefile(imageFile);
    }

    /**
     * 存为 JPEG
     */
    public static void saveImage(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality is 90 of 100; an existing file is overwritten, and the compress result is
            // ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
