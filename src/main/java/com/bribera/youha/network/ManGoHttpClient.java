package com.bribera.youha.network;

import android.content.Context;

import com.bribera.youha.constant.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 全应用共用一个 AsyncHttpClient；每个请求有自己的 HttpContext（共用的 context 里是别的请求的连接，
 * httpclient 4.5 的拦截器会读到它，别的请求已放回的连接报 Connection has been shut down）
 */
public class ManGoHttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                                                       HttpUriRequest uriRequest, String contentType,
                                                       ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(Constants.toServer(url), params, handler);
    }
}
