// The launcher (not part of the game): loads the mod as FML does, starts a one-player world and drives it from commands.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.common.Internal;
import mezz.jei.common.config.ClientToggleState;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import top.theillusivec4.curios.api.CurioStacksHandler;
import top.theillusivec4.curios.api.CuriosApi;

public class Main {
    private static final List<Class<?>> MOD_CLASSES = new ArrayList<>();
    private static Minecraft mc;
    private static ServerPlayer server;
    private static int mouseX, mouseY, button;

    /**
     * Here the arguments name optional mods and each stdin line is a command; the game's main
     * parses launch options and opens its window instead.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (!start(args)) return;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) run(line);
    }

    /** Loads the mod beside the optional mods named, then starts the world; false when a channel refuses its version. */
    public static boolean start(String... optionalMods) throws Exception {
        MinecraftForge.EVENT_BUS = new EventBus();
        EventBus modBus = new EventBus();
        URL toml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        ModList.get().loaded.clear();
        while (modId.find()) ModList.get().loaded.add(modId.group(1));
        ModList.get().loaded.addAll(Arrays.asList(optionalMods));
        System.out.println("loaded mods " + ModList.get().loaded);
        Path root = Path.of(toml.toURI()).getParent().getParent();
        MOD_CLASSES.clear();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                MOD_CLASSES.add(Class.forName(name, false, Main.class.getClassLoader()));
            }
        }
        for (Class<?> type : MOD_CLASSES) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor().newInstance();
                System.out.println("mod " + type.getAnnotation(Mod.class).value() + " " + type.getName());
            }
        }
        for (Class<?> type : MOD_CLASSES) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            System.out.println("subscriber " + type.getName() + " on " + subscriber.bus());
        }
        // JEI plugins are only built and their uid printed; JEI itself would go on to call each
        // plugin's registration methods.
        if (ModList.get().isLoaded("jei")) {
            for (Class<?> type : MOD_CLASSES) {
                if (type.isAnnotationPresent(JeiPlugin.class)) System.out.println("jei plugin " + ((IModPlugin) type.getConstructor().newInstance()).getPluginUid());
            }
        }
        // Only the common setup event reaches the mod bus here; on a client FML also fires
        // construct and client setup events, so listeners for those never run.
        modBus.post(new FMLCommonSetupEvent());
        for (SimpleChannel channel : NetworkRegistry.CHANNELS) {
            if (!channel.versionAccepted()) {
                System.out.println("channel " + channel.name + " refused its version; stopping");
                return false;
            }
        }
        Level level = new Level();
        mc = new Minecraft(new Window(960, 540));
        mc.f_91073_ = level;
        mc.f_91074_ = new LocalPlayer(level, null);
        server = new ServerPlayer(level, mc.f_91074_);
        SimpleChannel.serverPlayer = server;
        SimpleChannel.PENDING.clear();
        Internal.toggleState = new ClientToggleState();
        CuriosApi.getCuriosHelper().handler.getCurios().clear();
        System.out.println("world started");
        return true;
    }

    /** Runs one command line, then delivers the packets it sent. */
    public static void run(String line) {
        String[] words = line.strip().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) return;
        try {
            command(words);
            server.f_36096_ = mc.f_91074_.f_36096_;
            SimpleChannel.deliver();
        } catch (Exception e) {
            SimpleChannel.PENDING.clear();
            System.out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
        } finally {
            Screen.shiftDown = false;
        }
    }

    private static void command(String[] w) throws Exception {
        LocalPlayer player = mc.f_91074_;
        Inventory inventory = player.m_150109_();
        Screen screen = mc.f_91080_;
        switch (w[0]) {
            case "size" -> {
                mc.m_91268_().width = Integer.parseInt(w[1]);
                mc.m_91268_().height = Integer.parseInt(w[2]);
                if (screen != null) screen.m_6575_(mc, mc.m_91268_().width, mc.m_91268_().height);
            }
            case "lang" -> mc.m_91102_().code = w[1];
            case "creative" -> player.m_150110_().f_35937_ = Boolean.parseBoolean(w[1]);
            case "gamerule" -> mc.f_91073_.m_46469_().set(w[1], Boolean.parseBoolean(w[2]));
            case "give" -> {
                int slot = Integer.parseInt(w[1]);
                if (slot < 0 || slot > 35) throw new IllegalArgumentException("inventory slot is 0-35");
                inventory.m_6836_(slot, stack(w[2], Integer.parseInt(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 64));
            }
            case "equip" -> player.m_8061_(EquipmentSlot.valueOf(w[1].toUpperCase()), stack(w[2], 1, 64));
            case "effect" -> player.m_21220_().add(new MobEffectInstance(new MobEffect(w[1], w[1].hashCode() & 0xFFFFFF), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
            case "drop" -> new ItemEntity(mc.f_91073_, Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]), stack(w[1], Integer.parseInt(w[2]), 64));
            case "curio" -> {
                if (!ModList.get().isLoaded("curios")) throw new IllegalStateException("curios is not loaded");
                CuriosApi.getCuriosHelper().handler.getCurios().put(w[1], new CurioStacksHandler(w[1], Integer.parseInt(w[2])));
            }
            case "open" -> open(w, player, inventory);
            case "put" -> openScreen(screen).m_6262_().m_38853_(Integer.parseInt(w[1])).m_5852_(stack(w[2], Integer.parseInt(w[3]), 64));
            case "close" -> mc.m_91152_(null);
            case "move" -> pointer(w);
            case "click" -> {
                press(w, openScreen(screen));
                screen.m_6348_(mouseX, mouseY, button);
                mc.f_91067_.leftDown = false;
            }
            case "press" -> press(w, openScreen(screen));
            case "drag" -> {
                int fromX = mouseX, fromY = mouseY;
                pointer(w);
                openScreen(screen).m_7979_(mouseX, mouseY, button, mouseX - fromX, mouseY - fromY);
            }
            case "release" -> {
                pointer(w);
                openScreen(screen).m_6348_(mouseX, mouseY, button);
                mc.f_91067_.leftDown = false;
            }
            case "scroll" -> {
                pointer(w);
                openScreen(screen).m_6050_(mouseX, mouseY, Double.parseDouble(w[3]));
            }
            case "key" -> openScreen(screen).m_7933_(Integer.parseInt(w[1]), 0, 0);
            case "hold" -> hold(Arrays.copyOfRange(w, 1, w.length));
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    // Each tick posts only the START and END events, with no world or player
                    // update between them as in the game.
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                }
            }
            case "render" -> render(w[1]);
            case "dump" -> dump();
            default -> throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    private static ItemStack stack(String id, int count, int maxStackSize) {
        ResourceLocation key = ResourceLocation.parse(id);
        Item item = BuiltInRegistries.f_257033_.get(key);
        if (item == null) item = BuiltInRegistries.f_257033_.register(key, new Item(maxStackSize));
        return new ItemStack(item, count);
    }

    private static void open(String[] w, LocalPlayer player, Inventory inventory) {
        AbstractContainerScreen<?> screen = switch (w[1]) {
            case "inventory" -> new InventoryScreen(player);
            case "creative" -> new CreativeModeInventoryScreen(player);
            case "crafting" -> new CraftingScreen(new CraftingMenu(inventory), inventory, Component.m_237113_("Crafting"));
            case "dispenser" -> new DispenserScreen(new DispenserMenu(inventory), inventory, Component.m_237113_("Dispenser"));
            case "chest" -> {
                int size = Integer.parseInt(w[2]);
                String title = w.length > 3 ? String.join(" ", Arrays.copyOfRange(w, 3, w.length)) : "Chest";
                yield new ContainerScreen(new ChestMenu(MenuType.named("generic_9x" + Math.max(1, (size + 8) / 9)), size, inventory), inventory, Component.m_237113_(title));
            }
            default -> throw new IllegalArgumentException("cannot open " + w[1]);
        };
        player.f_36096_ = screen.m_6262_();
        mc.m_91152_(screen);
    }

    private static AbstractContainerScreen<?> openScreen(Screen screen) {
        if (screen instanceof AbstractContainerScreen<?> containerScreen) return containerScreen;
        throw new IllegalStateException("no container screen is open");
    }

    private static void pointer(String[] w) {
        mouseX = Integer.parseInt(w[1]);
        mouseY = Integer.parseInt(w[2]);
    }

    private static void press(String[] w, Screen screen) {
        pointer(w);
        List<String> flags = Arrays.asList(w).subList(3, w.length);
        button = flags.contains("right") ? 1 : 0;
        Screen.shiftDown = flags.contains("shift");
        mc.f_91067_.leftDown = button == 0;
        screen.m_6375_(mouseX, mouseY, button);
    }

    private static void hold(String[] keys) {
        Options o = mc.f_91066_;
        Map<String, KeyMapping> byName = Map.of("up", o.f_92085_, "down", o.f_92087_, "left", o.f_92086_, "right", o.f_92088_, "jump", o.f_92089_, "sneak", o.f_92090_, "sprint", o.f_92091_);
        for (String key : keys) if (!key.equals("none") && !byName.containsKey(key)) throw new IllegalArgumentException("no key " + key);
        byName.values().forEach(k -> k.down = false);
        for (String key : keys) if (byName.containsKey(key)) byName.get(key).down = true;
    }

    /** One frame: the HUD strip unless an overlay listener cancels it, then the screen at the pointer. */
    private static void render(String file) throws Exception {
        BufferedImage image = new BufferedImage(mc.m_91268_().width, mc.m_91268_().height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.m_280509_(0, 0, image.getWidth(), image.getHeight(), 0xFF5A7D9A);
        // One Pre event stands for the whole HUD, with the strip drawn only if no listener cancels
        // it; Forge posts a Pre for each overlay.
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre())) graphics.m_280509_(0, image.getHeight() - 22, image.getWidth(), image.getHeight(), 0xFF303030);
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(graphics, mouseX, mouseY, 0f);
        ImageIO.write(image, "png", new File(file));
    }

    private static void dump() throws Exception {
        Screen screen = mc.f_91080_;
        LocalPlayer player = mc.f_91074_;
        System.out.println(screen == null ? "screen none" : "screen " + screen.getClass().getName() + " pauses " + screen.m_7043_());
        for (int i = 0; i < 36; i++) if (!player.m_150109_().m_8020_(i).m_41619_()) System.out.println("inventory " + i + " " + player.m_150109_().m_8020_(i));
        for (EquipmentSlot slot : EquipmentSlot.values()) if (!player.m_6844_(slot).m_41619_()) System.out.println("equipped " + slot.name().toLowerCase() + " " + player.m_6844_(slot));
        System.out.println("carried " + player.f_36096_.m_142621_());
        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            for (Slot slot : containerScreen.m_6262_().f_38839_) System.out.println("slot " + slot.f_40219_ + " " + slot.f_40220_ + " " + slot.f_40221_ + " " + slot.m_7993_());
        }
        for (Entity entity : mc.f_91073_.entities) {
            if (entity instanceof ItemEntity item) System.out.println("ground " + item.m_19879_() + " " + item.m_32055_() + " at " + item.m_20185_() + " " + item.m_20186_() + " " + item.m_20189_());
        }
        for (CurioStacksHandler curio : CuriosApi.getCuriosHelper().handler.getCurios().values()) {
            IItemHandlerModifiable stacks = curio.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) System.out.println("curio " + curio.getIdentifier() + " " + i + " " + stacks.getStackInSlot(i));
        }
        for (Class<?> type : MOD_CLASSES) {
            if (!type.isAnnotationPresent(Mod.class)) continue;
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == boolean.class) System.out.println("rule " + field.getName() + " " + field.get(null));
            }
        }
        System.out.println("jei overlay " + Internal.getClientToggleState().isOverlayEnabled());
        Input input = player.f_108618_;
        System.out.println("input left " + input.f_108566_ + " forward " + input.f_108567_ + " jumping " + input.f_108572_ + " sneaking " + input.f_108573_ + " sprinting " + player.sprinting);
    }
}
