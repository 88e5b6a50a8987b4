/*
 * Acts as the game-facing entry point of the SDK: the game calls one instance method per feature
 * (init, login, pay, real-name checks, role reporting, account switch, exit), and each one stores
 * the game's callback in a static field, then starts an activity, dialog or network request.
 * Login, pay, real-name and binding screens report back through the shared static sCallback, which
 * routes by callback id to the stored game callback and adds side effects such as saving the
 * token, updating the quick-switch account list, analytics and the floating window. Because the
 * callbacks, context and current activity are static, gameInit and gameLogin must run before
 * results arrive, and each new call replaces the callback stored by an earlier one. A payment
 * failure with a pending order is settled by asking the server for the order status before the
 * game is told.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.SdkCache;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.base.BaseLogApiResponse;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.login.HealthBody;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.bean.result.ResultOrderStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultRemaStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultRemainPlayTimeBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.init.HandInit;
import com.meltavio.sdk.v3.init.NetworkInfo;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.base.NetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.login.HandV3LoginModel;
import com.meltavio.sdk.v3.login.auth.PhoneAuth;
import com.meltavio.sdk.v3.login.health.HealthCenter;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.nontice.HandNoticeInit;
import com.meltavio.sdk.v3.pay.HandV3PayActivity;
import com.meltavio.sdk.v3.realname.view.RealNameHealthDialog;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.suspension.SupensionConfig;
import com.meltavio.sdk.v3.suspension.SuspensionActivityWeb;
import com.meltavio.sdk.v3.suspension.SuspensionWindowUtil;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3BindPhoneDialog;
import com.meltavio.sdk.v3.view.HandV3ExitDialog;
import com.meltavio.sdk.v3.view.ServiceActivityWeb;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Singleton view of a presenter pair; most of its state is static so that the static sCallback and
 * checkOrderForm can reach it without an instance.
 */
public class HandV3Sdk implements HandV3SdkHandler.View {

    public static final int SHOW_LOGIN_INDEX = 200;//开启主页
    public static final int SHOW_LOGIN_PhoneAuth = 100;//开启一键登录
    public static final int SHOW_LOGIN_SELECT = 300;//开启切换账号

    /**
     * Assigned only through setPresenter; the constructor keeps no reference to the presenter it
     * builds, so every mPresenter call below depends on setPresenter having run first.
     */
    private HandV3SdkHandler.Presenter mPresenter;
    /**
     * 登录回调
     */
    private static SdkResultCallBack mLoginSdkResultCallBack;
    /**
     * 支付回调
     */
    private static SdkResultCallBack mPaySdkResultCallBack;


    /**
     * Set only in gameLogin and read by the login-failure toast and the floating-window init, so
     * both assume a login has already been started.
     */
    private static Context mContext;
    /**
     * 实名认证回调
     */
    private static SdkResultCallBack mRealNameSdkResultCallBack;

    /**
     * 主动绑定手机回调
     */
    private static SdkResultCallBack mBindSdkResultCallBack;

    private static Handler handler = new Handler();


    /**
     * Shared-preferences key under which the quick-switch account list is stored and read.
     */
    public static String SELECTPHONE = "selectphone";
    /**
     * Fallback list written only when no stored list exists; it is emptied before each such
     * write, so no entry of an earlier write comes back.
     */
    private static List<SelectPhone> data = new ArrayList<>();
    /**
     * The value of HandV3AppConfig.sIsShowFloat that turns on the floating window after a
     * successful login.
     */
    private static String isShowSuspension = "1";


    private static HandV3Sdk mInstance;
    /**
     * Set by gameInit and gameLogin; later used for the health query, storing the user id and the
     * notice init, so it always refers to the activity of the most recent of those calls.
     */
    private static Activity mCurrentActivity;
    /**
     * 实名认证
     */
    public static final int CALL_REALNAME_TYPE = 3;

    /**
     * 登陆
     */
    public static final int CALL_LOGIN_TYPE = 1;

    /**
     * 注册
     */
    public static final int CALL_REGISTER_TYPE = 6;
    /**
     * 支付
     */
    public static final int CALL_PAY_TYPE = 2;

