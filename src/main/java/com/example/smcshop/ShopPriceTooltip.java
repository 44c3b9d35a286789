/*
 * Adds shop prices to item tooltips on the target server, showing only a hint until Shift is held.
 * Items are keyed by trimmed display name in a shared cache, and load starts paired sell and buy
 * queries when an entry is idle and due. bestPrices ranks the results, which are written back
 * through client.execute. Later draws render them with appendPrices, so the first draw usually
 * shows a loading line.
 */
package com.example.smcshop;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3675;

final class ShopPriceTooltip {
    private static final long CACHE_TTL_MS = 60_000L;
    private static final long RETRY_DELAY_MS = 10_000L;
    private static final int CACHE_LIMIT = 128;
    /**
     * Access order is on, so each get moves an entry to the end and the first key is the least
     * recently used, which the eviction below removes.
     */
    private static final Map<String, Prices> CACHE = new LinkedHashMap<>(16, 0.75f, true);
    private ShopPriceTooltip() {}

    static void register() {
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            class_310 client = class_310.method_1551();
            if (stack.method_7960() || !SmcShopClient.isTargetServer(client)) return;
            // Left or right Shift held
            boolean shift = class_3675.method_15987(client.method_22683(), 340)
                    || class_3675.method_15987(client.method_22683(), 344);

            if (!shift) {
                lines.add(class_2561.method_43470("按下 Shift 显示物品价格")
                        .method_27692(class_124.field_1080));
                return;
            }

            String item = stack.method_7964().getString().trim();
            Prices prices = CACHE.get(item);
            if (prices == null) {
                prices = new Prices();
                CACHE.put(item, prices);
                // The new entry sits at the end, so only an older one is dropped once the map
                // reaches 129 entries.
                if (CACHE.size() > CACHE_LIMIT) CACHE.remove(CACHE.keySet().iterator().next());
            }
            // refreshAt starts at 0, so a new entry loads at once; the loading flag stops repeated
            // draws from starting a second query while one is pending.
            if (!prices.loading && System.currentTimeMillis() >= prices.refreshAt) {
                load(client, item, prices);
            }
            // sell stays null until a query first succeeds, so this covers the first load and a
            // failure with no earlier result.
            if (prices.sell == null) {
                lines.add(class_2561.method_43470(prices.loading ? "正在查询物品价格…" : "价格查询失败，请稍后再试")
                        .method_27692(class_124.field_1080));
                return;
            }

            appendPrices(lines, "最低出售价格", prices.sell, class_124.field_1060);
            appendPrices(lines, "最高收购价格", prices.buy, class_124.field_1065);
            if (prices.failed) lines.add(class_2561.method_43470("更新失败，显示上次查询结果").method_27692(class_124.field_1080));
        });
    }
    private static void load(class_310 client, String item, Prices prices) {
        prices.loading = true;
        CompletableFuture<List<ShopResult>> sell = SmcShopClient.queryShops(item, "SELL", 3, true);
        CompletableFuture<List<ShopResult>> buy = SmcShopClient.queryShops(item, "BUY", 3, true);
        sell.thenCombine(buy, (sellShops, buyShops) -> new Listings(bestPrices(sellShops, item, true), bestPrices(buyShops, item, false)))
                .whenComplete((listings, error) -> client.execute(() -> {
                    // On failure the earlier lists are kept and the next attempt is due after 10 s
                    // instead of 60 s.
                    prices.loading = false;
                    prices.failed = error != null;
                    prices.refreshAt = System.currentTimeMillis() + (error == null ? CACHE_TTL_MS : RETRY_DELAY_MS);
                    if (error == null) {
                        prices.sell = listings.sell();
                        prices.buy = listings.buy();
                    }
                }));
    }
    /**
     * Keeps exact item matches of the wanted side, puts in-stock shops first, then orders by
     * price, cheapest first for selling and dearest first for buying; sell prices 5 (amount 0), 7
     * and 3 come out as 3, 7, 5.
     */
    private static List<ShopResult> bestPrices(List<ShopResult> shops, String item, boolean sell) {
        return shops.stream()
                .filter(shop -> item.equals(shop.item())
                        && (sell ? shop.isSell() : "BUY".equalsIgnoreCase(shop.type())))
                .sorted(Comparator.comparingInt((ShopResult shop) -> shop.amount() == 0 ? 1 : 0)
                        .thenComparingDouble(shop -> sell ? shop.price() : -shop.price()))
                .limit(3).toList();
    }
    private static void appendPrices(List<class_2561> lines, String heading, List<ShopResult> shops, class_124 color) {
        lines.add(class_2561.method_43470(heading).method_27695(color, class_124.field_1067));
        if (shops.isEmpty()) {
            lines.add(class_2561.method_43470("  暂无商店").method_27692(class_124.field_1080));
            return;
        }
        for (ShopResult shop : shops) {
            // Each shop takes two lines, with a placeholder for a blank port and a stock tag when
            // amount is 0.
            String port = shop.nearestPort().isBlank() ? "未知港口" : shop.nearestPort();
            String stock = shop.amount() == 0 ? " [缺货]" : "";
            lines.add(class_2561.method_43470("  $" + SmcShopClient.trimPrice(shop.price()) + " · " + port + stock)
                    .method_27692(color));
            lines.add(class_2561.method_43470("    坐标 " + shop.x() + ", " + shop.y() + ", " + shop.z())
                    .method_27692(class_124.field_1080));
        }
    }
    private record Listings(List<ShopResult> sell, List<ShopResult> buy) {}
    private static final class Prices {
        private List<ShopResult> sell, buy;
        private boolean loading, failed;
        private long refreshAt;
    }
}
