package com.vivo.analytics.core.event;

import java.util.Map;

/**
 * 替身：vivo 分析 SDK 的事件
 */
public class Event {
    public final String eventId;
    public final Map<String, String> params;

    protected Event(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        this.params = params;
    }
}