    /**
     * 查询订单状态
     */
    public static final int CALL_ORDER_STATUS = 4;

    /**
     * 绑定手机
     */
    public static final int CALL_BIND_PHONE_TYPE = 5;
    /**
     * Copied into the binding success bundle as "type" and passed as the failure code of a binding
     * failure.
     */
    private static int sBindingType;

    /**
     * The presenter receives this view and the model; the reference to it comes back only through
     * setPresenter.
     */
    private HandV3Sdk() {
        new HandV3SdkPresenter(this, new HandV3SdkModel());
    }


    /**
     * Double-checked locking so that concurrent first calls still build a single instance.
     */
    public static HandV3Sdk getInstance() {
        if (mInstance == null) {
            synchronized (HandV3Sdk.class) {
                if (mInstance == null) {
                    mInstance = new HandV3Sdk();
                }
            }
        }
        return mInstance;
    }

    /**
     * 回调
     */
    public static final ICallBack<Bundle> sCallback = new ICallBack<Bundle>() {
        // callBackId is one of the CALL_* constants; CALL_PAY_TYPE success does nothing here,
        // because the game's pay callback is reached only from onFail, either directly or through
        // checkOrderForm.
        @Override
        public void onSuccess(int callBackId, Bundle bundle) {
            switch (callBackId) {
                case CALL_REGISTER_TYPE://注册
                    HashMap<String, String> paramsRegister = new HashMap<>();
                    paramsRegister.put("userid", HandV3AppConfig.sUserId);
                    paramsRegister.put("method", "register");
                    paramsRegister.put("is_success", "1");
                    // Reports a registration event to user-action tracking and to analytics with
                    // the current user id.
                    AppUserActionMaster.getInstance().setUserAction(11, paramsRegister);
                    ThinkingAnalyticsUtils.getInstance().sdk_Registere("success", HandV3AppConfig.sUserId, "0");
                    break;
                case CALL_LOGIN_TYPE:
                    // The token is persisted and login is marked finished before anything else, so
                    // code that checks login state before paying sees it as done.
                    AppUtil.setToken(Utils.getContext(), HandV3AppConfig.sToken);
                    LoginBeforePayUtil.setIsFinishLogin(true);
                    // Reads sUserName and sToken from HandV3AppConfig, so the login flow must have
                    // filled them before this callback fires.
                    selectAccountLogin();
                    AppUtil.setUserid(mCurrentActivity, bundle.getString("userid"));
                    // Falls back to an empty user id in the cache when the bundle has no value
                    // under the cache's USERID key.
                    SdkCache.getInstance().setUserId(bundle.getString(SdkCache.getInstance().USERID, ""));
                    // When the realname flag is 1, the bundle is passed on unchanged; otherwise
                    // the health query runs first and the game is called only once it answers,
                    // with onFailture and the message when the query fails.
                    if (AppUtil.getIsGameRealname(Utils.getContext()) == 1) {
                        Log.e("==============", "回调CP login onSuccess: " + bundle.toString());
                        mLoginSdkResultCallBack.onSuccess(bundle);
                    } else {
                        HealthCenter.getInstance().query(mCurrentActivity, new ICallback<HealthBody>() {
                            @Override
                            public void success(HealthBody healthBody) {
                                // Adds the remaining play seconds, status, gender and age from the
                                // health result to the same bundle that the game then receives.
                                bundle.putLong("second", healthBody.second);
                                bundle.putInt("status", healthBody.status);
                                bundle.putInt("gender", healthBody.gender);
                                bundle.putInt("age", healthBody.age);
                                Log.e("==============", "回调CP login onSuccess: " + bundle.toString());
                                mLoginSdkResultCallBack.onSuccess(bundle);
                            }

                            @Override
                            public void fail(String content) {
                                mLoginSdkResultCallBack.onFailture(0, content);
                            }
                        });
                    }
                    HashMap<String, String> paramsLogin = new HashMap<>();
                    paramsLogin.put("userid", HandV3AppConfig.sUserId);
                    paramsLogin.put("method", "login");
                    paramsLogin.put("is_success", "1");
                    AppUserActionMaster.getInstance().setUserAction(12, paramsLogin);

                    //开启悬浮窗
                    if (HandV3AppConfig.sIsShowFloat.equals(isShowSuspension)) {
                        MultiLogUtil.e("====", "onSuccess: 开启悬浮窗");
                        // Waits one second and then builds and shows the window on the main
                        // thread, using mContext from gameLogin.
                        Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {

                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        SuspensionWindowUtil.getInstance().init(mContext).showSuspensionView();
                                    }
                                });
                    }

                    break;
                case CALL_REALNAME_TYPE://实名认证
                    MultiLogUtil.e("==============", "回调CP realName onSuccess:");
                    mRealNameSdkResultCallBack.onSuccess(bundle);
                    break;
                case CALL_PAY_TYPE:
                    break;
                case CALL_BIND_PHONE_TYPE:
                    // Tags the binding result with sBindingType so the game can tell which kind of
                    // binding finished.
                    bundle.putInt("type", sBindingType);
                    mBindSdkResultCallBack.onSuccess(bundle);
                    break;
            }


        }

        @Override
        public void onFail(int callBackId, String msg) {
            switch (callBackId) {
                // A pay failure with a pending order number is not trusted at once: the server is
                // asked for the real status, so an order that was actually paid still reaches
                // onSuccess.
                case CALL_PAY_TYPE:
                    MultiLogUtil.e("==============", "回调CALL_PAY_TYPE: " + msg);
                    if (!TextUtils.isEmpty(HandV3AppConfig.handPayOrder)) {
                        HandV3AppConfig.isResultStatus = "9000";
                        checkOrderForm(HandV3AppConfig.handPayOrder, msg);
                    } else {
                        // With no pending order, the failure goes straight to the game and is
                        // logged to analytics as a cancelled payment, using the amount, product
                        // and order saved by gamePay.
                        mPaySdkResultCallBack.onFailture(0, msg);
                        ThinkingAnalyticsUtils.getInstance().sdk_recharge_query("fail", "取消支付", "", HandV3AppConfig.sUserId, pay_money, productId, gameOrderId);
                    }

                    break;
                case CALL_REALNAME_TYPE:
                    // Real-name failures are always reported with code 1003 and the screen's
                    // message.
                    mRealNameSdkResultCallBack.onFailture(1003, msg);
                    break;
                case CALL_LOGIN_TYPE:
                    MultiLogUtil.e("==============", "回调CP login onFail: " + msg);
                    // The toast uses mContext, which gameLogin sets, so a login failure reported
                    // before any gameLogin call has no context.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    mLoginSdkResultCallBack.onFailture(0, msg);
                    break;
                case CALL_BIND_PHONE_TYPE:
                    // Binding failures use sBindingType as the error code.
                    mBindSdkResultCallBack.onFailture(sBindingType, msg);
                    break;
            }
        }
    };


    /**
     * Looks up one order on the server and resolves the pending payment with the stored pay
     * callback, attaching msg to the analytics record on every failure path.
     */
    private static void checkOrderForm(final String outTradeNo, final String msg) {
        CommonNetworkApi.getService(CommonApi.class, CommonNetworkApi.getInstance().noUIPay())
                .queryOrderChangeStatus(RequestMapUtils.getInstance().checkOrderForm(outTradeNo))
                .compose(CommonNetworkApi.getInstance().<BaseLogApiResponse<ResultOrderStatusBody>>applySchedulers(new BaseObserver<BaseLogApiResponse<ResultOrderStatusBody>>() {
                    @Override
                    public void onSuccess(BaseLogApiResponse<ResultOrderStatusBody> checkOrderFormBeanBaseBean) {
                        Log.e("====", "checkOrderForm onSuccess: " + checkOrderFormBeanBaseBean.data.getOrderStatus());
                        // Clears the pending order before deciding the result, so a later pay
                        // failure without a new order takes the direct failure path.
                        HandV3AppConfig.handPayOrder = "";
                        // Only order status 4 counts as paid; any other status becomes a failure
                        // with a generic top-up failure message.
                        if (checkOrderFormBeanBaseBean.data.getOrderStatus() == 4) {//成功
                            mPaySdkResultCallBack.onSuccess(new Bundle());
                            Log.e("==============", "回调CP Pay onSuccess:");
                            ThinkingAnalyticsUtils.getInstance().sdk_recharge_query("success", "success", outTradeNo, HandV3AppConfig.sUserId, pay_money, productId, gameOrderId);
                        } else {
                            mPaySdkResultCallBack.onFailture(0, "充值失败");
                            ThinkingAnalyticsUtils.getInstance().sdk_recharge_query("fail", msg, outTradeNo, HandV3AppConfig.sUserId, pay_money, productId, gameOrderId);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.e("====", "checkOrderForm onFailure: " + throwable.getMessage());
                        // The pending order is also cleared when the request itself fails, and the
                        // game then gets the original message from the pay screen.
                        HandV3AppConfig.handPayOrder = "";
                        mPaySdkResultCallBack.onFailture(0, msg);
                        ThinkingAnalyticsUtils.getInstance().sdk_recharge_query("fail", msg, outTradeNo, HandV3AppConfig.sUserId, pay_money, productId, gameOrderId);
                    }
                }));

    }

    /**
     * Records the just-logged-in account at the front of the stored quick-switch list, which keeps
     * at most three entries.
     */
    private static void selectAccountLogin() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: on March 5 this gives "3-5".
        String dateData = (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
        MultiLogUtil.e("==============", "当前日期：" + dateData);
        SelectPhone selectPhone = new SelectPhone();
        selectPhone.setReName(HandV3AppConfig.sUserName);
        selectPhone.setReToken(HandV3AppConfig.sToken);
        selectPhone.setLoginTime(dateData);
        selectPhone.setLoginType(HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT);
        List<SelectPhone> selectBean = SharedPrefUtils.getSelectBean(Utils.getContext(), SELECTPHONE);
        if (selectBean != null && selectBean.size() > 0) {
            for (int i = 0; i < selectBean.size(); i++) {
                // Only the same name is removed; the index steps back so the next entry is read.
                if (selectPhone.getReName().equals(selectBean.get(i).getReName())) {
                    MultiLogUtil.e("==============", "账号已存在" + selectBean.get(i).getReName());
                    selectBean.remove(selectBean.get(i));
                    i--;
                }
            }
            // The new account goes first; if that makes four entries, the one at index 3 is
            // dropped, so [A, B, C] plus D becomes [D, A, B].
            selectBean.add(0, selectPhone);
            if (selectBean.size() > 3) {
                selectBean.remove(3);
            }
            SharedPrefUtils.putSelectBean(Utils.getContext(), selectBean, SELECTPHONE);
        } else {
            // With nothing stored, the static data list is emptied, takes the entry, and is saved.
            data.clear();
            data.add(0, selectPhone);
            SharedPrefUtils.putSelectBean(Utils.getContext(), data, SELECTPHONE);
        }

    }


    /**
     * Called back with the presenter created in the constructor; this is the only place mPresenter
     * gets a value.
     */
    @Override
    public void setPresenter(HandV3SdkHandler.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * 初始化
     */
    public void gameInit(Activity activity, final SdkResultCallBack sdkResultCallBack) {
        // Must be the first SDK call, since Utils, the network layer and mCurrentActivity are set
        // up here.
        mCurrentActivity = activity;
        // The application context is stored rather than the activity, so Utils.getContext stays
        // valid after this activity ends.
        Utils.init(activity.getApplicationContext());
        NetworkApi.init(new NetworkInfo());
        // User-action reporting and one-key phone login are initialised only when getGameUseSdk
        // returns 0; submitRoleInfo uses the same check for notices.
        if (AppUtil.getGameUseSdk(activity) == 0) {
            //用户行为上报初始化
            AppUserActionMaster.getInstance().sdkInit(activity);
            // 一键登录初始化
            PhoneAuth.getInstance().init(activity, AppUtil.getPhoneAuthAppId());
        }
        // The map step runs before the consumer, so HandInit.init has already received the game's
        // init callback when the presenter's inGame runs.
        Observable.just(sdkResultCallBack).map(new Function<SdkResultCallBack, Object>() {
            @Override
            public Object apply(SdkResultCallBack sdkResultCallBack) throws Exception {
                HandInit.init(sdkResultCallBack);
                return 0;
            }
        }).subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object o) throws Exception {
                mPresenter.inGame(mCurrentActivity);
            }
        });

    }

    /***
     * 绑定
     * @param activity
     * @param bindingType
     * @param sdkResultCallBack
     */
    public void bindingLoginType(Activity activity, Integer bindingType, final SdkResultCallBack sdkResultCallBack) {
        sBindingType = bindingType;
        mBindSdkResultCallBack = sdkResultCallBack;
        new HandV3BindPhoneDialog(activity, bindingType).show();

    }

    /**
     * 登陆
     */
    public void gameLogin(Activity activity, int isFull, SdkResultCallBack sdkResultCallBack) {
        // Stores the login callback and the context used later by sCallback, so this must precede
        // any login result.
        mCurrentActivity = activity;
        mLoginSdkResultCallBack = sdkResultCallBack;
        mContext = activity;
        // With no last login account, the screen depends on the saved quick-switch list: a
        // non-empty list opens the main page (200), an empty one opens one-key phone login (100);
        // with a last account, one-key login opens.
        if (new HandV3LoginModel().getLastLoginAccount() == null) {
            List<SelectPhone> selectBean = SharedPrefUtils.getSelectBean(Utils.getContext(), SELECTPHONE);
            if (selectBean != null && selectBean.size() > 0) {
                MultiLogUtil.e("==============", "显示主页");
                startLogin(activity, SHOW_LOGIN_INDEX);
            } else {
                MultiLogUtil.e("==============", "显示一键登录1");
                startLogin(activity, SHOW_LOGIN_PhoneAuth);
            }
        } else {
            MultiLogUtil.e("==============", "显示一键登录2");
            startLogin(activity, SHOW_LOGIN_PhoneAuth);
        }
    }

    /**
     * Opens the login activity and passes which screen to show under a key read from a string
     * resource.
     */
    public void startLogin(Activity activity, int show) {
        Intent intent = new Intent(activity, HandV3LoginActivity.class);
        intent.putExtra(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show","string")), show);
        activity.startActivity(intent);
    }


    /**
     * 游戏支付
     *
     * @param pay_money     价格
     * @param gameOrderId 订单号
     */
    public void gamePay(Activity activity, String productId, String productName, double pay_money, String gameOrderId, String serverId, String serverName, int payType, int noLogin, SdkResultCallBack sdkResultCallBack) {
        // The pay callback is stored before the pay screen starts, because the result comes back
        // through sCallback.onFail or checkOrderForm.
        mPaySdkResultCallBack = sdkResultCallBack;
        HandPayInfo payInfo = new HandPayInfo();
        payInfo.setGoodId(productId);
        payInfo.setGoodName(productName);
        payInfo.setMoney(pay_money);
        payInfo.setObject(gameOrderId);
        payInfo.setServerId(serverId);
        payInfo.setSname(serverName);
        payInfo.setPayType(payType);
        payInfo.setNoLogin(noLogin);
        // These fields are static even though they are written through this, so the static
        // callbacks can attach the amount, product and order id to the final analytics record.
        this.pay_money = pay_money;
        this.gameOrderId = gameOrderId;
        this.productId = productId;
        ThinkingAnalyticsUtils.getInstance().sdk_start_recharge("success", "success", "", HandV3AppConfig.sUserId, pay_money, productId, gameOrderId);
        Bundle bundle = new Bundle();
        // The pay screen receives all order details as one serialized HandPayInfo under
        // "pay_info".
        bundle.putSerializable("pay_info", payInfo);
        Intent in = new Intent(activity, HandV3PayActivity.class);
        in.putExtras(bundle);
        activity.startActivity(in);
        HashMap<String, String> paramsPay = new HashMap<>();
        paramsPay.put("content_id", productId);
        paramsPay.put("content_name", productName);
        paramsPay.put("content_num", "1");
        paramsPay.put("pay_amount", pay_money + "");
        paramsPay.put("pay_is_success", "1");
        // The checkout event is reported with pay_is_success "1" when the pay screen opens, before
        // any result is known.
        AppUserActionMaster.getInstance().CheckOut(paramsPay);
    }

    private static double pay_money;
    private static String gameOrderId;
    private static String productId;

    /**
     * 实名认证
     */
    public void goToUserIdCardInputDialog(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        mRealNameSdkResultCallBack = sdkResultCallBack;
        // Queries play-time and real-name state, asking with a zero time and zero flag, and turns
        // the answer into a bundle with age, gender and isRealName.
        CommonNetworkApi.getService(CommonApi.class).reportRemainPlayTime(RequestMapUtils.getInstance().remainPlayTime(0L, 0))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<ResultRemainPlayTimeBody>>applySchedulers(new BaseObserver<BaseResponse<ResultRemainPlayTimeBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultRemainPlayTimeBody> realNameBaseResponse) {
                        MultiLogUtil.e("==============", "onSuccess:" + realNameBaseResponse.data.toString());
                        Bundle bundle = new Bundle();
                        bundle.putInt("age", realNameBaseResponse.data.getAge());
                        bundle.putInt("gender", realNameBaseResponse.data.getGender());
                        bundle.putInt("isRealName", realNameBaseResponse.data.getIsRealName());
                        // A real-named minor, for example age 16, gets the health dialog with the
                        // remaining play time and the bundle without a status; an adult gets
                        // status 1.
                        if (realNameBaseResponse.data.getIsRealName() == 1) {
                            if (realNameBaseResponse.data.getAge() < 18) {
                                new RealNameHealthDialog(activity, true, false, realNameBaseResponse.data.getRemainPlayTime()).show();
                                sdkResultCallBack.onSuccess(bundle);
                            } else {
                                bundle.putInt("status", 1);
                                MultiLogUtil.e("==============", "已成年:" + bundle.toString());
                                sdkResultCallBack.onSuccess(bundle);
                            }
                        } else {
                            // An account that is not real-named is reported as a success with
                            // status -1, so the game has to read status to tell the cases apart.
                            bundle.putInt("status", -1);
                            MultiLogUtil.e("==============", "未实名:" + bundle.toString());
                            sdkResultCallBack.onSuccess(bundle);
                        }


                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Network or parse failures are reported with code 1002 and the
                        // throwable's message.
                        sdkResultCallBack.onFailture(1002, throwable.getMessage());
                    }
                }));
    }

    /**
     * 提交实名信息
     *
     * @param activity
     * @param name             用户名
     * @param idCardNum        身份证
     * @param sdkResultCallBack
     */
    public void setUserIdCardListener(final Activity activity, String name, String idCardNum, SdkResultCallBack sdkResultCallBack) {
        // Submits name and id number for real-name verification and reports the result to the
        // given callback.
        CommonNetworkApi.getService(CommonApi.class).realName(RequestMapUtils.getInstance().realName(name, idCardNum))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<ResultRemaStatusBody>>applySchedulers(new BaseObserver<BaseResponse<ResultRemaStatusBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultRemaStatusBody> realNameBody) {
                        // errCode 1 is the only accepted result; age and gender are returned, and
                        // under 18 the health dialog is shown too.
                        if (realNameBody.errCode == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("age", realNameBody.data.getAge());
                            bundle.putInt("gender", realNameBody.data.getGender());
                            if (realNameBody.data.getAge() < 18) {
                                new RealNameHealthDialog(activity, true, false, realNameBody.data.getRemainPlayTime()).show();
                            }
                            sdkResultCallBack.onSuccess(bundle);

                        } else {
                            // Any other errCode shows the server message and reports it with that
                            // errCode.
                            Toast.makeText(activity, realNameBody.msg, Toast.LENGTH_SHORT).show();
                            sdkResultCallBack.onFailture(realNameBody.errCode, realNameBody.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        // Request failures both show a toast and report code 101.
                        sdkResultCallBack.onFailture(101, throwable.getMessage());
                    }
                }));
    }


    /**
     * 上报用户信息
     *
     * @param map
     */
    public void submitRoleInfo(HashMap map) {
        // Role data goes to the presenter first; the app version upload and the notice init follow
        // on every call.
        mPresenter.submitRoleInfo(map);
        //版本信息上传
        UserApkVersion.upUserApkVersion();
        // Notices are set up only when getGameUseSdk returns 0, and their results are ignored.
        if (AppUtil.getGameUseSdk(mCurrentActivity) == 0) {
            HandNoticeInit.init(mCurrentActivity, new ICallBack<String>() {
                @Override
                public void onSuccess(int callBackId, String content) {

                }


                @Override
                public void onFail(int callBackId, String msg) {

                }


            });
        }
    }

    private void submitData(Bundle args) {


    }

    /**
     * 切换账号
     */
    public void changeAccount(Activity activity, SdkResultCallBack sdkResultCallBack) {
        // The game gets success immediately after the presenter clears the account, and the local
        // state is reset afterwards in the same call.
        mPresenter.clearAccount();
        sdkResultCallBack.onSuccess(new Bundle());
        HandV3AppConfig.sIsChangeAccount = true;
        HandV3AppConfig.sThirdHeadUrl = null;
        HandV3AppConfig.sThirdName = null;
        AppUtil.setDataTime(activity, 1);
        AppUtil.setCouponData(activity, 1);
        // Emptying the stored token and user id matches what the login success path sets, so the
        // next login starts from blank values.
        AppUtil.setToken(activity, "");
        AppUtil.setUserid(activity, "");
        //删除悬浮窗
        SuspensionWindowUtil.getInstance().removeSuspensionView();

    }

    /**
     * 设置用户中心切换账号接口
     *
     * @param sdkResultCallBack
     */
    public void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        // Both this and setBackToGameLoginListener register through the same SuspensionActivityWeb
        // setter.
        SuspensionActivityWeb.setBackToGameLoginCallBack(sdkResultCallBack);
    }


    /**
     * 设置返回登录回调接口
     *
     * @param sdkResultCallBack
     */
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        SuspensionActivityWeb.setBackToGameLoginCallBack(sdkResultCallBack);
    }

    /**
     * 在线客服
     *
     * @param activity
     */
    public void getOnlineService(Activity activity) {
        // Uses an explicit component so ServiceActivityWeb opens, and sets the online-service
        // action on the intent.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, ServiceActivityWeb.class));
        intent.setAction(SupensionConfig.ONLINE_SERVICE);
        activity.startActivity(intent);

    }

    /**
     * 设置退出事件
     *
     * @param sdkResultCallBack
     */
    public void showExitDialog(Activity activity, final SdkResultCallBack sdkResultCallBack) {
        // The listener is attached right after show; the dialog reports confirm as onSuccess and
        // cancel as onFail.
        HandV3ExitDialog exitDialog = new HandV3ExitDialog(activity);
        exitDialog.show();
        exitDialog.setListener(new ICallBack<String>() {
            @Override
            public void onSuccess(int callBackId, String content) {
                Bundle opt = new Bundle();
                // Tells the game not to kill the process itself on exit, then removes the floating
                // window.
                opt.putBoolean("dokillprocess", false);
                sdkResultCallBack.onSuccess(opt);
                //删除悬浮窗
                SuspensionWindowUtil.getInstance().removeSuspensionView();
            }


            @Override
            public void onFail(int callBackId, String msg) {
                // Cancelling exit reports code 0 with a cancel message.
                sdkResultCallBack.onFailture(0, "取消");
            }
        });
    }


    /**
     * Removes the floating window when the game's activity is destroyed.
     */
    public void onDestroy(Activity activity) {
        //删除悬浮窗
        SuspensionWindowUtil.getInstance().removeSuspensionView();

    }


}
