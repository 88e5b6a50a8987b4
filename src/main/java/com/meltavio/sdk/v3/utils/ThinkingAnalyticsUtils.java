/*
 * Reports SDK events to ThinkingAnalyticsSDK. A lazily created singleton holds the context from
 * Utils.getContext(). Every method first checks that CacheHandler has a non-empty TA app id. It
 * then builds a JSONObject of properties and calls track, setSuperProperties or logout on the
 * shared SDK instance for that id. With no app id, every method returns without reporting
 * anything. AutoCollect registers device and channel super properties and turns on automatic
 * tracking, and each sdk_* method records one named event. Exceptions are caught and printed,
 * never passed to callers.
 */
package com.meltavio.sdk.v3.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsUtils {
    /**
     * Set once in the constructor, so every SDK call uses whatever Utils.getContext() returned
     * when the singleton was first built.
     */
    private Context context;
    public ThinkingAnalyticsUtils(){
        context=Utils.getContext();
    }
    private static ThinkingAnalyticsUtils mInstance;
    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each building an instance.
     */
    public static ThinkingAnalyticsUtils getInstance(){
        if(mInstance==null){
            synchronized (ThinkingAnalyticsUtils.class){
                if(mInstance==null){
                    mInstance=new ThinkingAnalyticsUtils();
                }
            }
        }
        return mInstance;
    }
    //Automatic collection: install, start, end, page view and crash events are enabled
    //自动采集(安装，启动，退出，页面浏览和崩溃事件)
    public void  AutoCollect(Activity activity){
        // An empty or null app id skips all setup, so automatic tracking is not enabled for that
        // run.
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())){
            JSONObject superProperties = new JSONObject();
            try {
                // Both values are read from the passed activity rather than the stored context.
                superProperties.put("sdk_device_id", DeviceConfig.getAndroidId(activity));
                superProperties.put("sdk_channel_id", AppUtil.getChannelId(activity));
            } catch (JSONException e) {
                Log.e("=====",e.getMessage());
                e.printStackTrace();
            }
            // sharedInstance is called with the same context and app id each time, so these calls
            // address one SDK instance.
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).setSuperProperties(superProperties);
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().TAAppid).enableAutoTrack(eventTypeList);
            // Boolean.parseBoolean returns true only for "true" in any letter case; any other
            // value, including null, turns track logging off.
            ThinkingAnalyticsSDK.enableTrackLog(Boolean.parseBoolean(CacheHandler.getInstance().getTAA_debug_mode()));

        }

    }
    /**
     * Records an sdk_active event carrying the given state.
     */
    public void sdk_active(String sdk_state){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                final JSONObject properties = new JSONObject();
                properties.put("sdk_state", sdk_state);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_active",properties);
            } catch (Exception e) {
                Log.e("=====",e.getMessage());
                e.printStackTrace();
            }
        }
    }

    //游戏启动状态上报
    public void  sdk_ingame(String sdk_state){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("sdk_state", sdk_state);
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_ingame",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //Player login
    //玩家登录
    public void  sdk_login(String userID){
        // This log line is written even when the app id is empty and nothing is reported.
        Log.e("=====","数数上报登录");
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            // The login type is the game publish channel from AppUtil, independent of userID.
            properties.put("sdk_login_type",AppUtil.getGamePublishChannel(context));//登录的渠道
            JSONObject superProperties = new JSONObject();
            // userID+"" turns a null userID into the string "null" instead of throwing.
            superProperties.put("sdk_user_id", userID+"");//用户Id
            // The user id is registered as a super property before sdk_login is tracked, so it is
            // already set on the instance when the event is recorded.
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).setSuperProperties(superProperties);
            Log.e("=====","login_"+properties.toString());
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_login",properties);
        } catch (Exception e) {
            Log.e("=====",e.getMessage());
            e.printStackTrace();
        }
        }
    }
    //Logout
    //注销
    public void  sdk_login_out(){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            // logout takes no properties; an error from it is only printed.
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //Player login verification
    //玩家登录验证
    public void  sdk_login_verify(String sdk_state,String userID){
        Log.e("=====","sdk_login_verify");
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("sdk_login_type",AppUtil.getGamePublishChannel(context));//登录的渠道
            properties.put("sdk_state",sdk_state);//登录是否成功
            // The comparison with "success" is case-sensitive, so "Success" or "fail" both report
            // sdk_user_id "0". A null sdk_state throws NullPointerException, which is caught
            // below, so no event is sent.
            if(sdk_state.equals("success")){
                properties.put("sdk_user_id", userID+"");// If the login is successful, log the user ID.
            }else{
                properties.put("sdk_user_id", "0");
            }

            Log.e("=====","sdk_login_verify"+properties.toString());
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_login_verify",properties);
        } catch (Exception e) {
            Log.e("=====","sdk_login_verify_Exception_"+e.getMessage());
            e.printStackTrace();
        }
        }

    }
    //registered
    //是否注册
    public void  sdk_Registere(String sdk_state,String userID,String isAppActiveForSdk){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("sdk_login_type",AppUtil.getGamePublishChannel(context));//登录的渠道
            properties.put("sdk_state",sdk_state);//登录是否成功
            JSONObject superProperties = new JSONObject();
            superProperties.put("sdk_user_id", userID+"");// 用户ID
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).setSuperProperties(superProperties);
            if(sdk_state.equals("success")){
                properties.put("sdk_user_id", userID+"");// 注册成功才传用户ID
            }else{
                properties.put("sdk_user_id", "0");
            }
            // sdk_appid is added only when isAppActiveForSdk is exactly "0"; a null value throws
            // and the event is dropped.
            if(isAppActiveForSdk.equals("0")){
                properties.put("sdk_appid",AppUtil.getAppid(context));
            }
            // The event is tracked under the name sdk_login_verify, so these records share that
            // event name with the ones from sdk_login_verify.
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_login_verify",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    //实名认证
    public void  sdk_real_name(String sdk_state,String sdk_id_number,String sdk_msg){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("sdk_state",sdk_state);//是否成功
            // sdk_msg is attached only when sdk_state equals "fail"; for other states it is left
            // out.
            if(sdk_state.equals("fail")){
                properties.put("sdk_msg",sdk_msg);
            }
            // sdk_id_number+"" writes "null" for a null number.
            properties.put("sdk_id_number",sdk_id_number+"");
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //Recharge order
    //充值下单
    public void  sdk_recharge_order(String state,String msg,String sdk_order_id,String user_id,double originalAmount,String product_id,String my_order_id){
        // The four recharge methods build identical property sets and differ only in event name.
        // Keys are renamed on the way: sdk_order_id becomes changeId, user_id becomes userId,
        // originalAmount becomes money, product_id becomes productId and my_order_id becomes
        // orderId.
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("state",state);//是否成功
            properties.put("msg",msg);
            properties.put("changeId",sdk_order_id+"");
            properties.put("userId",user_id);
            // JSONObject.put rejects NaN and infinite doubles with JSONException, which the catch
            // swallows, so no event is sent for such an amount.
            properties.put("money",originalAmount);
            properties.put("productId",product_id);
            properties.put("orderId",my_order_id);
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_recharge_order",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //Start recharging
    //开始充值
    public void  sdk_start_recharge(String state,String msg,String sdk_order_id,String user_id,double originalAmount,String product_id,String my_order_id){
        // Same properties as sdk_recharge_order, tracked as sdk_start_recharge.
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("state",state);//是否成功
            properties.put("msg",msg);
            properties.put("changeId",sdk_order_id+"");
            properties.put("userId",user_id);
            properties.put("money",originalAmount);
            properties.put("productId",product_id);
            properties.put("orderId",my_order_id);
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_start_recharge",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //Recharge results
    //充值结果
    public void  sdk_recharge_result(String state,String msg,String sdk_order_id,String user_id,double originalAmount,String product_id,String my_order_id){
        // Same properties again, tracked as sdk_recharge_result.
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("state",state);//是否成功
            properties.put("msg",msg);
            properties.put("changeId",sdk_order_id+"");
            properties.put("userId",user_id);
            properties.put("money",originalAmount);
            properties.put("productId",product_id);
            properties.put("orderId",my_order_id);
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_recharge_result",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //Recharge query
    //充值查询
    public void  sdk_recharge_query(String state,String msg,String sdk_order_id,String user_id,double originalAmount,String product_id,String my_order_id){
        // Same properties again, tracked as sdk_recharge_query.
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("state",state);
            properties.put("msg",msg);
            properties.put("changeId",sdk_order_id+"");
            properties.put("userId",user_id);
            properties.put("money",originalAmount);
            properties.put("productId",product_id);
            properties.put("orderId",my_order_id);
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_recharge_query",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    //real name authentication baby prompt pop-up displayed
    //实名认证宝宝提示显示弹窗
    public void  sdk_real_name_show(){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            // Tracked with no properties, only the event name.
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name_show");
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //The pop-up window is clicked for real-name authentication
    //宝宝提示弹窗点击实名认证
    public void  sdk_real_name_click(){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            // The event name recorded is sdk_real_name_confirm, not sdk_real_name_click.
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name_confirm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //Real-name authentication prompt pop-up displayed
    //实名认证提示弹窗显示
    public void  sdk_real_name_confirm_show(){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            // Tracked with no properties.
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name_confirm_show");
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
    //Real-name authentication prompt pop-up button clicked
    //实名认证提示弹窗按钮点击
    public void  sdk_real_name_confirm_click(String button_Type){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
        try {
            final JSONObject properties = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null button_Type sends the
            // event without sdk_button_Type.
            properties.put("sdk_button_Type",button_Type);
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name_confirm_click",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
}
