/*
 * Sets up the mod on the client and holds helpers for its other classes. onInitializeClient
 * registers ShopPriceTooltip, binds key 79 to open a new SmcShopSearchScreen, and adds an
 * end-of-tick listener. That listener drains the counted key presses and, while a world is loaded,
 * spawns an end-rod particle at the block last passed to highlightShop, which is the one piece of
 * shared state. queryShops fetches listings asynchronously from the API named by the smcshop.api
 * property, and isTargetServer checks the joined host against smcshop.server.
 */
package com.example.smcshop;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.google.gson.Gson;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_642;

public final class SmcShopClient implements ClientModInitializer {
    // 79 = O
    private static final int OPEN_KEY = 79;
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final Gson GSON = new Gson();
    private static class_2338 highlighted;

    @Override
    public void onInitializeClient() {
        ShopPriceTooltip.register();
        class_304 openKey = KeyBindingHelper.registerKeyBinding(new class_304("key.smcshop.open", class_3675.class_307.field_1668, OPEN_KEY,
                class_304.class_11900.method_74698(class_2960.method_60655("smcshop", "main"))));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each call consumes one counted press, so several presses in one tick each open a
            // fresh screen and only the last one stays.
            while (openKey.method_1436()) {
                client.method_1507(new SmcShopSearchScreen());
            }
            // The half-block offset centres the particle in the block: block -210, 70, 95 gives
            // -209.5 70.5 95.5.
            if (highlighted != null && client.field_1687 != null) {
                client.field_1687.method_8406(class_2398.field_11207, highlighted.method_10263() + 0.5,
                        highlighted.method_10264() + 0.5, highlighted.method_10260() + 0.5, 0, 0, 0);
            }
        });
    }

    static boolean isTargetServer(class_310 client) {
        class_642 server = client.method_1558();
        // Only a trailing :port is removed before the case-insensitive compare, so localhost:25565
        // matches the default localhost; with no server joined the result is false.
        return server != null && server.field_3761.replaceFirst(":\\d+$", "")
                .equalsIgnoreCase(System.getProperty("smcshop.server", "localhost"));
    }

    static CompletableFuture<List<ShopResult>> queryShops(String item, String type, int limit) {
        return queryShops(item, type, limit, false);
    }

    static CompletableFuture<List<ShopResult>> queryShops(String item, String type, int limit, boolean exact) {
        String url = System.getProperty("smcshop.api", "http://localhost:8765") + "/shops?item=" + encode(item)
                + "&type=" + encode(type) + "&limit=" + limit + "&exact=" + exact;
        return HTTP.sendAsync(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    // A status other than 200 fails the future, and thenApply wraps the exception
                    // in a CompletionException.
                    if (response.statusCode() != 200) {
                        throw new IllegalStateException("HTTP " + response.statusCode());
                    }
                    // List.of gives an unmodifiable list and rejects null elements.
                    return List.of(GSON.fromJson(response.body(), ShopResult[].class));
                });
    }

    static String trimPrice(double price) {
        // Rounds half-up to two places, drops trailing zeros and avoids exponent form: 12.0 gives
        // 12, 12.50 gives 12.5, and 9.995 gives 10 rather than 1E+1.
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static void highlightShop(class_2338 pos) {
        highlighted = pos;
    }

    private static String encode(String value) {
        // Form encoding turns a space into +, so Diamond Sword is sent as Diamond+Sword.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
