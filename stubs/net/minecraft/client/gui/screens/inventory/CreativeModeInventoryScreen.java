// Stand-in for Minecraft's creative inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    /**
     * Uses the player's own menu, not the game's item-picker menu.
     */
    public CreativeModeInventoryScreen(Player player) { super(player.inventoryMenu, player.m_150109_(), Component.m_237113_("Creative")); }
}
