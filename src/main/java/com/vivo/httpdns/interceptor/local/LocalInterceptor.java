/*
 * Fallback node named "local" that resolves the host through the platform resolver,
 * InetAddress.getAllByName, and wraps each address as text in a ResponseBody, so finding any
 * address counts as resolved. On UnknownHostException it returns a result without a body, which
 * isResolved treats as failed.
 */
package com.vivo.httpdns.interceptor.local;

import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.ResponseBody;
import com.vivo.httpdns.result.DnsResult;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 通过系统 DNS 解析域名
 */
public class LocalInterceptor extends InterceptorChain<DnsResult> {
    private static final String TAG = "LocalInterceptor";

    public LocalInterceptor(InterceptorChain<DnsResult> next) {
        super("local", next);
    }

    @Override
    protected DnsResult intercept(ChainRequest<DnsResult> request) {
        String host = ((HttpRequest) request.getCall().getRequest()).getHost();
        try {
            // getAllByName either returns at least one address or throws; an IP literal is parsed
            // without a lookup.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] results = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                results[i] = addresses[i].getHostAddress();
            }
            // statusCode stays 0 because no HTTP exchange took place.
            return new DnsResult(0, 0, "ok", new ResponseBody(results));
        } catch (UnknownHostException e) {
            if (Logger.debugEnabled) Logger.debug(TAG, "local resolve failed:" + e.getMessage());
            // The null body is what makes getStatus return FAILED; the message reads, for example,
            // "unknown host: nosuch.invalid".
            return new DnsResult(0, 3, "unknown host: " + host, null); // NXDOMAIN
        }
    }

    @Override
    protected boolean isResolved(DnsResult result) {
        // Success depends only on whether a body is present, not on either code.
        return result.getStatus() == DnsResult.SUCCESS;
    }
}
