// Stand-in for Minecraft's Screen: passes clicks to its widgets; Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789, field_22790;
    public class_327 field_22793;
    public class_342 focused;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = new class_327();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_48265(class_342 field) {
        focused = field;
    }

    /**
     * Only Escape is handled; other keys never reach the focused field, unlike Minecraft's Screen.
     */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() != 256) return false;
        class_310.method_1551().method_1507(null);
        return true;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : children) {
            if (child.field_22763 && child.method_25405(click.comp_4798(), click.comp_4799())) {
                child.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /**
     * Draws nothing, where Minecraft's Screen renders its added widgets.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
