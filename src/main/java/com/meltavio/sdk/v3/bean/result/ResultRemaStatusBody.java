/*
 * Answer of the real-name request: the age and gender the id gives, and the play time left today
 * in seconds.
 */
package com.meltavio.sdk.v3.bean.result;

public class ResultRemaStatusBody {
    private int age;
    private int gender;
    private long remainPlayTime;

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public long getRemainPlayTime() {
        return remainPlayTime;
    }
}
