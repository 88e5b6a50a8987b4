/*
 * 登录页，HandV3Sdk.startLogin opens it with the screen to show: 200 main page, 100 one-key login,
 * 300 switch account. No carrier one-key SDK is part of this build, so 100 offers the same account
 * form with the last login account filled in. Login, register, or a tap on a saved account (token
 * login) go to the server through HandV3LoginModel; the result goes to HandV3Sdk.sCallback. A
 * refusal keeps the screen for another try; back cancels the login.
 */
package com.meltavio.sdk.v3.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.result.ResultLoginBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every callback here reports through HandV3Sdk.sCallback, which must already be set when this
 * screen opens.
 */
public class HandV3LoginActivity extends Activity {
    /** 登录方式：账号密码 */
    private static final int LOGIN_TYPE_ACCOUNT = 1;
    /** 登录方式：已保存账号 */
    private static final int LOGIN_TYPE_SELECT = 2;

    /**
     * One model per screen. Its answers arrive on the main thread, so the callbacks may change
     * views and finish this Activity.
     */
    private final HandV3LoginModel mModel = new HandV3LoginModel();
    private EditText mAccountEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_activity_login", "layout"));
        // The extra's key is itself read from a string resource. Without the extra,
        // SHOW_LOGIN_INDEX is assumed.
        int show = getIntent().getIntExtra(text("hand_v3_handler_start_fragment_key_show"), HandV3Sdk.SHOW_LOGIN_INDEX);
        MultiLogUtil.e("==============", "登录页: " + show);
        mAccountEt = (EditText) findViewById(Utils.getIdentifier("hand_v3_login_account_et", "id"));
        mPasswordEt = (EditText) findViewById(Utils.getIdentifier("hand_v3_login_password_et", "id"));
        // 一键登录：没有运营商SDK，填上上次登录的账号
        if (show == HandV3Sdk.SHOW_LOGIN_PhoneAuth) {
            // getLastLoginAccount gives null when nothing was saved, and setText(null) leaves the
            // field empty.
            mAccountEt.setText(mModel.getLastLoginAccount());
        }
        // Both buttons go through submit: the flag picks register or login, and both count as
        // account-password logins.
        findViewById(Utils.getIdentifier("hand_v3_login_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(false);
            }
        });
        findViewById(Utils.getIdentifier("hand_v3_login_register_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(true);
            }
        });
        showSelectList();
    }

    /**
     * 已保存的账号（新的在前）：名字和登录日期，点一下用它的token登录
     */
    private void showSelectList() {
        ListView listView = (ListView) findViewById(Utils.getIdentifier("hand_v3_login_select_lv", "id"));
        final List<SelectPhone> selectBean = SharedPrefUtils.getSelectBean(this, HandV3Sdk.SELECTPHONE);
        // null and an empty list are treated alike: the list is hidden and no click handler is
        // attached.
        if (selectBean == null || selectBean.size() == 0) {
            listView.setVisibility(View.GONE);
            return;
        }
        List<String> items = new ArrayList<>();
        for (SelectPhone selectPhone : selectBean) {
            // Each row is the saved name, four spaces and the login time, in the order
            // getSelectBean returns them.
            items.add(selectPhone.getReName() + "    " + selectPhone.getLoginTime());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, Utils.getIdentifier("hand_v3_item_login_select", "layout"), items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the same list the rows were built from, so a tap sends
                // that account's token. It counts as login type 2 and never as a registration.
                mModel.tokenLogin(selectBean.get(position).getReToken(), loginCallback(LOGIN_TYPE_SELECT, false));
            }
        });
    }

    private void submit(boolean register) {
        // The account is trimmed but the password is taken as typed, so spaces around a password
        // are kept.
        String account = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        // An empty field, or an account of only spaces, stops here with a toast and sends no
        // request.
        if (account.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, text("hand_v3_login_empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (register) {
            mModel.register(account, password, loginCallback(LOGIN_TYPE_ACCOUNT, true));
        } else {
            mModel.login(account, password, loginCallback(LOGIN_TYPE_ACCOUNT, false));
        }
    }

    /**
     * loginType and register are fixed when the request is made, so each callback reports how its
     * own login started.
     */
    private ICallback<ResultLoginBody> loginCallback(final int loginType, final boolean register) {
        return new ICallback<ResultLoginBody>() {
            @Override
            public void success(ResultLoginBody body) {
                MultiLogUtil.e("==============", "登录成功: " + body.userid);
                // The login goes into shared state before the game hears of it, so code the game
                // runs from its callback already sees the new user id and token.
                HandV3AppConfig.sUserId = body.userid;
                HandV3AppConfig.sToken = body.token;
                HandV3AppConfig.sUserName = body.username;
                HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT = loginType;
                mModel.saveLastLoginAccount(body.username);
                ThinkingAnalyticsUtils.getInstance().sdk_login_verify("success", body.userid);
                ThinkingAnalyticsUtils.getInstance().sdk_login(body.userid);
                Bundle bundle = new Bundle();
                bundle.putString("token", body.token);
                bundle.putString("userid", body.userid);
                bundle.putString("username", body.username);
                bundle.putString("thirdName", HandV3AppConfig.sThirdName);
                bundle.putString("thirdHeadUrl", HandV3AppConfig.sThirdHeadUrl);
                bundle.putString("appid", AppUtil.getAppid(HandV3LoginActivity.this));
                bundle.putInt("loginWay", loginType);
                // A registration reports twice, first as register and then as login, so the game
                // gets both events for one sign-up.
                if (register) {
                    HandV3Sdk.sCallback.onSuccess(HandV3Sdk.CALL_REGISTER_TYPE, bundle);
                }
                HandV3Sdk.sCallback.onSuccess(HandV3Sdk.CALL_LOGIN_TYPE, bundle);
                // finish comes after the callbacks, so the game has been told before the screen
                // closes.
                finish();
            }

            @Override
            public void fail(String msg) {
                // 服务器拒绝：页面保留，可以再试
                ThinkingAnalyticsUtils.getInstance().sdk_login_verify("fail", "0");
                // Each refusal sends a login failure to the game, so one screen can report several
                // failures before a success.
                HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_LOGIN_TYPE, msg);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel: the game gets a login failure with the cancel text, and the
        // screen closes.
        HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_LOGIN_TYPE, text("hand_v3_login_cancel"));
        finish();
    }

    private String text(String name) {
        // Resolves a string resource by its name, the same lookup that the layout and view ids
        // use.
        return Utils.getString(Utils.getIdentifier(name, "string"));
    }
}
