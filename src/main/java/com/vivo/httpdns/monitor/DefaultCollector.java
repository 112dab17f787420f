/*
 * Reports monitoring events to an analytics SDK that is reached only through reflection, so
 * nothing here refers to SDK types at compile time. init stores a Context. The first onEvent call
 * that has a Context configures and initializes the SDK once under a lock and triggers a manual
 * report. Each call then wraps the events string in a map under the "monitor" key and submits it
 * as a delayed single event. The SingleEvent constructor and onDelayEvent method are looked up on
 * first use and cached in fields. Reflection and SDK failures are logged and swallowed, so a
 * missing SDK drops events instead of throwing.
 */
package com.vivo.httpdns.monitor;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过反射调用 com.vivo.analytics SDK 上报监控事件
 */
public class DefaultCollector extends BaseCollector {
    private static final String TAG = "DefaultCollector";
    private static final int DEFAULT_IDENTIFIER = 0;
    private static final String APP_ID = "211";
    private Context context;

    private static final String SINGLE_DELAY_URL = "https://single-delay.report.example/client/upload/reportSingleDelay";
    private static final String SINGLE_IMD_URL = "https://single-imd.report.example/client/upload/reportSingleImd";
    private static final String TRACE_DELAY_URL = "https://trace-delay.report.example/client/upload/reportTraceDelay";
    private static final String TRACE_IMD_URL = "https://trace-imd.report.example/client/upload/reportTraceImd";

    private static final String MONITOR_KEY = "monitor";

    /**
     * Guards the one-time SDK setup in onEvent, serving both as the done flag and as the lock
     * object.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Reflective handles filled lazily by onEvent; null means the lookup has not happened yet.
     */
    private Constructor<?> eventConstructor = null;
    private Method delayEventMethod = null;

