// Stand-in for Minecraft's Level: one world with no blocks, holding entities and game rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public class Level {
    public final List<Entity> entities = new ArrayList<>();
    private final GameRules rules = new GameRules();

    public Entity m_6815_(int id) {
        for (Entity entity : entities) if (entity.m_19879_() == id) return entity;
        return null;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) if (type.isInstance(entity) && entity.m_20191_().intersects(box)) found.add(type.cast(entity));
        return found;
    }

    public GameRules m_46469_() { return rules; }

    /**
     * Only prints the sound's id and position; the player, source, volume and pitch are ignored.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("sound " + sound.id() + " at " + x + " " + y + " " + z);
    }

    public BlockHitResult m_45547_(ClipContext context) { return new BlockHitResult(); }
}
