/*
 * Singly linked chain of resolvers. proceed runs a node's intercept and, if isResolved rejects the
 * result, recurses into the next node, so the last node that ran supplies the returned result. The
 * ChainRequest carries the Call plus one Interceptor whose callbacks bracket each node, and these
 * calls nest: later nodes start and end inside an earlier node's start and end.
 */
package com.vivo.httpdns.chain;

/**
 * 拦截链节点，未解析成功时交给下一个节点
 */
public abstract class InterceptorChain<T> {
    private final String name;
    /**
     * Null marks the tail; that node's result is returned even when it is unresolved.
     */
    private final InterceptorChain<T> next;

    protected InterceptorChain(String name, InterceptorChain<T> next) {
        this.name = name;
        this.next = next;
    }

    public String getName() {
        return name;
    }

    protected abstract T intercept(ChainRequest<T> request);

    protected abstract boolean isResolved(T result);

    public T proceed(ChainRequest<T> request) {
        request.interceptor.onInterceptorStart(request, this);
        T result = intercept(request);
        // Reported before falling through, so the monitor sees this node's own result rather than
        // the final one.
        request.interceptor.onMonitorPoint(request, this, result);
        if (!isResolved(result) && next != null) {
            result = next.proceed(request);
        }
        // Runs after the next node's whole proceed has finished, so end callbacks fire innermost
        // first.
        request.interceptor.onInterceptorEnd(request, this);
        return result;
    }

    public static class ChainRequest<T> {
        private final Call call;
        private final Interceptor<T> interceptor;

        public ChainRequest(Call call, Interceptor<T> interceptor) {
            this.call = call;
            this.interceptor = interceptor;
        }

        public Call getCall() {
            return call;
        }
    }
}
