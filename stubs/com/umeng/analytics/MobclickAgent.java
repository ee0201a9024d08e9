// Stand-in for the Umeng analytics SDK's MobclickAgent: nothing is counted or sent.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method here is empty; Umeng records and uploads session statistics.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
