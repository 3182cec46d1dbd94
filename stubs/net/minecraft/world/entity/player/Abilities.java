// Stand-in for Minecraft's Abilities: instant building, which creative mode turns on.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
