/*
 * Node named "http" that asks the configured server for the host's addresses with one GET to
 * /d?host=<host>, reading a 200 reply line by line into a ResponseBody. A non-200 status or any
 * IOException yields a result without a body, so proceed falls through to the next node. The
 * connection is disconnected on every path.
 */
package com.vivo.httpdns.interceptor.network;

import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.ResponseBody;
import com.vivo.httpdns.result.DnsResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 向 HTTP-DNS 服务端解析域名
 */
public class NetworkInterceptor extends InterceptorChain<DnsResult> {
    private static final String TAG = "NetworkInterceptor";
    /**
     * Used for both connecting and reading, so a server that accepts but never answers costs about
     * 5000 ms before the chain falls back.
     */
    private static final int TIMEOUT = 5000;

    public NetworkInterceptor(InterceptorChain<DnsResult> next) {
        super("http", next);
    }

    @Override
    protected DnsResult intercept(ChainRequest<DnsResult> request) {
        Config config = request.getCall().getConfig();
        String host = ((HttpRequest) request.getCall().getRequest()).getHost();
        HttpURLConnection connection = null;
        try {
            URL url = new URL((config.isHttps() ? "https://" : "http://") + config.getServer() + "/d?host=" + host);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // This call sends the request; a refused connection or a timeout surfaces here as an
            // IOException and goes to the catch.
            int statusCode = connection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                // Keeps the HTTP status, for example 404, but no body, so the result is unresolved
                // and the next node runs.
                return new DnsResult(statusCode, 0, connection.getResponseMessage(), null);
            }
            List<String> results = new ArrayList<>();
            // Decoded with the platform default charset, and each line becomes one entry; an empty
            // 200 body gives an empty array, which still counts as resolved.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                results.add(line);
            }
            return new DnsResult(statusCode, 0, "ok", new ResponseBody(results.toArray(new String[0])));
        } catch (IOException e) {
            Logger.error(TAG, "http resolve failed:" + e);
            // statusCode 0 marks a transport failure as opposed to an HTTP error; the message
            // holds the exception's class and text, which the fallback test checks for
            // SocketTimeoutException.
            return new DnsResult(0, 0, e.toString(), null);
        } finally {
            if (connection != null) {
                // Runs after the success, non-200 and exception returns alike.
                connection.disconnect();
            }
        }
    }

    @Override
    protected boolean isResolved(DnsResult result) {
        return result.getStatus() == DnsResult.SUCCESS;
    }
}
