/*
 * Each test gets a fresh API server on a free port, named in the smcshop.api property, while the
 * mod is loaded only once. play runs commands through Main.run and returns what they printed, and
 * shows checks that each expected text appears in that output. The client and its open screen
 * persist between calls and between tests, so flows start with key 256 (Escape) to close any
 * screen left open.
 */
package com.example.smcshop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import shopapi.ShopApi;

// Drives the mod as the stand-in game loads it, against the shop API stand-in on a port of its own.
class SmcShopClientTest {
    private HttpServer api;

    @BeforeAll
    static void loadMod() throws Exception {
        Main.load();
    }

    @BeforeEach
    void startApi() throws Exception {
        // Port 0 lets the system pick a free port; queryShops reads the property on each call, so
        // later queries reach this server.
        api = ShopApi.start(0);
        System.setProperty("smcshop.api", "http://localhost:" + api.getAddress().getPort());
    }

    @AfterEach
    void stopApi() {
        api.stop(0);
    }

    @Test
    void search() throws Exception {
        // With no screen open, key 79 counts as a press of the mod's binding, and the tick after
        // it opens the search screen.
        shows(play("key 256", "join localhost", "key 79", "key 257", "render"), "输入物品名称后搜索");
        shows(play("type diamond", "key 257", "wait", "render"), "diamond 找到 7 家商店，点击坐标高亮",
                "出售 $11 缺货", "Bob | ", "-210, 70, 95", "West Port");
        // Stopping the server makes the next search fail, and the screen must then show the error
        // text instead of results.
        api.stop(0);
        shows(play("key 257", "wait", "render"), "查询失败，请稍后再试");
    }

    @Test
    void filter() throws Exception {
        search("diamond");
        // Clicks along y 60 switch the filter: x 111 leaves 5 listings, x 175 leaves 2 buy
        // listings with no sell line, and x 47 brings back all 7.
        shows(play("click 111 60", "wait", "render"), "diamond 找到 5 家商店");
        String buys = play("click 175 60", "wait", "render");
        shows(buys, "diamond 找到 2 家商店", "收购 $10");
        assertFalse(buys.contains("出售 $"), buys);
        shows(play("click 47 60", "wait", "render"), "diamond 找到 7 家商店");
    }

    @Test
    void scroll() throws Exception {
        search("diamond");
        shows(play("scroll 1", "render"), "213,112 Bob | ");
        shows(play("scroll -1", "render"), "213,112 Alice | ");
        shows(play("scroll -1", "scroll -1", "scroll -1", "scroll -1", "scroll -1", "render"), "213,112 Erin | ");
    }

    @Test
    void markShop() throws Exception {
        search("diamond");
        // A click at x 240 must miss the coordinate text, so neither the particle nor the marked
        // message may appear; a click at x 250 hits it.
        String beside = play("click 240 115", "render");
        assertFalse(beside.contains("-209.5 70.5 95.5") || beside.contains("已标记坐标"), beside);
        shows(play("click 250 115", "render"), "particle minecraft:end_rod -209.5 70.5 95.5", "已标记坐标：-210, 70, 95");
    }

    @Test
    void copyPort() throws Exception {
        search("diamond");
        shows(play("click 360 100", "render"), "clipboard West Port", "已复制港口：West Port");
        assertFalse(play("click 360 200").contains("clipboard"));
    }

    @Test
    void priceTooltip() throws Exception {
        // Releasing 340 (left Shift) clears a hold left by an earlier test; a host other than
        // localhost must get no Shift hint.
        assertFalse(play("key 256", "release 340", "join play.example.net", "hover Diamond").contains("Shift"));
        shows(play("join localhost:25565", "hover Diamond"), "按下 Shift 显示物品价格");
        // With Shift held, the first hover only starts the query; the wait in the next step
        // applies its result.
        shows(play("hold 340", "hover Diamond"), "正在查询物品价格…");
        shows(play("wait", "hover Diamond"), "最低出售价格\n  $12 · Spawn Port\n    坐标 120, 64, -30\n  $12.5 · 未知港口\n"
                + "    坐标 400, 12, 400\n  $11 · West Port [缺货]\n    坐标 -210, 70, 95\n最高收购价格\n"
                + "  $10 · Spawn Port\n    坐标 5, 66, 5\n  $9.5 · West Port\n    坐标 -80, 63, 240\n");
        shows(play("hover Diamond Sword", "wait", "hover Diamond Sword"), "最高收购价格\n  暂无商店");
        api.stop(0);
        shows(play("hover Emerald", "wait", "hover Emerald"), "价格查询失败，请稍后再试");
    }

    private static void search(String item) throws Exception {
        play("key 256", "join localhost", "key 79", "type " + item, "key 257", "wait");
    }

    private static void shows(String output, String... texts) {
        for (String text : texts) assertTrue(output.contains(text), output);
    }

    private static String play(String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) Main.run(command);
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
