// Stand-in for Minecraft's ItemEntity: a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, x, y, z, 0.25f, 0.25f);
        this.stack = stack;
        // Joins the world on construction, where a Minecraft item entity only does so once added
        // to the level.
        level.entities.add(this);
    }

    public ItemStack m_32055_() { return stack; }
}
