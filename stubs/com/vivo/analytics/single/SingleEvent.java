package com.vivo.analytics.single;

import com.vivo.analytics.core.event.Event;

import java.util.Map;

/**
 * 替身：vivo 分析 SDK 的单条事件
 */
public class SingleEvent extends Event {

    public SingleEvent(String eventId, String label, String value, Map<String, String> params) {
        super(eventId, params);
    }
}
