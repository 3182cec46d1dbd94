/*
 * Checks the settings panel's General, Style and Scale tabs by clicking and dragging in them and
 * reading Inventory.cfg or the saved file. It also checks the hex parser and the round trip
 * between RGB and HSB.
 */
package org.lanrilin.invnaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import java.lang.reflect.Method;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTest extends GameTest {
    @BeforeEach
    void startGame() throws Exception { startStill(); }

    @Test
    void theGeneralTabCyclesTogglesSetsTheCustomHexAndResetsAndSavesEachChange() throws Exception {
        // The first click opens the panel, and the second moves the theme from the default 4 to 5.
        run("open inventory", "click 10 10", "click 400 175");
        assertEquals(5, savedData().colorScheme);
        assertTrue(Frame.of(0, 0).texts.contains("Color Theme: CUSTOM HEX"));
        run("click 418 350");
        assertEquals("FF00FF CD1EFF", savedData().customHex1 + " " + savedData().customHex2);
        assertEquals(0xFFFF00FF, Inventory.getGlowColor1());
        run("click 517 383");
        // The second hex comes from the first: red loses 0x32, green gains 0x1E and blue gains
        // 0x32, each held within 00 to FF. So FF00FF gives CD1EFF with blue held at FF, and 000000
        // gives 001E32 with red held at 00.
        assertEquals("000000 001E32", savedData().customHex1 + " " + savedData().customHex2, "the derived colour is clamped per channel");
        run("click 400 200", "click 400 225", "click 400 250", "click 400 275");
        Inventory.UIData data = savedData();
        assertEquals("1.0 0.5 false true", data.bgAlpha + " " + data.animSpeed + " " + data.enableParticles + " " + data.enableWalk);
        run("click 400 175");
        // Themes wrap after 5, so this click gives theme 0.
        assertEquals(0xFFFFAA00, Inventory.getGlowColor1(), "theme 0 glows opaque gold");
        run("click 400 405");
        assertEquals(new Gson().toJson(new Inventory.UIData()), new Gson().toJson(savedData()));
        assertFalse(Frame.of(0, 0).texts.contains("CUSTOMIZATION"), "reset closes the panel");
        run("click 10 10", "click 400 175", "click 400 405");
        assertEquals(4, savedData().colorScheme, "the reset row answers below the custom-hex palette too");
    }

    @Test
    void theStyleTabSetsTheChosenElementsColourFromTheSquareAndBarsAndResetsWhileHeld() throws Exception {
        run("open inventory", "click 10 10", "click 460 150", "click 360 245");
        assertTrue(Inventory.cfg.useCustomStyle);
        run("click 525 222");
        // Half saturation and half value put the top channel at 0x7F and the bottom one at 0x3F,
        // with green at 0x55 between them.
        assertEquals(0xFF7F553F, savedData().glowColor1, "half saturation and value of the element's own hue");
        run("press 570 192", "drag 570 222", "release 570 222");
        assertEquals(0xFF3F7F7F, savedData().glowColor1, "hue 0.5");
        run("press 588 251", "drag 588 222", "release 588 222");
        assertEquals(0x7F3F7F7F, savedData().glowColor1, "alpha 0.5");
        run("press 407 362", "drag 407 387");
        // The size is read before the release, so the drag saves as it goes.
        assertEquals(31, savedData().slotSize);
        run("release 407 387", "press 350 385", "drag 446 385", "release 446 385");
        assertEquals(10, savedData().slotPadding);
        run("press 490 370");
        Frame.of(490, 370);
        run("release 490 370");
        Inventory.UIData data = savedData();
        // -43776 is 0xFFFF5500 as a signed int.
        assertEquals("false -43776 32 4", data.useCustomStyle + " " + data.glowColor1 + " " + data.slotSize + " " + data.slotPadding);
    }

    @Test
    void theScaleTabArmsASliderOnClickAndSetsItsScaleByDragging() throws Exception {
        run("open inventory", "click 10 10", "click 530 150", "press 400 357");
        assertEquals(180f, Inventory.cfg.modelScale, "a click alone changes nothing");
        run("drag 610 357", "release 610 357");
        // Dragging 210 pixels right takes the model scale from 180 to 350.
        assertEquals(350f, savedData().modelScale);
        String[] fields = {"effectsScale", "craftTableScale", "craftScale", "hotbarScale", "rightScale", "leftScale", "globalScale"};
        for (int row = 6; row >= 0; row--) {
            int y = 189 + row * 24;
            run("press 480 " + y, "drag 545 " + y, "release 545 " + y);
            // Rows are 24 pixels apart from y 189 and are done bottom up: row 6 at y 333 is
            // effectsScale and row 0 at 189 is globalScale. A 65-pixel drag from x 480 sets each
            // one to 1.25.
            assertEquals(1.25f, Inventory.UIData.class.getField(fields[6 - row]).getFloat(savedData()), fields[6 - row]);
        }
    }

    @Test
    void hexColoursParseWithOrWithoutHashAndFallBack() {
        assertEquals(0xFF237387, Inventory.parseHexColor("#237387", 0));
        assertEquals(0xFF237387, Inventory.parseHexColor("237387", 0));
        // The fallback comes back unchanged, with no alpha added.
        for (String bad : new String[] {null, "", "zz"}) assertEquals(7, Inventory.parseHexColor(bad, 7));
    }

    @Test
    void rgbToHsbAndBackKeepsTheColour() throws Exception {
        // rgbToHsb is private, so it is reached by reflection and invoked statically with a null
        // target.
        Method rgbToHsb = Inventory.MyCustomScreen.class.getDeclaredMethod("rgbToHsb", int.class, int.class, int.class);
        rgbToHsb.setAccessible(true);
        for (int rgb : new int[] {0xFF5500, 0x00FFFF, 0x123456, 0x808080, 0x000000, 0xFF0055, 0x33CC66}) {
            float[] hsb = (float[]) rgbToHsb.invoke(null, rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
            int back = Inventory.MyCustomScreen.hsvToRgb(hsb[0], hsb[1], hsb[2]);
            for (int shift = 0; shift <= 16; shift += 8) {
                // Blue, green and red may differ by 1 to allow for rounding, and the alpha byte is
                // not compared.
                assertTrue(Math.abs((back >> shift & 0xFF) - (rgb >> shift & 0xFF)) <= 1, Integer.toHexString(rgb) + " came back as " + Integer.toHexString(back));
            }
        }
        // The result carries no alpha byte.
        assertEquals(0xFF0000, Inventory.MyCustomScreen.hsvToRgb(1f, 1f, 1f), "the hue bar's end is red, as its start");
    }
}
