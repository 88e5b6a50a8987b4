/*
 * Callbacks for one background download, as HotfixDownloadFile calls them.
 */
package com.meltavio.sdk.v3.hotfix;

/**
 * 后台下载文件的回调：开始、完成（文件路径）、失败。
 */
public interface HotfixDownloadFileListener {
    void onPrepare();

    void onSuccess(String file);

    void onFailed(Throwable throwable);
}
