// Stand-in for the SIMC shop server's web API: serves GET /shops on loopback from stubs/shops.json, read anew for every request.
package shopapi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ShopApi {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/shops", ShopApi::shops);
        server.start();
        return server;
    }

    private static void shops(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        String item = query.get("item").toLowerCase(Locale.ROOT);
        String type = query.get("type");
        boolean exact = Boolean.parseBoolean(query.get("exact"));
        JsonArray body = new JsonArray();
        JsonParser.parseString(Files.readString(Path.of("stubs/shops.json"))).getAsJsonArray().asList().stream()
                .map(JsonElement::getAsJsonObject)
                .filter(shop -> (type.isEmpty() || type.equals(shop.get("type").getAsString()))
                        && (exact ? name(shop).equals(item) : name(shop).contains(item)))
                // Best price first: the cheapest sell, the dearest buy; sells before buys
                .sorted(Comparator.comparing(ShopApi::isBuy).thenComparingDouble(shop -> isBuy(shop) ? -price(shop) : price(shop)))
                .limit(Integer.parseInt(query.get("limit")))
                .forEach(body::add);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String name(JsonObject shop) {
        return shop.get("item").getAsString().toLowerCase(Locale.ROOT);
    }

    private static boolean isBuy(JsonObject shop) {
        return shop.get("type").getAsString().equals("BUY");
    }

    private static double price(JsonObject shop) {
        return shop.get("price").getAsDouble();
    }
}
