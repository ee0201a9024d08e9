/*
 * Reads and writes UTF-8 text in the app's private files directory and saves bitmaps either under
 * SDPATH on external storage or in the private directory, leaving JPEG encoding to
 * ImageUtil.saveImage. IO failures are printed and swallowed: writes report nothing and reads
 * return null.
 */
package com.bribera.youha.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写：内部文件在 context.getFilesDir() 里
 */
public class FileUtils {

    /**
     * 存卡上的图片目录
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/youha/";

    public static void writeInternalFile(Context context, String fileName, String content) {
        try {
            // MODE_PRIVATE replaces any existing file with the same name rather than appending to
            // it.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读不到时为 null
     */
    public static String readInternalFile(Context context, String fileName) {
        try {
            FileInputStream in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads 1 KB chunks until read returns -1 at end of file, so files of any size are
            // collected whole.
            for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoding only after all bytes are collected keeps multibyte characters that span two
            // chunks intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        // Returns false when the file is absent or is a non-empty directory.
        return new File(path).delete();
    }

    /**
     * 存为 SDPATH + picName + ".JPEG"
     */
    public static void saveBitmap(Bitmap bitmap, String picName) {
        // mkdirs creates any missing parents; its result is ignored, so a failure appears only as
        // the exception saveImage prints.
        new File(SDPATH).mkdirs();
        ImageUtil.saveImage(bitmap, new File(SDPATH + picName + ".JPEG"));
    }

    /**
     * 存到内部文件目录，返回文件的路径
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), fileName);
        ImageUtil.saveImage(bitmap, file);
        // The absolute path lets callers reopen the file without a Context.
        return file.getAbsolutePath();
    }
}
