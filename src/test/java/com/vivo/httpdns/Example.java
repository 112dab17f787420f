/*
 * Runnable demo under Robolectric. It starts the local resolve server and builds a chain with the
 * http node first and local as fallback. It then resolves each comma-separated host from the
 * "hosts" system property (default localhost) and prints either the addresses or the failure
 * message.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.chain.Call;
import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.local.LocalInterceptor;
import com.vivo.httpdns.interceptor.network.NetworkInterceptor;
import com.vivo.httpdns.monitor.DefaultCollector;
import com.vivo.httpdns.monitor.dns.DnsInterceptorMonitor;
import com.vivo.httpdns.result.DnsResult;
import com.vivo.httpdns.server.HttpDnsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * 示例：解析 -Dhosts 中的域名
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        HttpDnsServer server = new HttpDnsServer();
        Config config = new Config(server.start(), false);
        DefaultCollector collector = new DefaultCollector();
        collector.init(RuntimeEnvironment.getApplication());
        // Order matters: NetworkInterceptor is the head, and LocalInterceptor, with a null next,
        // ends the chain.
        InterceptorChain<DnsResult> chain = new NetworkInterceptor(new LocalInterceptor(null));
        for (String host : System.getProperty("hosts", "localhost").split(",")) {
            HttpRequest request = new HttpRequest(host, "wifi", "A", false, false);
            // Each host gets its own Call, ChainRequest and monitor instance.
            DnsResult result = chain.proceed(new InterceptorChain.ChainRequest<>(new Call(request, config), new DnsInterceptorMonitor(collector)));
            System.out.println(host + " -> " + (result.getResponseBody() != null
                    ? Arrays.toString(result.getResponseBody().getResults()) : result.getMessage()));
        }
        server.stop();
    }
}
