// Stand-in for Minecraft's ClickableWidget: bounds, the active flag and a press when clicked inside.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    private int x, y, width, height;

    void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    void onPress() {
    }
}
