// Stand-in for Minecraft's InventoryMenu: 0 result, 1-4 craft grid, 5-8 armour head to feet, 9-35 main, 36-44 hotbar, 45 offhand.
package net.minecraft.world.inventory;

import com.mojang.datafixers.util.Pair;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null);
        m_38897_(new Slot(new ResultContainer(), 0, 154, 28));
        SimpleContainer grid = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) m_38897_(new Slot(grid, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        String[] icons = {"helmet", "chestplate", "leggings", "boots"};
        // These slots take any item, up to 64, where Minecraft's armour slots take only matching
        // armour, one at a time.
        for (int i = 0; i < 4; i++) m_38897_(iconSlot(inventory, 39 - i, 8 + i * 18, icons[i]));
        addPlayerSlots(inventory);
        m_38897_(iconSlot(inventory, 40, 77, "shield"));
    }

    private static Slot iconSlot(Inventory inventory, int index, int y, String icon) {
        return new Slot(inventory, index, 8, y) {
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                return new Pair<>(new ResourceLocation("minecraft", "textures/atlas/blocks.png"), new ResourceLocation("minecraft", "item/empty_armor_slot_" + icon));
            }
        };
    }
}
