// Stand-in for Minecraft's LivingEntity: effects and equipment.
package net.minecraft.world.entity;

import java.util.Collection;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, float width, float height) { super(level, 0, 0, 0, width, height); }

    /**
     * Abstract here, where Minecraft's LivingEntity keeps the active effects itself.
     */
    public abstract Collection<MobEffectInstance> m_21220_();

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
}
