// Stand-in for Minecraft's EquipmentSlot: each names its player inventory index.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    HEAD(39), CHEST(38), LEGS(37), FEET(36), OFFHAND(40);

    public final int inventoryIndex;

    EquipmentSlot(int inventoryIndex) { this.inventoryIndex = inventoryIndex; }
}
