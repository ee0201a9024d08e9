/*
 * Carries one game entry from the server list through read-only getters. Distance, winning
 * probability and creation time stay text as received, and shareFlag and flag decide which actions
 * the game allows.
 */
package com.bribera.youha.HomeGame.data;

/**
 * api/user/game/get/list-userGame 的一局游戏
 */
public class UserGameInfo {

    private int id;

    private int userId;

    private String username;

    private String userPic;

    private int userSex;

    private int age;

    private String phone;

    /**
     * Text as received, shown without any numeric formatting here.
     */
    private String distance;

    /**
     * Kept as a string, so no rounding or percentage formatting happens in this class.
     */
    private String winningProbability;

    private String createtimeStr;

    /**
     * Free text attached to the game entry.
     */
    private String message;

    /**
     * Whole-number gold amount; there is no fractional part.
     */
    private int gold;

    /**
     * 1：可以分享
     */
    private int shareFlag;

    /**
     * 0:可删除的游戏 1:可挑战对方 2:可接受对方的挑战
     */
    private int flag;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserPic() {
        return userPic;
    }

    public int getUserSex() {
        return userSex;
    }

    public int getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistance() {
        return distance;
    }

    public String getWinningProbability() {
        return winningProbability;
    }

    public String getCreatetimeStr() {
        return createtimeStr;
    }

    public String getMessage() {
        return message;
    }

    public int getGold() {
        return gold;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public int getFlag() {
        return flag;
    }
}
