package com.vivo.httpdns.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * 替身：HTTP-DNS 服务端
 */
public class HttpDnsServer {
    private final HttpServer server;

    public HttpDnsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/d", exchange -> {
            String host = exchange.getRequestURI().getQuery().substring("host=".length());
            StringBuilder body = new StringBuilder();
            int code = 200;
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    body.append(address.getHostAddress()).append('\n');
                }
            } catch (UnknownHostException e) {
                code = 404;
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, 0);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    public String start() {
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
