// Stand-in for the SDK's web server (login check, order creation, pay notify): plain, on this machine; tests start it on the port of the configured addresses.
package com.lorviLor.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Keeps accounts and orders in memory only, so a new server starts empty. Login with a playerId
 * registers "hw_" plus it with a random 8-character password on first sight; order numbers join
 * the time with a counter; notify marks an order delivered; other paths get 404, bad JSON 400.
 */
public class SDKServer {
    private final HttpServer server;
    private final String notifyUrl;
    // order number → delivered
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    // account → password
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger();

    /** Listens on the host and port of the given address (e.g. the config's createOrderURL). */
    public SDKServer(String address) throws IOException {
        URI uri = URI.create(address);
        String base = "http://" + uri.getHost() + ":" + uri.getPort();
        notifyUrl = base + "/sdk/notify";
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/sdk/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public boolean isDelivered(String orderNo) {
        return Boolean.TRUE.equals(orders.get(orderNo));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer = new byte[0];
        int status = 200;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            JSONObject req = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String path = exchange.getRequestURI().getPath();
            JSONObject res = new JSONObject();
            if (path.equals("/sdk/login")) {
                String playerId = req.optString("playerId");
                if (playerId.isEmpty()) {
                    res.put("code", 0).put("msg", "缺少玩家信息");
                } else {
                    String account = "hw_" + playerId;
                    boolean isReg = !accounts.containsKey(account);
                    String pwd = accounts.computeIfAbsent(account, a -> UUID.randomUUID().toString().substring(0, 8));
                    res.put("code", 1).put("account", account).put("pwd", pwd).put("isReg", isReg);
                }
            } else if (path.equals("/sdk/order")) {
                String orderNo = "SO" + System.currentTimeMillis() + orderSeq.incrementAndGet();
                orders.put(orderNo, false);
                res.put("code", 1).put("orderno", orderNo).put("notifyurl", notifyUrl);
            } else if (path.equals("/sdk/notify")) {
                // 1: first delivery of an order issued here, 2: already delivered, 0: unknown order
                Boolean delivered = orders.replace(req.optString("orderCode"), true);
                res.put("Code", delivered == null ? 0 : delivered ? 2 : 1);
            } else {
                status = 404;
            }
            answer = res.toString().getBytes("UTF-8");
        } catch (Exception e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
