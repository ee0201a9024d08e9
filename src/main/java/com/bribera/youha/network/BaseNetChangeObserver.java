package com.bribera.youha.network;

/**
 * 网络变化的观察者，由 BaseNetworkStateReceiver 通知
 */
public class BaseNetChangeObserver {

    /**
     * 网络连上了
     */
    public void onConnect(BaseNetworkUtils.NetType type) {
    }

    /**
     * 网络断开了
     */
    public void onDisconnect() {
    }
}
