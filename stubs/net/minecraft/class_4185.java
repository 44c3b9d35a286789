// Stand-in for Minecraft's ButtonWidget, its builder folded in: runs its action when pressed.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends class_339 {
    private Consumer<class_4185> action;

    /**
     * Drops the message; the button keeps only its action and bounds.
     */
    public static class_4185 method_46430(class_2561 message, Consumer<class_4185> action) {
        class_4185 button = new class_4185();
        button.action = action;
        return button;
    }

    public class_4185 method_46434(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        return this;
    }

    public class_4185 method_46431() {
        return this;
    }

    @Override
    void onPress() {
        action.accept(this);
    }
}
