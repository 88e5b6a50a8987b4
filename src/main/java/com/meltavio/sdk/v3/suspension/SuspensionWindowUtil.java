/*
 * The floating button shown over the game after a login: one small solid-colour button added to the
 * game activity's own window manager (an application window, so no overlay permission is needed).
 * Tapping it opens the user centre (SuspensionActivityWeb); account switch, exit and the game
 * activity's end take it off again.
 */
package com.meltavio.sdk.v3.suspension;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * Process-wide holder of at most one floating button. init must run before showSuspensionView,
 * because the button, its click and the window manager all use the context stored there.
 */
public class SuspensionWindowUtil {
    private static volatile SuspensionWindowUtil mInstance;
    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * Holds the button while it is attached and is null otherwise; this field is what makes
     * repeated show and remove calls harmless.
     */
    private View mFloatView;

    private SuspensionWindowUtil() {
    }

    public static SuspensionWindowUtil getInstance() {
        if (mInstance == null) {
            synchronized (SuspensionWindowUtil.class) {
                if (mInstance == null) {
                    mInstance = new SuspensionWindowUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param context 游戏的Activity（gameLogin传入）
     */
    public SuspensionWindowUtil init(Context context) {
        mContext = context;
        return this;
    }

    /**
     * 显示悬浮窗，已显示时不再添加
     */
    public void showSuspensionView() {
        // A second show while the button is up adds nothing, so repeated calls never stack
        // buttons.
        if (mFloatView != null) {
            return;
        }
        Button button = new Button(mContext);
        button.setId(Utils.getIdentifier("hand_suspension_float_bt", "id"));
        button.setText(Utils.getString(Utils.getIdentifier("hand_v3_suspension_float", "string")));
        button.setBackgroundColor(mContext.getResources().getColor(Utils.getIdentifier("hand_v3_suspension_bg", "color")));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, SuspensionActivityWeb.class));
            }
        });
        // The button wraps its text and sits in the application window layer tied to the activity.
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the game window beneath, and the
        // translucent format lets the game show through where the button draws nothing.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pinned to the start (left) edge of the screen and centred vertically.
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Kept in a field so that removeSuspensionView detaches the view from the same manager
        // that added it.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(button, params);
        mFloatView = button;
        MultiLogUtil.e("==============", "showSuspensionView");
    }

    /**
     * 删除悬浮窗
     */
    public void removeSuspensionView() {
        if (mFloatView == null) {
            return;
        }
        // removeViewImmediate detaches the view before this method returns. The field is then
        // cleared so a later show can add a new button.
        mWindowManager.removeViewImmediate(mFloatView);
        mFloatView = null;
        MultiLogUtil.e("==============", "removeSuspensionView");
    }
}
