package com.bribera.youha.base;

/**
 * 应用的崩溃处理，和 BaseUncaughtExceptionHandler 一样记下崩溃再往下交
 */
public class CrashHandler extends BaseUncaughtExceptionHandler {

    private static CrashHandler instance;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }
}
