package com.bribera.youha.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到 android.net.conn.CONNECTIVITY_CHANGE 时告诉所有观察者网络是否可用、是哪种网络
 */
public class BaseNetworkStateReceiver extends BroadcastReceiver {

    private static final List<BaseNetChangeObserver> observers = new ArrayList<BaseNetChangeObserver>();

    public static void registerObserver(BaseNetChangeObserver observer) {
        observers.add(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseNetworkUtils.NetType type = BaseNetworkUtils.getNetType(context);
        for (BaseNetChangeObserver observer : observers) {
            if (type != null) {
                observer.onConnect(type);
            } else {
                observer.onDisconnect();
            }
        }
    }
}
