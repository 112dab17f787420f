/*
 * Base for event collectors: dealEvent turns a MonitorEvent into its JSON text via toString and
 * hands that string to the subclass's onEvent.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.monitor.MonitorEvent;

/**
 * 监控事件收集器，事件以 JSON 文本交给 onEvent 上报
 */
public abstract class BaseCollector {

    public abstract void init(Context context);

    public abstract void onEvent(String events);

    public void dealEvent(MonitorEvent event) {
        onEvent(event.toString());
    }
}
