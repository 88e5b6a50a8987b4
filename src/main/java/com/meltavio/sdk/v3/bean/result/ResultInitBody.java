/*
 * Answer of the init request: the float flag, the analytics app id and debug mode, and the update
 * offer (lastVer above the app's version code means a newer version; isClose 1 is forced).
 */
package com.meltavio.sdk.v3.bean.result;

public class ResultInitBody {
    public String is_show_float;
    public String ta_appid;
    public String ta_debug_mode;
    public int lastVer;
    public String updateUrl;
    /** 0 整包，1 差分包 */
    public int updateType;
    public String updateContent;
    public int isClose;
}
