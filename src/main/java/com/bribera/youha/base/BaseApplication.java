/*
 * Application base that keeps a static instance, the current BaseActivity and the last known
 * network state. Its onCreate installs BaseUncaughtExceptionHandler and registers an observer with
 * BaseNetworkStateReceiver. The observer forwards connect and disconnect events to this object.
 * This object updates networkAvailable and passes the event on to the current activity, if there
 * is one.
 */
package com.bribera.youha.base;

import android.app.Application;

import com.bribera.youha.network.BaseNetChangeObserver;
import com.bribera.youha.network.BaseNetworkStateReceiver;
import com.bribera.youha.network.BaseNetworkUtils;

public class BaseApplication extends Application {

	private static BaseApplication instance;
	/**
	 * Set by BaseActivity.onResume; this class never resets it.
	 */
	private BaseActivity currentActivity;
	private boolean networkAvailable;
	private BaseNetChangeObserver netChangeObserver;

	@Override
	public void onCreate() {
		super.onCreate();
		//注意，这里是BaseApplication
		instance = this;
		BaseUncaughtExceptionHandler.getInstance().init(getApplicationContext());
		netChangeObserver = new BaseNetChangeObserver() {
			@Override
			public void onConnect(BaseNetworkUtils.NetType type) {
				super.onConnect(type);
				BaseApplication.this.onConnect(type);
			}

			@Override
			public void onDisconnect() {
				super.onDisconnect();
				BaseApplication.this.onDisconnect();
			}
		};
		BaseNetworkStateReceiver.registerObserver(netChangeObserver);
	}

	public void onConnect(BaseNetworkUtils.NetType type) {
		networkAvailable = true;
		if (currentActivity != null) {
			currentActivity.onConnect(type);
		}
	}

	public void onDisconnect() {
		networkAvailable = false;
		if (currentActivity != null) {
			currentActivity.onDisconnect();
		}
	}

	/**
	 * Throws if called before onCreate has set instance.
	 */
	public static BaseApplication getInstance() {
		if (instance == null) {
			throw new RuntimeException("BaseApplication cannot registered!");
		}
		return instance;
	}

	public BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(BaseActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

}
