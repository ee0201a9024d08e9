/*
 * Treats the network as available whenever BaseNetworkUtils.getNetType returns any non-null type.
 */
package com.bribera.youha.util;

import android.content.Context;

import com.bribera.youha.network.BaseNetworkUtils;

public class NetworkUtils {

    /**
     * 是否有可用的网络
     */
    public static boolean isAvailable(Context context) {
        return BaseNetworkUtils.getNetType(context) != null;
    }
}
