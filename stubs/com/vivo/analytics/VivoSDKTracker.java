package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身：vivo 分析 SDK 入口，上报即打印一行
 */
public class VivoSDKTracker {
    public static final List<String> CALLS = new ArrayList<>();
    private static final Map<String, Config> CONFIGS = new HashMap<>();

    public static void setConfig(String appId, Config config) {
        CONFIGS.put(appId, config);
        CALLS.add("setConfig " + appId);
    }

    public static void init(Context context, String appId, String sdkVersion) {
        CALLS.add("init " + appId + " " + sdkVersion);
    }

    public static void manualReport(String appId) {
        CALLS.add("manualReport " + appId);
    }

    public static void onDelayEvent(String appId, Event event) {
        Config config = CONFIGS.get(appId);
        if (config == null) {
            throw new IllegalStateException("no config for appId " + appId);
        }
        String line = config.singleDelayUrl + " " + event.eventId + " " + event.params;
        System.out.println(line);
        CALLS.add(line);
    }
}
