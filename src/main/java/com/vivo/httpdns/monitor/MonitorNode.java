/*
 * Mutable record of one chain node's monitoring data, kept as key/value pairs. The constructor
 * stamps depth, interceptor name and start time; chained setters add or overwrite keys that
 * MonitorEvent.create copies into JSON. The getters unbox stored values, so they expect the key to
 * have been set with a long.
 */
package com.vivo.httpdns.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拦截链节点的监控数据
 */
public class MonitorNode {
    /**
     * Package-private so that MonitorEvent can read it; a key that is set again keeps its first
     * position but takes the new value.
     */
    final Map<String, Object> fields = new LinkedHashMap<>();

    public MonitorNode(int depth, String interceptorName) {
        fields.put("depth", depth);
        fields.put("interceptorName", interceptorName);
        // Wall-clock milliseconds at construction, stored as a Long, which the cast in
        // getStartTime relies on.
        fields.put("startTime", System.currentTimeMillis());
    }

    /**
     * Shared by every setter; it returns this so calls chain, as in new MonitorNode(0,
     * "http").setHost(h).setStatus(0).
     */
    private MonitorNode put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public MonitorNode setHost(String host) {
        return put("host", host);
    }

    /**
     * Overwrites the name the constructor stored.
     */
    public MonitorNode setInterceptorName(String interceptorName) {
        return put("interceptorName", interceptorName);
    }

    public MonitorNode setScheme(String scheme) {
        return put("scheme", scheme);
    }

    public MonitorNode setNetworkType(String networkType) {
        return put("networkType", networkType);
    }

    public MonitorNode setRequestType(String requestType) {
        return put("requestType", requestType);
    }

    public MonitorNode setLevel(int level) {
        return put("level", level);
    }

    public MonitorNode setActiveProbe(boolean activeProbe) {
        return put("activeProbe", activeProbe);
    }

    public MonitorNode setPreFailed(boolean preFailed) {
        return put("preFailed", preFailed);
    }

    public MonitorNode setMessage(String message) {
        return put("message", message);
    }

    public MonitorNode setStatusCode(int statusCode) {
        return put("statusCode", statusCode);
    }

    public MonitorNode setLocal(boolean local) {
        return put("local", local);
    }

    public MonitorNode setResponseCode(int responseCode) {
        return put("responseCode", responseCode);
    }

    public MonitorNode setResult(String result) {
        return put("result", result);
    }

    public MonitorNode setStatus(int status) {
        return put("status", status);
    }

    public MonitorNode setCost(long cost) {
        return put("cost", cost);
    }

    /**
     * The fallback test expects the http node's dnsCost to equal its own cost minus the local
     * node's cost.
     */
    public MonitorNode setDnsCost(long dnsCost) {
        return put("dnsCost", dnsCost);
    }

    public long getStartTime() {
        return (Long) fields.get("startTime");
    }

    public long getCost() {
        // Throws NullPointerException if setCost was never called, because the missing value
        // cannot unbox; getDnsCost behaves the same way.
        return (Long) fields.get("cost");
    }

    public long getDnsCost() {
        return (Long) fields.get("dnsCost");
    }
}
