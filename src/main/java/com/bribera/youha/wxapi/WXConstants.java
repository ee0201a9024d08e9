package com.bribera.youha.wxapi;

/**
 * Holds the WeChat app ID, merchant number and API key as constants; AppRegister reads the app ID.
 */
public class WXConstants {
    // 应用的appID
    public static final String APP_ID = "YOUR_WX_APP_ID";

    // 商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    
    // API密钥
    public static final String API_KEY = "YOUR_API_KEY";
    
}
