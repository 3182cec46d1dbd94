// Stand-in for Minecraft's HitResult: the world has no blocks, so every ray misses.
package net.minecraft.world.phys;

public class HitResult {
    public enum Type { MISS }

    public Type m_6662_() { return Type.MISS; }
}
