// Stand-in for Minecraft's ClientWorld: prints where a particle is spawned.
package net.minecraft;

public class class_638 {
    public void method_8406(String particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        System.out.println("particle " + particle + " " + x + " " + y + " " + z);
    }
}
