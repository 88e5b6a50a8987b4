/*
 * Answer of login, register and token login.
 */
package com.meltavio.sdk.v3.bean.result;

public class ResultLoginBody {
    public String userid;
    public String token;
    public String username;
}
