package org.lanrilin.invnaut;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Starts the game through the launcher, as a player would, and drives it with launcher commands.
 * The animation speed is set to 0 in the config, so the slide-in does not move the slots.
 */
abstract class GameTest {
    static final Path CONFIG = Path.of("config", "invnaut_inventory.json");

    /** Starts the launcher with a config file holding the JSON given (none when null); returns what it printed. */
    static String start(String config, String... mods) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.deleteIfExists(CONFIG);
        if (config != null) Files.writeString(CONFIG, config);
        Inventory.cfg = new Inventory.UIData();
        return printed(() -> {
            try {
                Main.start(mods);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void startStill(String... mods) throws Exception { start("{\"animSpeed\": 0.0}", mods); }

    /** Runs launcher commands; returns what they printed. */
    static String run(String... lines) {
        return printed(() -> { for (String line : lines) Main.run(line); });
    }

    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    static Minecraft mc() { return Minecraft.m_91087_(); }

    static LocalPlayer player() { return mc().f_91074_; }

    static AbstractContainerMenu menu() { return player().f_36096_; }

    static String inv(int slot) { return player().m_150109_().m_8020_(slot).toString(); }

    static String slot(int index) { return menu().m_38853_(index).m_7993_().toString(); }

    static ItemStack carried() { return menu().m_142621_(); }

    static Inventory.MyCustomScreen screen() { return (Inventory.MyCustomScreen) mc().f_91080_; }

    static String saved() throws Exception { return Files.readString(CONFIG); }

    static Inventory.UIData savedData() throws Exception { return new com.google.gson.Gson().fromJson(saved(), Inventory.UIData.class); }
}
