// Stand-in for Minecraft's Player: inventory, open menu, effects and abilities, shared between the client and server player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities;
    private final List<MobEffectInstance> effects;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu f_36096_;

    /** With another player given, this one shares its inventory, menus, effects and abilities, as in an integrated server. */
    protected Player(Level level, Player shared) {
        super(level, 0.6f, 1.8f);
        inventory = shared == null ? new Inventory() : shared.inventory;
        abilities = shared == null ? new Abilities() : shared.abilities;
        effects = shared == null ? new ArrayList<>() : shared.effects;
        inventoryMenu = shared == null ? new InventoryMenu(inventory) : shared.inventoryMenu;
        f_36096_ = inventoryMenu;
    }

    /** Creative here is instant building. */
    public boolean m_7500_() { return abilities.f_35937_; }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) { return new ItemEntity(level, x, y, z, stack); }

    @Override
    public Collection<MobEffectInstance> m_21220_() { return effects; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return inventory.m_8020_(slot.inventoryIndex); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(slot.inventoryIndex, stack); }
}
