/*
 * Outcome of one interceptor: statusCode holds an HTTP status (0 when there was none),
 * responseCode a resolver code, and message a note or error text. Success comes only from whether
 * a body is present, not from the codes.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.response.ResponseBody;

/**
 * 解析结果
 */
public class DnsResult {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    private final int statusCode;
    private final int responseCode;
    private final String message;
    private final ResponseBody responseBody;

    public DnsResult(int statusCode, int responseCode, String message, ResponseBody responseBody) {
        this.statusCode = statusCode;
        this.responseCode = responseCode;
        this.message = message;
        this.responseBody = responseBody;
    }

    public int getStatus() {
        // For example, a 404 without a body is FAILED, while a 200 with an empty results array is
        // SUCCESS.
        return responseBody != null ? SUCCESS : FAILED;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public ResponseBody getResponseBody() {
        return responseBody;
    }
}
