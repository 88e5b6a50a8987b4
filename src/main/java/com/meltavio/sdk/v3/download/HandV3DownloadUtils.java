/*
 * The update path works through one process-wide instance that gets the application context from
 * init. download writes a file on its own thread and calls UpdateListener from that background
 * thread. A finished file is then either given to the system installer as an APK, or used as a
 * bsdiff patch against the running app's APK, with the resulting APK installed from the main
 * thread. init must run before download, installApk or bsDiff, since each of them uses mContext.
 */
package com.meltavio.sdk.v3.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.sigpipe.jbsdiff.Patch;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;

/**
 * 更新下载工具：在后台线程用 OkHttp 把新版本（整包 APK 或 bsdiff 补丁）下载到应用的 files 目录，
 * 按整数百分比回调进度，结束时回调文件路径或错误信息。
 * installApk 交给系统安装器；bsDiff 把补丁打到已安装的 APK 上，生成新 APK 后安装。
 */
public class HandV3DownloadUtils {
    private static volatile HandV3DownloadUtils instance;
    private final OkHttpClient mClient = new OkHttpClient();
    private Context mContext;

    public interface UpdateListener {
        void onFinish(String fileName);

        void onFail(String errorInfo);

        void onProgress(int percent);
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance. The second
     * check inside the lock keeps two threads from both creating one.
     */
    public static HandV3DownloadUtils getInstance() {
        if (instance == null) {
            synchronized (HandV3DownloadUtils.class) {
                if (instance == null) {
                    instance = new HandV3DownloadUtils();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton never holds an Activity.
        mContext = context.getApplicationContext();
    }

    // 下载到 files 目录，文件名取地址的最后一段
    public void download(final String url, final UpdateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).build();
                try (Response response = mClient.newCall(request).execute()) {
                    // The file name is the URL's last path segment, so two URLs ending in the same
                    // name write to the same file.
                    File file = new File(mContext.getFilesDir(), Uri.parse(url).getLastPathSegment());
                    if (!response.isSuccessful()) {
                        listener.onFail("下载失败：" + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length. Every step then
                    // computes 0, and because progress fires only on change, onProgress is called
                    // once with 0.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // For example, 4096 of 8192 bytes gives 4096*100/8192 = 50. Multiplying
                        // before dividing keeps small steps from rounding down to 0, and the long
                        // math holds large files.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            listener.onProgress(percent);
                        }
                    }
                    out.close();
                    listener.onFinish(file.getAbsolutePath());
                } catch (Exception e) {
                    Log.e("====", "download fail: " + e);
                    listener.onFail("下载失败：" + e.getMessage());
                }
            }
        }).start();
    }

    // 调起系统安装；7.0 及以上通过 FileProvider 给出 content 地址
    public void installApk(String fileName) {
        File file = new File(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7.0 a file URI handed to another app is refused. So a content URI from the
        // provider named packageName + ".fileprovider" is used, with a read grant for the
        // installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    // 增量更新：旧 APK + 补丁 = 新 APK（写在补丁旁边），然后在主线程安装
    public void bsDiff(String patchFile) {
        try {
            File patch = new File(patchFile);
            // The installed APK and the patch are both read whole into memory before patching.
            byte[] oldApk = Okio.buffer(Okio.source(new File(mContext.getApplicationInfo().sourceDir))).readByteArray();
            byte[] diff = Okio.buffer(Okio.source(patch)).readByteArray();
            final File newApk = new File(patch.getParentFile(), patch.getName() + ".apk");
            FileOutputStream out = new FileOutputStream(newApk);
            Patch.patch(oldApk, diff, out);
            out.close();
            // The install is posted to the main looper, so bsDiff may be called from a background
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    installApk(newApk.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            // A failure is only logged: no listener hears of it, and no install starts.
            Log.e("====", "bsDiff fail: " + e);
        }
    }
}
