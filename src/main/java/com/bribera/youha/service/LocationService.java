/*
 * Creates a LocationClient bound to the given context at construction and keeps it in a field.
 */
package com.bribera.youha.service;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * 应用的定位服务（百度 LocationClient）
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }
}
