package com.bribera.youha.network;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.bribera.youha.constant.Constants;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * POST 请求：有 dialog 时先显示，返回的 JSON 在主线程交给 callback；失败时提示网络连接失败
 */
public class PostServer {

    public static void getServer(String url, RequestParams params, final Context context,
                                 final PostServerInterface callback, final Dialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
        ManGoHttpClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.getResult(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFail();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFail();
            }

            private void onFail() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(context, Constants.noNetwork, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
