/*
 * Presents an update prompt and runs the download through the HandV3DownloadUtils singleton,
 * registered as its UpdateListener so progress, failure and completion come back here. The first
 * tap on the install button starts the download and turns the button into a background-download
 * button, or hides it for a forced update. A later tap, or the close icon, dismisses the dialog
 * and moves progress into a notification. When updateType is 1, completion passes the file to
 * bsDiff; otherwise it installs the file as an APK. mIsDownload and the notification fields are
 * shared between the click handler and the listener callbacks, which touch the notification only
 * once it exists.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.download.HandV3DownloadUtils;
import com.meltavio.sdk.v3.hotfix.HotfixDownloadFile;
import com.meltavio.sdk.v3.hotfix.HotfixDownloadFileListener;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 自定义Dialog
 */

public class UpdateDialog extends Dialog implements HandV3DownloadUtils.UpdateListener, View.OnClickListener {
    private String mUrl;
    /**
     * When false, onCreate shows and wires the close icon; when true it leaves the icon alone, and
     * the install button is hidden once downloading starts.
     */
    private boolean mIsClose;
    /**
     * Set when the download starts. It decides whether the install button starts the download or
     * sends it to the background, and whether closing posts a notification.
     */
    private boolean mIsDownload;
    /**
     * 1 sends the downloaded file to bsDiff; any other value installs it as an APK.
     */
    private int updateType;
    private String updateContent;
    private int mLastVer;
    private Context context;
    private int layoutResID;

    private ProgressBar mProgressBar;
    private TextView mTvContent;
    private Button mDownloadBt;
    private ImageView mClose;
    private TextView mTvLastVer;

