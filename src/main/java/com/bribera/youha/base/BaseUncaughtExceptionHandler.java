package com.bribera.youha.base;

import android.content.Context;
import android.util.Log;

/**
 * 全局的未捕获异常处理：记下崩溃，再交给之前的处理者
 */
public class BaseUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static BaseUncaughtExceptionHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private boolean installed;

    public static synchronized BaseUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new BaseUncaughtExceptionHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // 只装一次，否则之前的处理者可能就是自己这一串，崩溃时会转圈
        if (installed) {
            return;
        }
        installed = true;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(getClass().getSimpleName(), "uncaught exception in " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
