/*
 * Runs the real two-node chain against either the stub server or a socket that never answers,
 * collecting reported events through an in-memory BaseCollector. Each test checks the nodes array
 * of the first event: the http node alone on success, http then local on fallback, both failing
 * for an unknown host, and no event for a preFailed request.
 */
package com.vivo.httpdns.monitor.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.Call;
import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.local.LocalInterceptor;
import com.vivo.httpdns.interceptor.network.NetworkInterceptor;
import com.vivo.httpdns.server.HttpDnsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DnsInterceptorMonitorTest {
    /**
     * Filled by the anonymous collector; JUnit creates a new test instance per method, so each
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private JSONArray lookup(String host, boolean preFailed, boolean serverReplies) throws Exception {
        HttpDnsServer server = new HttpDnsServer();
        // Bound but never accepting: the client's connection waits in the backlog, so connecting
        // succeeds and reading then hits the 5000 ms timeout.
        ServerSocket silent = new ServerSocket(0);
        Config config = new Config(serverReplies ? server.start() : "127.0.0.1:" + silent.getLocalPort(), false);
        BaseCollector collector = new BaseCollector() {
            @Override
            public void init(Context context) {
            }

            @Override
            public void onEvent(String text) {
                events.add(text);
            }
        };
        HttpRequest request = new HttpRequest(host, "wifi", "A", false, preFailed);
        // Runs synchronously; the assertions assume the event has already reached onEvent when
        // proceed returns.
        new NetworkInterceptor(new LocalInterceptor(null)).proceed(
                new InterceptorChain.ChainRequest<>(new Call(request, config), new DnsInterceptorMonitor(collector)));
        server.stop();
        silent.close();
        // Returns null when nothing was reported, which only the preFailed test expects.
        return events.isEmpty() ? null : new JSONObject(events.get(0)).getJSONArray("nodes");
    }

    @Test
    public void reportsHttpNodeResolvedByServer() throws Exception {
        JSONArray nodes = lookup("localhost", false, true);
        assertEquals(1, events.size());
        // Resolved by the first node, so the local node never runs and adds no entry.
        assertEquals(1, nodes.length());
        assertEquals("http", nodes.getJSONObject(0).getString("interceptorName"));
        assertEquals(200, nodes.getJSONObject(0).getInt("statusCode"));
        assertTrue(nodes.getJSONObject(0).getString("result").contains("127.0.0.1"));
    }

    @Test
    public void fallsBackToLocalWhenServerNeverReplies() throws Exception {
        JSONArray nodes = lookup("localhost", false, false);
        JSONObject http = nodes.getJSONObject(0);
        JSONObject local = nodes.getJSONObject(1);
        // The http node produced no body, so the test expects no result key on it.
        assertFalse(http.has("result"));
        assertTrue(http.getString("message").contains("SocketTimeoutException"));
        assertTrue(local.getBoolean("local"));
        assertTrue(local.getString("result").contains("127.0.0.1"));
        assertEquals(http.getLong("cost") - local.getLong("cost"), http.getLong("dnsCost"));
    }

    @Test
    public void unknownHostFailsOnBothNodes() throws Exception {
        JSONArray nodes = lookup("nosuch.invalid", false, true);
        // The stub server answers 404 when its own lookup throws UnknownHostException.
        assertEquals(404, nodes.getJSONObject(0).getInt("statusCode"));
        assertEquals("unknown host: nosuch.invalid", nodes.getJSONObject(1).getString("message"));
    }

    @Test
    public void preFailedRequestIsNotReported() throws Exception {
        lookup("localhost", true, true);
        // The test expects the monitor to report nothing for a request flagged preFailed.
        assertTrue(events.isEmpty());
    }
}