    /**
     * Both stay null until showDownloadNotification runs, so onProgress and onFail skip the
     * notification while the dialog is still in front.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManagerCompat notificationManagerCompat;
    private int icon = 0;

    public UpdateDialog(Context context, String url, boolean isClose, int updateType, String updateContent, int lastVer) {
        super(context, Utils.getIdentifier("MyDialog", "style"));
        this.context = context;
        // A result of 1 selects the portrait layout; any other value uses the default one.
        int isPor = AppUtil.getIsDoPortrait(context);
        if (isPor == 1) {
            this.layoutResID = Utils.getIdentifier("hand_v3_dialog_update_port", "layout");
        } else {
            this.layoutResID = Utils.getIdentifier("hand_v3_dialog_update", "layout");
        }
        mUrl = url;
        mIsClose = isClose;
        this.updateType = updateType;
        mLastVer = lastVer;
        this.updateContent = updateContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        ((Activity) context).getWindowManager().getDefaultDisplay();
        //获得窗体的属性
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        this.getWindow().setAttributes(p);     //设置生效

        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);


        // The download helper is initialised with this context here, before the install button can
        // start a download.
        HandV3DownloadUtils.getInstance().init(context);

        mTvContent = findViewById(Utils.getIdentifier("hand_v3_update_text_des_tv", "id"));
        // A null or empty message falls back to a fixed prompt.
        if (updateContent == null || updateContent.equals("")) {
            mTvContent.setText("需要更新新版本后才能继续游戏！");
        } else {
            mTvContent.setText(updateContent);
        }
        mDownloadBt = findViewById(Utils.getIdentifier("hand_v3_update_install_bt", "id"));
        mDownloadBt.setOnClickListener(this);

        mTvLastVer = findViewById(Utils.getIdentifier("hand_v3_update_text_lastVer_tv", "id"));
        mTvLastVer.setText("检测到新版本：" + mLastVer);

        mProgressBar = findViewById(Utils.getIdentifier("hand_v3_update_pb", "id"));

        if (!mIsClose) {
            mClose = findViewById(Utils.getIdentifier("hand_v3_update_close_iv", "id"));
            mClose.setVisibility(View.VISIBLE);
            mClose.setOnClickListener(this);
        }
    }

    @Override
    public void onFinish(final String fileName) {
        Log.e("=======", "onFinish: " + fileName + ",updateType" + updateType);
        // bsDiff runs on whatever thread delivered the callback, while installApk is posted to the
        // UI thread through runUI.
        if (updateType == 1) {
            HandV3DownloadUtils.getInstance().bsDiff(fileName);
        } else {
            runUI(new Runnable() {
                @Override
                public void run() {
                    HandV3DownloadUtils.getInstance().installApk(fileName);
                }
            });
        }
    }

    @Override
    public void onFail(final String errorInfo) {
        runUI(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                dismiss();
                // The notification exists only if the user sent the download to the background. It
                // is then retitled as failed under the same id 0.
                if (notificationBuilder != null && notificationManagerCompat != null) {
                    notificationBuilder.setContentTitle("下载失败！");
                    notificationManagerCompat.notify(0, notificationBuilder.build());
                }

            }
        });
    }

    @Override
    public void onProgress(final int progress) {
        runUI(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(progress);

                if (notificationBuilder != null && notificationManagerCompat != null) {
                    // Progress is treated as a percentage out of 100, so 42 shows "已下载42%" and a
                    // 42% bar. At 100 the notification is cancelled right after being posted.
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setContentText(String.format("已下载%d", progress) + "%");
                    notificationManagerCompat.notify(0, notificationBuilder.build());
                    if (progress == 100) {
                        notificationManagerCompat.cancel(0);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dismissing does not stop a download already started. Its progress then goes to a
        // notification, so the listener keeps receiving callbacks after the dialog is gone.
        if (view.getId() == Utils.getIdentifier("hand_v3_update_close_iv", "id")) {
            // 关闭更新
            dismiss();
            //后台下载
            if (mIsDownload) {
                showDownloadNotification();
            }
            HandV3AppConfig.forcedUpdate = 0;
            return;
        }
        //安装更新
        if (!mIsDownload) {

            // The dialog itself is the listener, so all later callbacks land in onProgress, onFail
            // and onFinish.
            HandV3DownloadUtils.getInstance().download(mUrl, this);
            mIsDownload = true;
            mTvContent.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            if (mIsClose) {
                mDownloadBt.setVisibility(View.GONE);
            } else {
                mDownloadBt.setText("后台下载");
            }

        } else {
            //后台下载
            dismiss();
            showDownloadNotification();
        }

        // Reached from both the first and the later taps on the install button, and the close
        // branch clears it too, so any tap resets the forced-update flag.
        HandV3AppConfig.forcedUpdate = 0;

    }

    private void showDownloadNotification() {
        // If the launcher icon lookup yields 0, a fallback mipmap is used so the notification
        // still gets a small icon.
        icon = Utils.getIdentifier("ic_launcher", "mipmap");
        if (icon == 0) {
            icon = Utils.getIdentifier("hand_gift_icon", "mipmap");
        }
        //支持8.0通知栏
        notificationManagerCompat = NotificationManagerCompat.from(getContext());
        // Channels are required from Android 8.0, and the channel id "download" must match the one
        // given to the builder below. Creating the channel again on later calls updates the
        // existing one rather than adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Channell";
            String description = "Download";
            int importance = NotificationManager.IMPORTANCE_LOW;//IMPORTANCE_HIGH有提示音
            NotificationChannel channel = new NotificationChannel("download", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder = new NotificationCompat.Builder(getContext(), "download")
                .setSmallIcon(icon)
                .setContentTitle("正在下载")
                //提高通知的显示优先级
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                //设置这个标志当用户单击面板就可以让通知将自动取消
                .setAutoCancel(true);

        // Uses id 0, the same id that onProgress and onFail update, so they all act on this one
        // notification.
        notificationManagerCompat.notify(0, notificationBuilder.build());
    }

    /**
     * Download callbacks may arrive off the main thread, so views and toasts are touched only
     * through this. The context must be an Activity or the cast fails.
     */
    private void runUI(Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);
    }

    private void apkUpdata(Context context, String url) {

        Log.e("====", "开始后台下载");


        new HotfixDownloadFile(context, url).setListener(new HotfixDownloadFileListener() {
            @Override
            public void onPrepare() {
                Log.d("======", "onPrepare >>>>下载中");
            }

            @Override
            public void onSuccess(String file) {
                Log.e("======", "onSuccess >>>>下载完成");
            }

            @Override
            public void onFailed(Throwable throwable) {
                Log.e("======", "onFailed >>>>", throwable);
            }
        }).download();

    }

}
