/*
 * Checks the screen's controls in a game started with JEI and Curios: the mod's game rules, the
 * JEI overlay button, walking while the screen is open, and the escape key. Results come from the
 * rule fields on Inventory, the text a drawn Frame records, the slot positions and the launcher's
 * dump output.
 */
package org.lanrilin.invnaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mezz.jei.common.Internal;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ControlsTest extends GameTest {
    @BeforeEach
    void startGame() throws Exception { startStill("jei", "curios"); }

    @Test
    void openingAsksTheServerForTheRulesAndRebuildsWithoutTheirPanels() {
        run("gamerule nautEnableNearby false", "gamerule nautEnableCrafting2x2 false", "gamerule nautEnableCurios false", "curio ring 1", "drop apple 1 1 0 1", "open inventory");
        // Only the crafting-table rule was left on, so it alone reads true once opening the screen
        // has fetched the rules.
        assertEquals("false false true false", Inventory.clientNearbyRule + " " + Inventory.clientCraft2x2Rule + " " + Inventory.clientCraftTableRule + " " + Inventory.clientCuriosRule);
        Frame frame = Frame.of(0, 0);
        assertFalse(frame.texts.contains("Nearby"));
        assertFalse(frame.texts.contains("Crafting"));
        // An x of -5000 puts the grid's slot far outside the 960-pixel-wide frame.
        assertEquals(-5000, menu().m_38853_(1).f_40220_, "the 2x2 grid is gone");
        assertEquals(114, menu().m_38853_(9).f_40221_, "no curio row above the inventory grid");
        run("close", "gamerule nautEnableCraftingTable false", "open crafting");
        assertFalse(Frame.of(0, 0).texts.contains("Crafting"), "no crafting-table panel");
    }

    @Test
    void theJeiButtonTogglesTheOverlayAndTheCompactLayout() {
        run("open inventory", "click 30 10");
        assertTrue(Internal.getClientToggleState().isOverlayEnabled());
        Frame.of(0, 0);
        // A frame is drawn before each read so that the positions come from the current layout.
        assertEquals("444,234 -5000", menu().m_38853_(1).f_40220_ + "," + menu().m_38853_(1).f_40221_ + " " + menu().m_38853_(9).f_40220_);
        run("click 30 10");
        assertFalse(Internal.getClientToggleState().isOverlayEnabled());
        Frame.of(0, 0);
        assertEquals(782, menu().m_38853_(9).f_40220_);
    }

    @Test
    void withWalkOnTheHeldKeysDriveThePlayerEachTick() {
        // The escape test uses key 256 to close the settings panel, and the screen stays open
        // after it.
        run("open inventory", "click 10 10", "click 400 275", "key 256", "hold up left jump sneak sprint", "tick");
        assertFalse(screen().m_7043_(), "the game is not paused");
        assertTrue(run("dump").contains("input left 1.0 forward 1.0 jumping true sneaking true sprinting true"));
        run("hold up down right", "tick");
        // Up and down cancel each other to a forward of 0, right alone gives left -1.0, and the
        // keys no longer named are released.
        assertTrue(run("dump").contains("input left -1.0 forward 0.0 jumping false sneaking false"));
    }

    @Test
    void escapeClosesTheSettingsPanelFirstThenTheScreen() {
        run("open inventory", "click 10 10", "key 256");
        assertFalse(Frame.of(0, 0).texts.contains("CUSTOMIZATION"));
        assertTrue(mc().f_91080_ instanceof Inventory.MyCustomScreen);
        run("key 256");
        assertNull(mc().f_91080_);
        assertTrue(Internal.getClientToggleState().isOverlayEnabled());
    }
}
