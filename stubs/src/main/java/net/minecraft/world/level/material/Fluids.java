// Stand-in for Minecraft's Fluids: the vanilla fluids.
package net.minecraft.world.level.material;

public class Fluids {
    /**
     * Only empty and water exist here; Minecraft also has lava and the flowing fluids.
     */
    public static final Fluid EMPTY = new Fluid(), WATER = new Fluid();
}
