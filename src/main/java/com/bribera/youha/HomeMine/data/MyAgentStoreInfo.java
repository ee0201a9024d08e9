/*
 * Holds one row for MyAgentStoreAdapter and MyStoreAgentAdapter; agentUserId is what their icon
 * taps send.
 */
package com.bribera.youha.HomeMine.data;

public class MyAgentStoreInfo {
    public int agentUserId;
    public int isFollow;
    public String feedDesc;
    public String feedTime;
    public int flag;
    //头像
    public String pic;
    public String username;
    //年龄
    public int age;
    //性别 0男 1女
    public int sex;
}
