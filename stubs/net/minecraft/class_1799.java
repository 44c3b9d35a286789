// Stand-in for Minecraft's ItemStack: only its name; a blank name is the empty stack.
package net.minecraft;

public record class_1799(class_2561 method_7964) {
    public boolean method_7960() {
        return method_7964.getString().isEmpty();
    }
}
