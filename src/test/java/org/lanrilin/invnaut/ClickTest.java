/*
 * Checks where mouse clicks land on the inventory and dispenser screens. Each test drives the game
 * with launcher commands and reads back the carried stack, the menu slots and the level's entity
 * list.
 */
package org.lanrilin.invnaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClickTest extends GameTest {
    @BeforeEach
    void startGame() throws Exception { startStill("jei"); }

    @Test
    void theEnlargedSlotAnswersOverItsWholeSize() {
        run("give 9 stone 5", "open inventory", "render inventory.png", "click 811 143");
        assertEquals("minecraft:stone x5", carried().toString());
        run("click 818 151");
        assertEquals("minecraft:stone x5", slot(13), "the next slot down and right starts past the padding");
        assertTrue(carried().m_41619_());
    }

    @Test
    void clicksOnPanelsAndButtonsNeverThrowTheCarriedStack() {
        // The first click picks the stone up. Every later click in this run must leave it carried
        // and the entity list empty.
        run("give 9 stone 5", "open inventory", "render inventory.png", "click 790 124", "click 850 480", "click 100 50", "click 170 410", "click 317 467");
        assertEquals("minecraft:stone x5", carried().toString());
        assertTrue(mc().f_91073_.entities.isEmpty());
        run("click 300 300");
        assertTrue(carried().m_41619_(), "a click off every panel throws it");
        assertEquals(1, mc().f_91073_.entities.size());
        // The dispenser screen is a new case. The arrows in its slot 0 are picked up, then a click
        // lower in its panel must keep them, so only the stone thrown earlier lies in the level.
        run("close", "open dispenser", "put 0 arrow 16", "render dispenser.png", "click 75 86", "click 40 165");
        assertEquals("minecraft:arrow x16", carried().toString(), "the dispenser panel's third row is inside it");
        assertEquals(1, mc().f_91073_.entities.size());
    }
}
