/*
 * Carries one nearby user from the server list, exposed through getters; distance stays text
 * exactly as received.
 */
package com.bribera.youha.HomeGame.data;

/**
 * api/map/userList 的同城用户
 */
public class SameCityInfo {

    private int id;

    private String username;

    private String pic;

    private int sex;

    private int age;

    private String distance;

    /**
     * Public and without a getter, so callers read the field directly.
     */
    public String lastActiveTimeStr;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPic() {
        return pic;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getDistance() {
        return distance;
    }
}
