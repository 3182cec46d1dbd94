/*
 * Checks moving and scrolling. Edit-mode drags save block positions to the config file, and a
 * 54-slot chest scrolls by wheel, thumb drag and track click. Slot 9's y is read only after frames
 * have been drawn, because the scroll eases toward its target.
 */
package org.lanrilin.invnaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayoutTest extends GameTest {
    @BeforeEach
    void startGame() throws Exception { startStill(); }

    /** Where the slot stands once the scroll has eased in (to within a pixel). */
    static void assertY(int expected, int slot, String message) {
        // Twenty frames let the easing settle, and the one-pixel tolerance covers what is left of
        // it.
        for (int i = 0; i < 20; i++) Frame.of(0, 0);
        int y = menu().m_38853_(slot).f_40221_;
        assertTrue(Math.abs(y - expected) <= 1, message + ": " + y);
    }

    @Test
    void editModeDragsEachBlockAndTheReleaseSavesTheLayout() throws Exception {
        run("open inventory", "click 10 10", "click 400 325");
        int[][] grabs = {{100, 50}, {900, 480}, {317, 467}, {479, 400}, {180, 400}, {600, 100}};
        // Each block is pressed, dragged 10 pixels right and down, and released. The values
        // checked next are read back from the saved file.
        for (int[] at : grabs) run("press " + at[0] + " " + at[1], "drag " + (at[0] + 10) + " " + (at[1] + 10), "release " + (at[0] + 10) + " " + (at[1] + 10));
        Inventory.UIData data = savedData();
        assertEquals("40.0 50.0 20.0 50.0 10.0 65.0 9.0 171.0 39.0 404.5 593.0 104.5",
                data.leftX + " " + data.leftY + " " + data.rightX + " " + data.rightY + " " + data.hotbarX + " " + data.hotbarY + " " + data.modelXOffset
                        + " " + data.modelYOffset + " " + data.craftX + " " + data.craftY + " " + data.effectsX + " " + data.effectsY);
        run("close", "open crafting", "click 10 10", "click 400 325", "press 100 100", "drag 110 110", "release 110 110");
        data = savedData();
        assertEquals("40.0 50.0", data.craftTableX + " " + data.craftTableY);
    }

    @Test
    void theWheelScrollsALargeContainerButNotThroughTheSettingsPanel() {
        run("open chest 54", "scroll 100 100 -1");
        // Slot 9 starts at y 106, and one wheel step moves it 36 up to 70. That is already the
        // last row, so a second step leaves it there.
        assertY(106 - 36, 9, "one row step up");
        run("scroll 100 100 -1");
        assertY(106 - 36, 9, "no further than the last row");
        run("scroll 100 100 1", "click 10 10", "scroll 480 270 -1");
        assertY(106, 9, "the settings panel takes the wheel");
        // The settings panel is still open here. The -1 at 100,100 scrolls, yet the +1 over the
        // Scale tab leaves the slot where it is.
        run("scroll 100 100 -1", "click 530 150", "scroll 350 200 1");
        assertY(106 - 36, 9, "the wide Scale tab over the chest takes the wheel too");
    }

    @Test
    void theScrollbarThumbDragsAndTheTrackJumps() {
        run("open chest 54", "render chest.png", "press 362 100", "drag 362 300", "release 362 300");
        assertY(106 - 36, 9, "the thumb dragged to the bottom");
        run("scroll 100 100 1");
        assertY(106, 9, "back at the top");
        run("click 362 270");
        // The track click lands 33 of the 36 pixels down, short of the bottom the thumb drag
        // reached.
        assertY(106 - 33, 9, "a click low on the track scrolls most of the way");
    }
}
