/*
 * Hooks that InterceptorChain.proceed calls for every node: start before intercept, a monitor
 * point with that node's own result, and end after any later nodes return.
 */
package com.vivo.httpdns.chain;

/**
 * 拦截链各节点的回调
 */
public interface Interceptor<T> {

    void onInterceptorStart(InterceptorChain.ChainRequest<T> request, InterceptorChain<T> interceptor);

    void onMonitorPoint(InterceptorChain.ChainRequest<T> request, InterceptorChain<T> interceptor, T result);

    void onInterceptorEnd(InterceptorChain.ChainRequest<T> request, InterceptorChain<T> interceptor);
}
