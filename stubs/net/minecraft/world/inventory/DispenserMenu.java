// Stand-in for Minecraft's DispenserMenu: 9 slots, then the player's.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class DispenserMenu extends AbstractContainerMenu {
    public DispenserMenu(Inventory inventory) {
        super(MenuType.named("generic_3x3"));
        // Makes its own nine stacks, where Minecraft's DispenserMenu is handed the container it
        // shows.
        SimpleContainer grid = new SimpleContainer(9);
        for (int i = 0; i < 9; i++) m_38897_(new Slot(grid, i, 62 + i % 3 * 18, 17 + i / 3 * 18));
        addPlayerSlots(inventory);
    }
}
