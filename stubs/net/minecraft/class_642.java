// Stand-in for Minecraft's ServerInfo: the address of the server joined.
package net.minecraft;

public class class_642 {
    public final String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
