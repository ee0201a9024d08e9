package com.bribera.youha.base;

/**
 * 推送 pushType 6：收到礼物的答谢
 */
public class HomeBottomReceiverGiftInfo {

    private String pic;

    private String comment;

    private String phone;

    private String userName;

    public String getPic() {
        return pic;
    }

    public String getComment() {
        return comment;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }
}
