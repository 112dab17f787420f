/*
 * Wraps the resolved address strings; the array is stored and returned as it is, not copied.
 */
package com.vivo.httpdns.response;

/**
 * 解析得到的地址列表
 */
public class ResponseBody {
    private final String[] results;

    public ResponseBody(String[] results) {
        this.results = results;
    }

    public String[] getResults() {
        return results;
    }
}
