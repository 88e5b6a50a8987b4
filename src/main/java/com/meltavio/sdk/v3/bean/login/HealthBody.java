/*
 * Answer of the health (anti-addiction) query for the logged-in user.
 */
package com.meltavio.sdk.v3.bean.login;

public class HealthBody {
    /** 今日剩余游戏时长（秒） */
    public long second;
    public int status;
    public int gender;
    public int age;
}
