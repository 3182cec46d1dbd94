// Stand-in for Minecraft's InventoryScreen: the player's own menu, and the player model.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(Player player) { super(player.inventoryMenu, player.m_150109_(), Component.m_237113_("Crafting")); }

    /** A plain grey figure, feet at x, y, as tall as 1.8 times the scale. */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        graphics.m_280509_(x - scale * 3 / 10, y - scale * 18 / 10, x + scale * 3 / 10, y, 0xFF808080);
    }
}
