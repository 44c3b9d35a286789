// Stand-in for the game and Fabric Loader: loads the mod's client entry points, then plays commands from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_642;

public final class Main {
    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    public static void load() throws Exception {
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only class-name strings are accepted; Fabric Loader also allows object entries that
            // name a language adapter.
            for (JsonElement entry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /**
     * Each command is followed by one tick, unlike the game, which ticks on its own; a task queued
     * while no command runs waits for the next command.
     */
    public static void run(String line) throws InterruptedException {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        String[] words = line.trim().split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "join" -> {
                client.server = new class_642(arg);
                client.field_1687 = new class_638();
            }
            case "key" -> {
                if (screen == null) class_304.press(Integer.parseInt(arg));
                else screen.method_25404(new class_11908(Integer.parseInt(arg)));
            }
            case "hold" -> client.held.add(Integer.valueOf(arg));
            case "release" -> client.held.remove(Integer.valueOf(arg));
            case "type" -> screen.focused.write(arg);
            case "click" -> {
                String[] xy = arg.split(" ");
                screen.method_25402(new class_11909(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])), false);
            }
            case "scroll" -> screen.method_25401(0, 0, 0, Double.parseDouble(arg));
            case "hover" -> {
                List<class_2561> lines = new ArrayList<>();
                for (ItemTooltipCallback callback : ItemTooltipCallback.EVENT.listeners) {
                    callback.getTooltip(new class_1799(class_2561.method_43470(arg)), null, null, lines);
                }
                lines.forEach(text -> System.out.println(text.getString()));
            }
            // Blocks up to five seconds for one queued task; if none arrives, the command just
            // ends.
            case "wait" -> {
                Runnable task = client.tasks.poll(5, TimeUnit.SECONDS);
                if (task != null) task.run();
            }
            case "render" -> screen.method_25394(new class_332(), 0, 0, 0);
            default -> System.out.println("unknown command: " + line);
        }
        // The tick: queued tasks, then END_CLIENT_TICK
        for (Runnable task; (task = client.tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
    }
}
