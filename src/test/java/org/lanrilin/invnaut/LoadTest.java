/*
 * Starts the launcher directly and checks what it prints when it loads the mod. It also checks
 * that the four rules are registered, that the channel takes the mod's packets and refuses other
 * objects, and how the config file loads.
 */
package org.lanrilin.invnaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.Test;

class LoadTest extends GameTest {
    @Test
    void loadsTheModItsSubscribersPacketsRulesAndJeiPlugin() throws Exception {
        String printed = start(null, "jei");
        assertTrue(printed.contains("mod invnaut org.lanrilin.invnaut.Inventory"), printed);
        assertTrue(printed.contains("subscriber org.lanrilin.invnaut.Inventory on MOD"), printed);
        assertTrue(printed.contains("subscriber org.lanrilin.invnaut.Inventory$InventoryForgeBusEvents on FORGE"), printed);
        assertTrue(printed.contains("jei plugin invnaut:jei_plugin"), printed);
        assertTrue(printed.contains("world started"), printed);
        assertTrue(GameRules.KEYS.keySet().containsAll(java.util.List.of("nautEnableNearby", "nautEnableCrafting2x2", "nautEnableCraftingTable", "nautEnableCurios")));
        // Both packets must be accepted. Only the plain string below is refused with an
        // IllegalArgumentException.
        Inventory.CHANNEL.sendToServer(new Inventory.UnequipArmorPacket(0));
        Inventory.CHANNEL.sendToServer(new Inventory.ContainerSortPacket());
        assertThrows(IllegalArgumentException.class, () -> Inventory.CHANNEL.sendToServer("not a packet"));
    }

    @Test
    void configFallsBackToDefaultsWhenAbsentEmptyOrBroken() throws Exception {
        start("{\"colorScheme\": 2}");
        assertEquals(2, Inventory.cfg.colorScheme);
        assertEquals(1.0f, Inventory.cfg.globalScale, "keys missing from the file keep their defaults");
        // start makes a fresh UIData before each launch, so a colour scheme of 4 can only come
        // from the defaults. No file, an empty file and cut-off JSON all give it.
        for (String config : new String[] {null, "", "{\"colorScheme\": 2,"}) {
            start(config);
            assertEquals(4, Inventory.cfg.colorScheme, "config " + config);
        }
    }
}
