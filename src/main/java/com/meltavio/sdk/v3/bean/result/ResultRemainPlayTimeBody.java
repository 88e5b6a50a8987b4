/*
 * Answer of the play-time report: the account's real-name state and the play time left today in
 * seconds.
 */
package com.meltavio.sdk.v3.bean.result;

public class ResultRemainPlayTimeBody {
    private int age;
    private int gender;
    private int isRealName;
    private long remainPlayTime;

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public long getRemainPlayTime() {
        return remainPlayTime;
    }

    @Override
    public String toString() {
        return "age=" + age + ", gender=" + gender + ", isRealName=" + isRealName + ", remainPlayTime=" + remainPlayTime;
    }
}
