/*
 * Static wrappers over android.util.Log. Callers read the flags themselves (LocalInterceptor
 * checks debugEnabled before logging), and the methods log regardless of them.
 */
package com.vivo.httpdns.log;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {
    public static boolean debugEnabled = false;
    public static boolean traceEnabled = false;

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
