// Stand-in for the Getui push SDK's PushManager (the push service): initialize() hands the app's push
// receiver this install's client id, as the service does (action 10002); stopService() does nothing.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        String appId;
        try {
            appId = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences sp = app.getSharedPreferences("getui", Context.MODE_PRIVATE);
        // The id is made up here and kept in the app's preferences; Getui's service assigns the
        // client id itself.
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).apply();
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(app.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", cid);
        app.sendBroadcast(intent);
    }

    public void stopService(Context context) {
    }
}
