// Stand-in for Minecraft's client, its window (held keys) and keyboard (clipboard) folded in.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    public final Set<Integer> held = new HashSet<>();
    public final class_310 field_1774 = this;
    public class_642 server;
    public class_638 field_1687;
    public class_437 field_1755;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_310 method_22683() {
        return this;
    }

    public class_642 method_1558() {
        return server;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Only prints the text, where Minecraft's keyboard puts it on the system clipboard.
     */
    public void method_1455(String clipboard) {
        System.out.println("clipboard " + clipboard);
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        // A GUI-scaled 1280x720 window
        if (screen != null) screen.init(427, 240);
    }
}
