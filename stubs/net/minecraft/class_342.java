// Stand-in for Minecraft's TextFieldWidget: keeps what is typed up to its max length.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        setBounds(x, y, width, height);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
    }

    public String method_1882() {
        return text;
    }

    /**
     * Appends at the end; Minecraft's inserts at the cursor.
     */
    public void write(String typed) {
        text = (text + typed).substring(0, Math.min(maxLength, text.length() + typed.length()));
    }
}
