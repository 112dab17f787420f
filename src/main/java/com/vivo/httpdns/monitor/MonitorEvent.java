/*
 * Report built once by create: an object holding eventId and a nodes array with each MonitorNode's
 * fields in list order. It is serialized to JSON straight away, so toString only returns the
 * stored text.
 */
package com.vivo.httpdns.monitor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控事件，toString 为 JSON 文本
 */
public class MonitorEvent {
    private final String json;

    private MonitorEvent(String json) {
        this.json = json;
    }

    public static MonitorEvent create(String eventId, List<MonitorNode> nodes) {
        JSONArray array = new JSONArray();
        for (MonitorNode node : nodes) {
            // Reads the package-private fields map directly, so every key a node holds ends up in
            // its JSON object.
            array.put(new JSONObject(node.fields));
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("eventId", eventId);
        event.put("nodes", array);
        // Serialized here, so changing the nodes later does not alter this event.
        return new MonitorEvent(new JSONObject(event).toString());
    }

    @Override
    public String toString() {
        return json;
    }
}
