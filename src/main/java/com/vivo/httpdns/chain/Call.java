/*
 * Holds, in final fields, one resolve request together with the Config it runs under; both
 * interceptors shown read the server settings and the host from here.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.config.Config;

/**
 * 一次解析调用：请求及所用配置
 */
public class Call {
    /**
     * Typed as Object, but both interceptors cast it to HttpRequest, so any other type here would
     * throw ClassCastException during intercept.
     */
    private final Object request;
    private final Config config;

    public Call(Object request, Config config) {
        this.request = request;
        this.config = config;
    }

    public Object getRequest() {
        return request;
    }

    public Config getConfig() {
        return config;
    }
}
