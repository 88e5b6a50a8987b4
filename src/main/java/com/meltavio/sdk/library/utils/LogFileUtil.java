/*
 * Appends one line (time, type, content) per call to hand_sdk_log.txt in the files folder of
 * Utils.getContext(); before the SDK has a context it does nothing.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;

import com.meltavio.sdk.v3.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileUtil {
    private static volatile LogFileUtil instance;

    public static LogFileUtil getInstance() {
        if (instance == null) {
            synchronized (LogFileUtil.class) {
                if (instance == null)
                    instance = new LogFileUtil();
            }
        }
        return instance;
    }

    private LogFileUtil() {
    }

    public synchronized void write2File(String content, int type) {
        Context context = Utils.getContext();
        if (context == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "hand_sdk_log.txt"), true)) {
            writer.write(time + " " + type + " " + content + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
