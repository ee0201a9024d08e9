/*
 * Holds one row for MyAgentAdapter; id is what a tap on the row's icon sends.
 */
package com.bribera.youha.HomeMine.data;

public class MyAgentInfo {
    public int id;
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
