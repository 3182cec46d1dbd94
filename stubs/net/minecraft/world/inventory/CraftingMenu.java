// Stand-in for Minecraft's CraftingMenu: result, 3x3 grid, then the player's slots (no recipes).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(Inventory inventory) {
        super(MenuType.named("crafting"));
        m_38897_(new Slot(new ResultContainer(), 0, 124, 35));
        SimpleContainer grid = new SimpleContainer(9);
        for (int i = 0; i < 9; i++) m_38897_(new Slot(grid, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        addPlayerSlots(inventory);
    }
}
