/*
 * Checks what the screens draw and where they place slots, for the inventory, a chest and a
 * crafting table, in English and in Russian. Slot positions are read from the menu after a Frame
 * is drawn. Forge events are posted to check that the HUD is cancelled only while the screen is
 * open and to check the tooltip colours.
 */
package org.lanrilin.invnaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RenderTest extends GameTest {
    @BeforeEach
    void startGame() throws Exception { startStill(); }

    static void assertAt(int index, int x, int y) {
        Slot slot = menu().m_38853_(index);
        assertEquals(x + "," + y, slot.f_40220_ + "," + slot.f_40221_, "slot " + index);
    }

    @Test
    void drawsTheInventoryScreenWithEveryPanelAndPlacesEachSlot() throws Exception {
        run("give 9 stone 5", "equip head iron_helmet", "effect speed 2450 1", "drop apple 3 1 0 1", "open inventory", "render inventory.png");
        Frame frame = Frame.of(590, 100);
        // The effect lasts 2450 ticks, which at 20 ticks a second is 122.5 s, shown as 2:02. The 1
        // in the command shows as II.
        assertTrue(frame.texts.containsAll(List.of("Nearby", "Equipment", "Sort", "Crafting", "II", "speed", "2:02")), frame.texts.toString());
        assertAt(9, 782, 114);
        assertAt(36, 320, 471);
        assertAt(5, 746, 70);
        // Slots 5 and 45 share a row, 144 pixels or four 36-pixel steps apart.
        assertAt(45, 890, 70);
        assertAt(1, 37, 424);
        assertAt(0, 127, 442);
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre()), "the HUD is hidden");
        RenderTooltipEvent.Color colors = new RenderTooltipEvent.Color(ItemStack.f_41583_, 0, 0);
        MinecraftForge.EVENT_BUS.post(colors);
        assertEquals(0xF0050505, colors.getBackgroundStart());
        assertEquals(0xFF4A4A4A, colors.getBorderStart());
        run("close");
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre()), "the HUD shows again");
    }

    @Test
    void containerScreensPutTheirOwnSlotsInTheLeftOrCraftingTablePanel() {
        run("open chest 27 Box", "render chest.png");
        assertTrue(Frame.of(0, 0).texts.contains("Box"));
        assertAt(0, 38, 70);
        // Chest slots run nine to a 36-pixel row from 38,70. Slot 26, the ninth in the third row,
        // is at 38+8*36=326 and 70+2*36=142.
        assertAt(26, 326, 142);
        assertAt(27, 782, 114);
        // Player slot 27 sits where slot 9 sits on the inventory screen. Hotbar slot 62 is eight
        // steps right of x 320: 320+8*36=608.
        assertAt(62, 608, 471);
        run("close", "lang ru_ru", "open crafting");
        assertTrue(Frame.of(0, 0).texts.containsAll(List.of("Верстак", "Снаряжение", "Сорт")));
        assertAt(0, 182, 106);
        assertAt(9, 110, 142);
    }

    @Test
    void aDragSplitPreviewsWhatEachSlotAndTheCarriedStackWillHold() {
        run("give 9 stone 64", "give 12 stone 10", "open inventory", "render inventory.png", "click 790 124", "press 790 160", "drag 826 160", "drag 862 160");
        List<Integer> counts = Frame.of(862, 160).counts;
        assertTrue(counts.containsAll(List.of(31, 21)), counts.toString());
        // 64 stone split over three slots gives 21 each with 1 left carried, so slot 12's 10
        // previews as 31.
        assertEquals(1, counts.get(counts.size() - 1), "the carried stack keeps what the split leaves");
        run("release 862 160");
        assertEquals("minecraft:stone x31 minecraft:stone x21 minecraft:stone x21", slot(12) + " " + slot(13) + " " + slot(14));
        assertEquals(1, carried().m_41613_());
    }
}
