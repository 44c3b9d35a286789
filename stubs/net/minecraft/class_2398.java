// Stand-in for Minecraft's ParticleTypes: a particle is named by its id.
package net.minecraft;

public final class class_2398 {
    public static final String field_11207 = "minecraft:end_rod";
}
