// Stand-in for Minecraft's InputUtil.
package net.minecraft;

public final class class_3675 {
    /**
     * Reads the held set, where Minecraft's InputUtil asks GLFW for the key state.
     */
    public static boolean method_15987(class_310 window, int code) {
        return window.held.contains(code);
    }

    public enum class_307 {
        field_1668
    }
}