    /**
     * Builds an SDK Config through its Builder by reflection, sets the four upload URLs and both
     * identifier fields to DEFAULT_IDENTIFIER, and turns off reporting on network change where
     * supported. It then registers the config under APP_ID and calls init with the stored context.
     * Missing classes or methods are caught by the inner catches, and invocation, access and
     * instantiation errors by the outer ones. Each only logs, so a failure midway returns normally
     * with setup left incomplete.
     */
    private void initSdk() {
        try{
            try{
                Class<?> configBuilderClass = Class.forName("com.vivo.analytics.config.Config$Builder");
                Object configBuilderInstance = configBuilderClass.newInstance();

                Method setSingleDelayUrlMethod = configBuilderClass.getMethod("setSingleDelayUrl", String.class);
                setSingleDelayUrlMethod.setAccessible(true);
                setSingleDelayUrlMethod.invoke(configBuilderInstance, SINGLE_DELAY_URL);

                Method setSingleImdUrlMethod = configBuilderClass.getMethod("setSingleImdUrl", String.class);
                setSingleImdUrlMethod.setAccessible(true);
                setSingleImdUrlMethod.invoke(configBuilderInstance, SINGLE_IMD_URL);

                Method setTraceDelayUrlMethod = configBuilderClass.getMethod("setTraceDelayUrl", String.class);
                setTraceDelayUrlMethod.setAccessible(true);
                setTraceDelayUrlMethod.invoke(configBuilderInstance, TRACE_DELAY_URL);

                Method setTraceImdUrlMethod = configBuilderClass.getMethod("setTraceImdUrl", String.class);
                setTraceImdUrlMethod.setAccessible(true);
                setTraceImdUrlMethod.invoke(configBuilderInstance, TRACE_IMD_URL);

                Method setIdentifiersMethod = configBuilderClass.getMethod("setIdentifiers", int.class);
                setIdentifiersMethod.setAccessible(true);
                setIdentifiersMethod.invoke(configBuilderInstance, DEFAULT_IDENTIFIER);

                Method setOverseaIdentifiersMethod = configBuilderClass.getMethod("setOverseaIdentifiers", int.class);
                setOverseaIdentifiersMethod.setAccessible(true);
                setOverseaIdentifiersMethod.invoke(configBuilderInstance, DEFAULT_IDENTIFIER);

                // Nested so that a NoSuchMethodException from this optional setter does not abort
                // build, setConfig and init below.
                try{
                    // 旧版本 SDK 可能没有该方法，缺失时只记录日志
                    Method setReportEnableWhenNetWorkChangeMethod = configBuilderClass.getMethod("setReportEnableWhenNetWorkChange", boolean.class);
                    setReportEnableWhenNetWorkChangeMethod.setAccessible(true);
                    setReportEnableWhenNetWorkChangeMethod.invoke(configBuilderInstance, false);
                    if (Logger.debugEnabled) Logger.debug(TAG, "setReportEnableWhenNetWorkChange");
                }catch (NoSuchMethodException e){
                    Logger.error(TAG, "setReportEnableWhenNetWorkChange NoSuchMethodException:" + e.getMessage());
                }

                Method buildMethod = configBuilderClass.getMethod("build");
                buildMethod.setAccessible(true);
                Object configInstance = buildMethod.invoke(configBuilderInstance);

                Class<?> vivoSDKTrackerClass = Class.forName("com.vivo.analytics.VivoSDKTracker");
                Class<?> configClass = Class.forName("com.vivo.analytics.config.Config");
                // Static methods, hence the null receiver; the config is registered under APP_ID
                // before init is called with the same APP_ID.
                Method setConfigMethod = vivoSDKTrackerClass.getMethod("setConfig", String.class, configClass);
                setConfigMethod.invoke(null, APP_ID, configInstance);

                String sdkVersion = "1.8.0.0";
                Method initMethod = vivoSDKTrackerClass.getMethod("init", Context.class, String.class, String.class);
                initMethod.invoke(null, context,  APP_ID, sdkVersion);
                if (Logger.debugEnabled) Logger.debug(TAG, "init XingYun sdk config build");
            }catch (ClassNotFoundException e){
                Logger.error(TAG, "initSdk ClassNotFoundException:" + e.getMessage());
            }catch (NoSuchMethodException e){
                Logger.error(TAG, "initSdk NoSuchMethodException:" + e.getMessage());
            }

        } catch (InvocationTargetException e) {
            Logger.error(TAG, "initSdk InvocationTargetException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "initSdk IllegalAccessException:" + e.getMessage());
        } catch (InstantiationException e) {
            Logger.error(TAG, "initSdk InstantiationException:" + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String events) {
        if (context == null) {
            // 未调用 init() 设置 Context 时不上报
            Log.i(TAG, "report event failed for context is null!");
            return;
        }

        // Double-checked: the outer read skips the lock once setup is done, and the inner read
        // under the lock stops two threads that both saw false from setting up twice.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdk();
                    // Failures of manualReport are caught as any Throwable, so they never escape
                    // onEvent, and are logged only in debug mode.
                    try {
                        Class<?> vivoSDKTrackerClass = Class.forName("com.vivo.analytics.VivoSDKTracker");
                        Method manualReportMethod = vivoSDKTrackerClass.getMethod("manualReport", String.class);
                        manualReportMethod.invoke(null, APP_ID);
                    } catch (Throwable th) {
                        if (Logger.debugEnabled) {
                            Logger.error(TAG, "onEvent manualReport exception:" + th);
                        }
                    }
                    // Set after the attempt whether or not setup succeeded, so setup and the
                    // manual report run at most once per collector instance.
                    initialized.set(true);
                }
            }
        }

        Map<String, String> eventValue = new HashMap<>();
        eventValue.put(MONITOR_KEY, events);
        // With APP_ID "211" this gives "00001|211".
        String eventId = "00001|" + APP_ID;

        try{
            if (eventConstructor == null) {
                Class<?> singleEventClass = Class.forName("com.vivo.analytics.single.SingleEvent");
                eventConstructor = singleEventClass.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The two middle constructor arguments are passed as empty strings; only the id and
            // the value map carry data.
            Object eventInstance = eventConstructor.newInstance(eventId, "" ,"", eventValue);

            if (delayEventMethod == null) {
                Class<?> vivoSDKTrackerClass = Class.forName("com.vivo.analytics.VivoSDKTracker");
                Class<?> eventClass = Class.forName("com.vivo.analytics.core.event.Event");
                delayEventMethod = vivoSDKTrackerClass.getMethod("onDelayEvent", String.class, eventClass);
            }
            delayEventMethod.invoke(null, APP_ID, eventInstance);

            if (Logger.debugEnabled) Logger.debug(TAG, "monitor event data:" + events);
        } catch (Exception e) {
            if (Logger.debugEnabled) Logger.error(TAG, "onEvent Exception: " + e);
        }
    }
}
