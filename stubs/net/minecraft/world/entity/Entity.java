// Stand-in for Minecraft's Entity: id, place and size in the one world.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;
    /**
     * Ids count up from 0 here, where Minecraft's counter hands out 1 first.
     */
    private final int id = nextId++;
    protected final Level level;
    protected double x, y, z;
    private final float width, height;

    public Entity(Level level, double x, double y, double z, float width, float height) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public void m_146870_() { level.entities.remove(this); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public float m_20206_() { return height; }

    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }

    /** Eyes at nine tenths of the height: 1.62 for a player. */
    public Vec3 m_20299_(float partialTicks) { return new Vec3(x, y + height * 0.9, z); }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }
}
