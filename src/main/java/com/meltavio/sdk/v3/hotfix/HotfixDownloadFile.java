/*
 * Wraps HandV3DownloadUtils for one URL. setListener chains, and download calls onPrepare and then
 * passes on the shared downloader's finish or failure.
 */
package com.meltavio.sdk.v3.hotfix;

import android.content.Context;

import com.meltavio.sdk.v3.download.HandV3DownloadUtils;

/**
 * 后台下载一个文件：通过 HandV3DownloadUtils 下载到 files 目录，
 * 把开始、完成和失败转给 HotfixDownloadFileListener。
 */
public class HotfixDownloadFile {
    private Context mContext;
    private String mUrl;
    private HotfixDownloadFileListener mListener;

    public HotfixDownloadFile(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public HotfixDownloadFile setListener(HotfixDownloadFileListener listener) {
        mListener = listener;
        return this;
    }

    public void download() {
        // setListener must run before download, because onPrepare is called at once on the stored
        // listener.
        mListener.onPrepare();
        HandV3DownloadUtils.getInstance().init(mContext);
        // Progress is dropped, and the error text is wrapped in an Exception. Success and failure
        // arrive on the downloader's background thread.
        HandV3DownloadUtils.getInstance().download(mUrl, new HandV3DownloadUtils.UpdateListener() {
            @Override
            public void onFinish(String fileName) {
                mListener.onSuccess(fileName);
            }

            @Override
            public void onFail(String errorInfo) {
                mListener.onFailed(new Exception(errorInfo));
            }

            @Override
            public void onProgress(int percent) {
            }
        });
    }
}
