package com.bribera.youha.network;

import org.json.JSONObject;

/**
 * PostServer 的回调：服务器返回的 JSON
 */
public interface PostServerInterface {
    void getResult(JSONObject result);
}
