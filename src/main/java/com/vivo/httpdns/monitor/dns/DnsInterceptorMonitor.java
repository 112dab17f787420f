/*
 * Watches a DNS interceptor chain through its start, monitor-point and end callbacks, and builds
 * one MonitorNode for each interceptor named "cache", "local", "http" or "guaranteed". Start
 * pushes every chain onto chainStack and, for a traced name, a node onto both nodeStack and
 * monitorNodes. A monitor point copies the result into the node on top of nodeStack. End pops that
 * node and records its total and own cost. When chainStack empties and reportPending is true, the
 * collected nodes go to the collector as one event.
 */
package com.vivo.httpdns.monitor.dns;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.local.LocalInterceptor;
import com.vivo.httpdns.interceptor.network.NetworkInterceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.monitor.MonitorEvent;
import com.vivo.httpdns.monitor.MonitorNode;
import com.vivo.httpdns.response.ResponseBody;
import com.vivo.httpdns.result.DnsResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * 监控 DNS 拦截器链，记录各个阶段的耗时及结果，拦截链结束后上报事件
 */
public class DnsInterceptorMonitor implements Interceptor<DnsResult> {
    private static final String TAG = "DnsInterceptorMonitor";
    /**
     * Nesting counter for traced interceptors: raised at start, lowered at end.
     */
    private int depth = 0;
    private final BaseCollector collector;
    /**
     * The traced node that ended most recently; its cost is subtracted when the next traced node
     * ends.
     */
    private MonitorNode lastEndedNode;
    private final List<MonitorNode> monitorNodes = new ArrayList<>();
    private final Stack<MonitorNode> nodeStack = new Stack<>();
    /**
     * Holds every started chain, traced or not; becoming empty marks the end of the outermost
     * interceptor.
     */
    private final Stack<InterceptorChain<DnsResult>> chainStack = new Stack<>();
    private final List<String> tracedNames;

    // 为 false 时，拦截链结束后不上报事件
    private boolean reportPending = true;

    public DnsInterceptorMonitor(BaseCollector collector) {
        this.collector = collector;
        this.tracedNames = new ArrayList<>();
        this.tracedNames.add("cache");
        this.tracedNames.add("local");
        this.tracedNames.add("http");
        this.tracedNames.add("guaranteed");
    }

    @Override
    public void onInterceptorStart(InterceptorChain.ChainRequest<DnsResult> request, InterceptorChain<DnsResult> interceptor) {
        if(Logger.traceEnabled) Logger.debug(TAG,"onInterceptorStart , name:"+ interceptor.getName() );

        chainStack.add(interceptor);
        if (tracedNames.contains(interceptor.getName())) {
            // The node takes depth before the increment, and setLevel gets it after, so the first
            // traced interceptor is created with 0 and has level 1.
            MonitorNode node = new MonitorNode(depth++, interceptor.getName());
            HttpRequest httpRequest = (HttpRequest) request.getCall().getRequest();
            Config config = request.getCall().getConfig();
            node.setHost(httpRequest.getHost())
                    .setInterceptorName(interceptor.getName())
                    .setScheme(config.isHttps()? "https":"http")
                    .setNetworkType(httpRequest.getNetworkType())
                    .setRequestType(httpRequest.getRequestType())
                    .setLevel(depth);
            if(httpRequest.isActiveProbe()){
                node.setActiveProbe(true);
            }
            // reportPending changes only for pre-failed requests: false if this interceptor is a
            // NetworkInterceptor, true otherwise, and the latest such start wins.
            if(httpRequest.isPreFailed()){
                node.setPreFailed(true);
                if (interceptor instanceof NetworkInterceptor) {
                    reportPending = false;
                } else{
                    reportPending = true;
                }
            }
            nodeStack.add(node);
            monitorNodes.add(node);
        }
    }

    @Override
    public void onMonitorPoint(InterceptorChain.ChainRequest<DnsResult> request, InterceptorChain<DnsResult> interceptor, DnsResult result) {
        // A monitor point that arrives while no traced interceptor is open has no node to fill, so
        // it is dropped with a warning.
        if (nodeStack.isEmpty()) {
            Logger.warn(TAG, "nodeStack is empty!");
            return;
        }
        MonitorNode node = nodeStack.peek();
        if(result != null && node != null){
            node.setMessage(result.getMessage());
            node.setStatusCode(result.getStatusCode());
            if (interceptor instanceof LocalInterceptor) {
                node.setLocal(true);
                node.setResponseCode(result.getResponseCode());
            }
            String response = "";
            ResponseBody body = result.getResponseBody();
            // Result text and status are recorded only when a response body exists; the message
            // and codes above are set either way.
            if(body != null){
                response = Arrays.toString(body.getResults());
                node.setResult(response).setStatus(result.getStatus());
            }
            String interceptorName = "unknown";
            if (interceptor != null) {
                interceptorName = interceptor.getName();
            }
            if(Logger.traceEnabled) Logger.debug(TAG,"onMonitorPoint interceptor name:" + interceptorName + ", status:" + result.getStatus() + ", statusCode:" + result.getStatusCode()  + ", responseCode:"+ result.getResponseCode() + ", msg:" + result.getMessage()  + ", result:" + response);
        }
    }

    @Override
    public void onInterceptorEnd(InterceptorChain.ChainRequest<DnsResult> request, InterceptorChain<DnsResult> interceptor) {
        if(Logger.traceEnabled) Logger.debug(TAG,"onInterceptorEnd , name:" + interceptor.getName());
        chainStack.remove(interceptor);

        if (tracedNames.contains(interceptor.getName())) {
            // Traced starts and ends nest, so the top node is the one this interceptor pushed at
            // its start.
            MonitorNode node = nodeStack.pop();
            if (node != null) {
                long spendTime = System.currentTimeMillis() - node.getStartTime();
                node.setCost(spendTime);
                // Own DNS time excludes the traced node that ended just before. For example, a
                // parent with a total of 120 ms whose child ended at 80 ms gets a dnsCost of 40
                // ms.
                long childDnsCost = (lastEndedNode == null? 0 : lastEndedNode.getCost());
                node.setDnsCost(spendTime - childDnsCost);
                if (Logger.traceEnabled) Logger.debug(TAG, "interceptor:" + interceptor.getName() + ", DnsCost:" + node.getDnsCost());
            }
            lastEndedNode = node;
            depth--;
        }
        // Reports only once the outermost interceptor has ended, not after each nested one.
        if (chainStack.isEmpty() && reportPending) {
            // 流程返回后, 事件上报
            reportEvents();
        }
    }

    /**
     * Sends every node gathered in monitorNodes under the fixed id "00001|211"; without a
     * collector nothing is sent.
     */
    private void reportEvents() {
        if (collector != null) {
            MonitorEvent monitorEvent = MonitorEvent.create("00001|211", monitorNodes);
            collector.dealEvent(monitorEvent);
        }
    }
}
