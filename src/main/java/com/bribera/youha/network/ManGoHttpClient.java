package com.bribera.youha.network;

import com.bribera.youha.constant.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 全应用共用一个 AsyncHttpClient
 */
public class ManGoHttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(Constants.toServer(url), params, handler);
    }
}
