/*
 * One saved account of the quick-switch list (HandV3Sdk.selectAccountLogin keeps at most three):
 * the account name, its token for a token login, the login date ("月-日") and how it logged in.
 * Stored as Gson JSON by SharedPrefUtils.
 */
package com.meltavio.sdk.v3.login.select;

public class SelectPhone {
    private String reName;
    private String reToken;
    private String loginTime;
    private int loginType;

    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getReToken() {
        return reToken;
    }

    public void setReToken(String reToken) {
        this.reToken = reToken;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
