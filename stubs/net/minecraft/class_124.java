// Stand-in for Minecraft's Formatting: GREEN, GOLD, BOLD and GRAY.
package net.minecraft;

public enum class_124 {
    field_1060, field_1065, field_1067, field_1080
}
