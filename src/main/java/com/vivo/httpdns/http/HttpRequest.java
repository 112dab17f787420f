/*
 * Describes one lookup: the host that both interceptors resolve, plus network type, record type
 * and the activeProbe and preFailed flags, none of which either interceptor reads.
 */
package com.vivo.httpdns.http;

/**
 * 域名解析请求
 */
public class HttpRequest {
    private final String host;
    private final String networkType;
    private final String requestType;
    private final boolean activeProbe;
    /**
     * DnsInterceptorMonitorTest expects that no event is reported when this is true.
     */
    private final boolean preFailed;

    /**
     * For example, the Example test builds ("localhost", "wifi", "A", false, false).
     */
    public HttpRequest(String host, String networkType, String requestType, boolean activeProbe, boolean preFailed) {
        this.host = host;
        this.networkType = networkType;
        this.requestType = requestType;
        this.activeProbe = activeProbe;
        this.preFailed = preFailed;
    }

    public String getHost() {
        return host;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getRequestType() {
        return requestType;
    }

    public boolean isActiveProbe() {
        return activeProbe;
    }

    public boolean isPreFailed() {
        return preFailed;
    }
}
