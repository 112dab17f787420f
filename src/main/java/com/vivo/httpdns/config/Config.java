package com.vivo.httpdns.config;

/**
 * HTTP-DNS 配置
 */
public class Config {
    private final String server;
    private final boolean https;

    /**
     * server is host[:port] without a scheme, since the scheme is chosen from https.
     */
    public Config(String server, boolean https) {
        this.server = server;
        this.https = https;
    }

    public String getServer() {
        return server;
    }

    public boolean isHttps() {
        return https;
    }
}
