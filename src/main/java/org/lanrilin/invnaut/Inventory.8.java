package org.lanrilin.invnaut;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {
    public static boolean clientCuriosRule = true;

    public static UIData cfg = new UIData();

    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {
        private static Field slotXField, slotYField;
        private boolean showJeiOverlay = false;
        private double containerScrollOffset = 0;

       private void updateSlotPositions(Slot slot, int hX, int hY, int rX, int lX, float sc, int lY, int rY, int hH, int armorY, int curioY, int cX, int cY, int h, int rW, int lW, int lC, boolean craftOn, boolean craftTableOn) {
            int id = slot.f_40219_;
            // Slots that no layout below places stay off-screen
            int tx = -5000, ty = -5000;
            // Screen kinds are matched on the lowercased simple class name, so any other name
            // falls through to the default grid.
            String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
            boolean isCraftingScreen = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");
            boolean isDispenserScreen = menuClass.equals("dispensermenu") || menuClass.equals("droppermenu");
            boolean isCorpseMenu = menuClass.contains("corpse");

            // Outside the player inventory, a container with more than 9 own slots, or any corpse
            // menu, is laid out 9 columns wide.
            if (!(this.f_97732_ instanceof InventoryMenu) && (this.f_97732_.f_38839_.size() - 36 > 9 || isCorpseMenu)) lC = 9;
            // Sizes truncate to whole pixels; pitch is size plus padding, e.g. size 18, padding 2
            // and both scales 1 give a pitch of 20.
            int lss = (int)(Inventory.cfg.slotSize * sc * Inventory.cfg.leftScale);
            int hst = (int)(Inventory.cfg.slotPadding * sc * Inventory.cfg.leftScale);
            int lp = lss + hst;
            int lix = lX + (int)(8.0f * sc * Inventory.cfg.leftScale);
            int liy = lY + (int)(hH * Inventory.cfg.leftScale) + (int)(8.0f * sc * Inventory.cfg.leftScale);
            int rsz = (int)(Inventory.cfg.slotSize * sc * Inventory.cfg.rightScale);
            int rsog = (int)(Inventory.cfg.slotPadding * sc * Inventory.cfg.rightScale);
            int rp = rsz + rsog;
            int rix = rX + (int)(8.0f * sc * Inventory.cfg.rightScale);
            int hss = (int)(Inventory.cfg.slotSize * sc * Inventory.cfg.hotbarScale);
            int hpg = (int)(Inventory.cfg.slotPadding * sc * Inventory.cfg.hotbarScale);
            int hp = hss + hpg;   int rectWidth = (9 * hss + 8 * hpg) + (int)(12.0f * sc * Inventory.cfg.hotbarScale);
            int hix = hX + (int)(6.0f * sc * Inventory.cfg.hotbarScale);

            int totalCurios = 0;
            if (ModList.get().isLoaded("curios") && Minecraft.m_91087_().f_91074_ != null && Inventory.clientCuriosRule) {
                totalCurios = Inventory.getTotalCurioSlots(Inventory.getAllCurioHandlers(Minecraft.m_91087_().f_91074_));
            }

            // Above 10 curios each row shrinks to 65% of the right-panel pitch, so the grid below
            // moves up less.
            float sizeFactor = totalCurios > 10 ? 0.65f : 1.0f;
            int currentCols = 5;
            // Ceiling division into rows of 5, e.g. 11 curios give (11 + 4) / 5 = 3 rows.
            int curioRows = (totalCurios + currentCols - 1) / currentCols;
            int curioHeight = curioRows * (int)(rp * sizeFactor);

            // The main grid starts below the curio block plus an 8-unit margin.
            int invGridY = curioY + curioHeight + (int)(8.0f * sc * Inventory.cfg.rightScale);

            // The last 36 slots are taken as the player's inventory: relative ids 0-26 are the
            // main grid and 27-35 the hotbar.
            int playerInvStart = this.f_97732_.f_38839_.size() - 36;

            if (this.f_97732_ instanceof InventoryMenu) {
                int iW = 3 * rsz + 2 * rsog;
                // Centres the 3-wide grid in the right panel, e.g. rW 100 and iW 60 give an offset
                // of 20.
                int rpg_inn_x = (rW - iW) / 2;
                // With the overlay on, only the 2x2 craft grid, its result and the hotbar are
                // placed; armor, offhand and main-grid slots stay off-screen.
                if (this.showJeiOverlay) {
                    int screenW = Minecraft.m_91087_().m_91268_().m_85445_();
                    int screenH = Minecraft.m_91087_().m_91268_().m_85446_();
                    int cStep = (int)((Inventory.cfg.slotSize + 4) * sc * Inventory.cfg.craftScale);
                    int craftCenterX = (screenW / 2) - cStep;
                    int craftCenterY = (screenH / 2) - cStep;
                    if (id >= 1 && id <= 4) {
                        // Ids 1-4 fill a 2x2 grid row by row, e.g. id 3 lands in column 0, row 1.
                        tx = craftCenterX + ((id - 1) % 2) * cStep;
                        ty = craftCenterY + ((id - 1) / 2) * cStep;
                    } else if (id == 0) {
                        // The result sits 2.5 steps right and half a step down, level with the gap
                        // between the two craft rows.
                        tx = craftCenterX + (int)(2.5 * cStep);
                        ty = craftCenterY + (int)(0.5 * cStep);
                    } else if (id >= 36 && id <= 44) {
                        tx = hix + (id - 36) * hp;
                        ty = hY + (int)(6.0f * sc * Inventory.cfg.hotbarScale);
                    }
                } else {
                    if (id >= 36 && id <= 44) { tx = hix + (id - 36) * hp; ty = hY + (int)(6.0f * sc * Inventory.cfg.hotbarScale); }
                    else if (id >= 5 && id <= 8) { tx = rix + (id - 5) * rp; ty = armorY; }
                    else if (id == 45) { tx = rix + 4 * rp; ty = armorY; }
                    else if (id >= 1 && id <= 4) {
                        if (craftOn) { int cStep = (int)((Inventory.cfg.slotSize + 4) * sc * Inventory.cfg.craftScale); tx = cX + (int)(8.0f * sc * Inventory.cfg.craftScale) + ((id - 1) % 2) * cStep; ty = cY + (int)(hH * Inventory.cfg.craftScale) + (int)(8.0f * sc * Inventory.cfg.craftScale) + ((id - 1) / 2) * cStep; }
                    } else if (id == 0 && craftOn) { int cStep = (int)((Inventory.cfg.slotSize + 4) * sc * Inventory.cfg.craftScale); tx = cX + (int)(8.0f * sc * Inventory.cfg.craftScale) + (int)(2.5 * cStep); ty = cY + (int)(hH * Inventory.cfg.craftScale) + (int)(8.0f * sc * Inventory.cfg.craftScale) + (int)(0.5 * cStep); }
                    else if (id >= 9 && id <= 35) { int rel = id - 9; tx = rX + rpg_inn_x + (rel % 3) * rp; ty = invGridY + (rel / 3) * rp; }

                }
            } else {
                // The crafting grid is centred on the screen and, of the player slots, only the
                // hotbar is placed.
                if (this.showJeiOverlay && isCraftingScreen) {
                    int screenW = Minecraft.m_91087_().m_91268_().m_85445_();
                    int screenH = Minecraft.m_91087_().m_91268_().m_85446_();
                    int ctSlotSize = (int)(Inventory.cfg.slotSize * sc * Inventory.cfg.craftTableScale);
                    int ctSlotPad = (int)(Inventory.cfg.slotPadding * sc * Inventory.cfg.craftTableScale);
                    int ctStep = ctSlotSize + ctSlotPad;
                    int craft3x3Width = (3 * ctSlotSize + 2 * ctSlotPad);
                    int craft3x3Height = (3 * ctSlotSize + 2 * ctSlotPad);
                    int craft3x3CenterX = (screenW - craft3x3Width) / 2;
                    int craft3x3CenterY = (screenH - craft3x3Height) / 2;

                    if (id >= 1 && id <= 9) {
                        tx = craft3x3CenterX + ((id - 1) % 3) * ctStep;
                        ty = craft3x3CenterY + ((id - 1) / 3) * ctStep;
                    } else if (id == 0) {
                        // The result goes right of the 3x3 grid and one step down, level with the
                        // middle row.
                        tx = craft3x3CenterX + craft3x3Width + ctSlotPad + (int)(0.5 * ctStep);
                        ty = craft3x3CenterY + ctStep;
                    } else if (id >= playerInvStart) { int relId = id - playerInvStart;
                        if (relId >= 27 && relId <= 35) { tx = hix + (relId - 27) * hp; ty = hY + (int)(6.0f * sc * Inventory.cfg.hotbarScale); }
                    }
                } else {
                    if (id >= playerInvStart) { int relId = id - playerInvStart;
                        if (relId >= 27 && relId <= 35) { tx = hix + (relId - 27) * hp; ty = hY + (int)(6.0f * sc * Inventory.cfg.hotbarScale); }
                        else if (relId >= 0 && relId < 27) { int iW = 3 * rsz + 2 * rsog; int rpg_inn_x_else = (rW - iW) / 2; tx = rX + rpg_inn_x_else + (relId % 3) * rp; ty = invGridY + (relId / 3) * rp; }
                    } else if (isDispenserScreen) { int dW = 3 * lss + 2 * hst; int offsetX = (lW - dW) / 2; tx = lX + offsetX + (id % 3) * lp; ty = liy + (int)(8.0f * sc * Inventory.cfg.leftScale) + (id / 3) * lp; }
                    else if (isCraftingScreen && craftTableOn) {
                        int ctSlotSize = (int)(Inventory.cfg.slotSize * sc * Inventory.cfg.craftTableScale);
                        int ctSlotPad = (int)(Inventory.cfg.slotPadding * sc * Inventory.cfg.craftTableScale);
                        int ctStep = ctSlotSize + ctSlotPad;
                        int ctPanelX = (int)(Inventory.cfg.craftTableX * sc);
                        int ctPanelY = (int)(Inventory.cfg.craftTableY * sc);
                        int ctStartX = ctPanelX + (int)(8.0f * sc * Inventory.cfg.craftTableScale);
                        int ctStartY = ctPanelY + (int)(hH * Inventory.cfg.craftTableScale) + (int)(8.0f * sc * Inventory.cfg.craftTableScale);
                        if (id == 0) { tx = ctStartX + 4 * ctStep; ty = ctStartY + ctStep; }
                        else if (id >= 1 && id <= 9) { tx = ctStartX + ((id - 1) % 3) * ctStep; ty = ctStartY + ((id - 1) / 3) * ctStep; }
                    } else if (isCorpseMenu) {
                        // Corpse layout: ids 0-4 fill the first row, ids 5-40 fill four rows of 9
                        // below it, and ids from 41 start on the sixth row.
                        if (id >= 0 && id <= 4) { tx = lix + (id * lp); ty = liy; } else if (id >= 5 && id <= 40) { int relId = id - 5; tx = lix + ((relId % 9) * lp); ty = liy + lp + ((relId / 9) * lp); } else if (id > 40) { int relId = id - 41; tx = lix + ((relId % 9) * lp); ty = liy + (5 * lp) + ((relId / 9) * lp); }
                    } else { tx = lix + ((id % lC) * lp); ty = liy + ((id / lC) * lp); }
                }
            }
            // Only container slots scroll; the player inventory and every InventoryMenu slot stay
            // fixed.
            if (!(this.f_97732_ instanceof InventoryMenu) && id < playerInvStart) { ty -= (int) this.containerScrollOffset; }
            // Reflection failures are swallowed and a null field skips that axis, so the slot
            // keeps its previous position in either case.
            try { if (slotXField != null) slotXField.setInt(slot, tx); if (slotYField != null) slotYField.setInt(slot, ty); } catch (Exception ignored) {}
        }
    }
}
