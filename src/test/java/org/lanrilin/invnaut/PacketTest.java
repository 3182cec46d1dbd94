/*
 * Exercises the mod's server-side actions with Curios loaded: picking up items from the ground,
 * sorting the inventory and a container, shift-clicks and clicks into curio slots, and taking
 * armour off. Some tests press on-screen buttons. Others send a packet on Inventory.CHANNEL and
 * then call SimpleChannel.deliver. Dropped items appear in the level's entity list in the order
 * they were dropped, which is how the tests find them.
 */
package org.lanrilin.invnaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class PacketTest extends GameTest {
    @BeforeEach
    void startGame() throws Exception { startStill("curios"); }

    /**
     * Returns the first entity in the level. The tests use it only where the item they check was
     * the first one dropped.
     */
    static ItemEntity ground() { return (ItemEntity) mc().f_91073_.entities.get(0); }

    static String curio(String type, int slot) {
        return CuriosApi.getCuriosHelper().handler.getCurios().get(type).getStacks().getStackInSlot(slot).toString();
    }

    static void fillInventory() {
        // Fills all 36 inventory slots with a single sword each. A later give replaces the sword
        // in the slot it names.
        for (int i = 0; i < 36; i++) run("give " + i + " sword 1 1");
    }

    @Test
    void clickingANearbyItemPicksItUpWithASound() {
        run("drop apple 3 1 0 1", "open inventory", "render inventory.png");
        Frame.of(50, 80);
        String printed = run("click 50 80");
        assertEquals("minecraft:apple x3", inv(0));
        assertTrue(mc().f_91073_.entities.isEmpty());
        assertTrue(printed.contains("sound entity.item.pickup at 0.0 0.0 0.0"), printed);
    }

    @Test
    void pickupNeedsReachAndLeavesWhatDoesNotFitOnTheGround() {
        run("drop apple 3 5 0 5");
        Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(ground().m_19879_()));
        SimpleChannel.deliver();
        assertEquals("minecraft:apple x3", ground().m_32055_().toString(), "out of reach");
        fillInventory();
        // Slot 0 now holds 62 apples. Of the 3 dropped near the player, 2 bring it to 64 and 1
        // stays on the ground. The far apple is still entity 0, so this one is entity 1.
        run("give 0 apple 62", "drop apple 3 1 0 1");
        Entity near = mc().f_91073_.entities.get(1);
        Inventory.CHANNEL.sendToServer(new Inventory.PickupPacket(near.m_19879_()));
        SimpleChannel.deliver();
        assertEquals("minecraft:apple x64", inv(0));
        assertEquals("minecraft:apple x1", ((ItemEntity) near).m_32055_().toString());
        assertTrue(mc().f_91073_.entities.contains(near));
    }

    @Test
    void sortMergesAndOrdersTheMainSlotsByIdThenCountAndKeepsTheHotbar() {
        run("give 0 sword 1 1", "give 9 dirt 5", "give 10 stone 20", "give 11 dirt 60", "give 12 apple 3", "give 20 stone 64", "open inventory", "click 900 50");
        assertEquals("minecraft:sword x1", inv(0));
        // Dirt 5 and 60 merge into 64 and 1. Stone 64 and 20 stay apart with the larger first.
        // Apple sorts before dirt, and dirt before stone, and slot 14 onward is left empty.
        assertEquals("minecraft:apple x3 minecraft:dirt x64 minecraft:dirt x1 minecraft:stone x64 minecraft:stone x20 empty",
                inv(9) + " " + inv(10) + " " + inv(11) + " " + inv(12) + " " + inv(13) + " " + inv(14));
    }

    /** A container whose slot 0 refuses to give up its item and whose slots 1 and 2 take at most 16. */
    static class Shelf extends AbstractContainerMenu {
        Shelf(Player player) {
            super(MenuType.named("generic_9x1"));
            SimpleContainer shelf = new SimpleContainer(3);
            m_38897_(new Slot(shelf, 0, 0, 0) {
                @Override
                public boolean m_8010_(Player player) { return false; }
            });
            for (int i = 1; i < 3; i++) {
                m_38897_(new Slot(shelf, i, 0, 0) {
                    @Override
                    public int m_5866_(ItemStack stack) { return 16; }
                });
            }
            addPlayerSlots(player.m_150109_());
        }
    }

    @Test
    void containerSortOrdersTheChestAndSkipsRefusingSlots() {
        run("open chest 27", "put 0 stone 5", "put 1 dirt 3", "put 5 stone 7", "put 26 dirt 2", "give 9 apple 1", "click 900 50");
        // Stone 5 and 7 merge into 12 and dirt 3 and 2 into 5. Both are packed from slot 0 with
        // dirt first.
        assertEquals("minecraft:dirt x5 minecraft:stone x12 empty empty", slot(0) + " " + slot(1) + " " + slot(2) + " " + slot(26));
        assertEquals("minecraft:apple x1", inv(9), "the player's own slots are left alone");
        run("close");
        Shelf shelf = new Shelf(player());
        player().f_36096_ = shelf;
        mc().m_91152_(new AbstractContainerScreen<>(shelf, player().m_150109_(), Component.m_237113_("Shelf")) {});
        // The bedrock in the refusing slot 0 stays put. Of the rest, the stone ends in slot 1 and
        // all 40 dirt leave the shelf.
        run("put 0 bedrock 1", "put 1 stone 10", "put 2 dirt 40", "click 900 50");
        assertEquals("minecraft:bedrock x1 minecraft:stone x10 empty", slot(0) + " " + slot(1) + " " + slot(2));
        assertEquals("minecraft:dirt x40", inv(0), "what no slot takes goes back to the player");
        fillInventory();
        run("put 2 dirt 40", "click 900 50");
        assertEquals("minecraft:dirt x40", ground().m_32055_().toString(), "or is dropped");
        run("give 0 dirt 30", "put 2 dirt 40", "click 900 50");
        // The give replaces the sword in slot 0 with 30 dirt. Of the 40 dirt, 34 fill it to 64 and
        // 6 are dropped, becoming entity 1 after the 40 dropped earlier.
        assertEquals("minecraft:dirt x64 minecraft:dirt x6", inv(0) + " " + ((ItemEntity) mc().f_91073_.entities.get(1)).m_32055_(), "what fits only in part");
    }

    @Test
    void shiftClickPutsTheItemIntoTheFirstCurioSlotThatTakesIt() {
        run("curio ring 2", "give 9 ring 2", "open inventory", "render inventory.png");
        Frame.of(790, 160);
        run("click 790 160 shift");
        assertEquals("minecraft:ring x1 empty minecraft:ring x1", curio("ring", 0) + " " + curio("ring", 1) + " " + inv(9));
        run("click 790 160 shift");
        assertEquals("minecraft:ring x1 minecraft:ring x1 empty", curio("ring", 0) + " " + curio("ring", 1) + " " + inv(9));
    }

    @Test
    void theArmourRowTakesArmourOffAndLeavesOnWhatDoesNotFit() {
        run("equip head iron_helmet", "equip feet iron_boots", "open chest 27", "render chest.png", "click 750 80");
        assertEquals("minecraft:iron_helmet x1", inv(0));
        assertTrue(player().m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_41619_());
        fillInventory();
        run("click 858 80");
        assertEquals("minecraft:iron_boots x1", player().m_6844_(net.minecraft.world.entity.EquipmentSlot.FEET).toString());
    }

    @Test
    void curioSlotClicksPutTakeAndSwapAcrossHandlersOfDifferentSizes() {
        // Curio slots are counted flat, rings first. The 2 ring slots take flat 0 and 1, so the
        // belt slots start at 2.
        run("curio ring 2", "curio belt 3", "give 9 ring 1", "give 10 stone 5", "open inventory", "render inventory.png", "click 790 160", "click 858 110");
        assertEquals("minecraft:ring x1", curio("belt", 1), "flat index 3 is the belt's second slot");
        run("click 826 160", "click 858 110");
        // The carried 5 stone swap with the ring: one stone goes into the belt slot, the ring
        // comes out carried, and the other 4 go to inventory slot 0.
        assertEquals("minecraft:stone x1 minecraft:ring x1 minecraft:stone x4", curio("belt", 1) + " " + carried() + " " + inv(0), "the rest of the carried stack goes to the inventory");
        run("click 750 110", "click 858 110");
        assertEquals("minecraft:ring x1 minecraft:stone x1 empty", curio("ring", 0) + " " + carried() + " " + curio("belt", 1));
        fillInventory();
        // The single stone goes back into belt slot 1, and the 5 stones in slot 9 are picked up
        // before swords refill it. When they swap with the ring, the 4 that are left have only the
        // ground.
        run("give 9 stone 5", "click 858 110", "click 790 160", "give 9 sword 1 1", "click 750 110");
        assertEquals("minecraft:stone x1 minecraft:ring x1 minecraft:stone x4", curio("ring", 0) + " " + carried() + " " + ground().m_32055_(), "the rest is dropped when the inventory is full");
    }
}
