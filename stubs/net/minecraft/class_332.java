// Stand-in for Minecraft's DrawContext: prints each text it draws with its position (the centre for centred text).
package net.minecraft;

public class class_332 {
    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
        draw(text.getString(), x, y);
    }

    public void method_25300(class_327 font, String text, int x, int y, int color) {
        draw(text, x, y);
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        draw(text, x, y);
    }

    /**
     * Draws nothing; Minecraft fills the rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    private static void draw(String text, int x, int y) {
        System.out.println(x + "," + y + " " + text);
    }
}
