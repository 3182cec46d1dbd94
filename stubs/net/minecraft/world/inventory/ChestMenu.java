// Stand-in for Minecraft's ChestMenu: its own slots, then the player's.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(MenuType<?> type, int size, Inventory inventory) {
        super(type);
        // Makes its own container, where Minecraft's ChestMenu is handed the one it shows.
        SimpleContainer chest = new SimpleContainer(size);
        for (int i = 0; i < size; i++) m_38897_(new Slot(chest, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        addPlayerSlots(inventory);
    }
}
