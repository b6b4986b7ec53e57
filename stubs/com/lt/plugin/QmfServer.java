// Stand-in for the host maker's pay server behind "pay/qmf/": checks the order, answers its pay request.
package com.lt.plugin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class QmfServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/pay/qmf/", QmfServer::pay);
        server.start();
        return server;
    }

    private static void pay(HttpExchange exchange) throws IOException {
        Map<String, String> order = new HashMap<>();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
        while (body.hasNext()) {
            String[] field = URLDecoder.decode(body.next(), "UTF-8").split("=", 2);
            if (field.length == 2) order.put(field[0], field[1]);
        }
        String orderid = order.get("orderid"), channel = order.get("channel");
        float amount;
        try {
            amount = Float.parseFloat(order.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        String error = orderid == null || orderid.isEmpty() ? "Missing orderid"
                : !(amount > 0) ? "The amount must be above 0"
                : !String.valueOf(channel).matches("[013]") ? "Unknown channel " + channel : null;
        Map<String, Object> answer = new HashMap<>();
        answer.put("e", error == null ? 0 : 1);
        answer.put("m", error);
        if (error == null) {
            answer.put("d", Collections.singletonMap("appPayRequest", "3".equals(channel) ? "TN" + orderid : new Gson().toJson(order)));
        }
        byte[] bytes = new Gson().toJson(answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
