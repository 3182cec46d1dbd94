/*
 * Replaces most container screens on the client with MyCustomScreen, a scalable multi-panel
 * layout, and adds server-side handlers for the inventory actions that layout offers. On common
 * setup, init loads the JSON layout into the static cfg and registers eight packet classes on
 * CHANNEL; their ids follow registration order. InventoryForgeBusEvents checks each opening
 * container screen and swaps the ones that pass for MyCustomScreen. That screen's click handlers
 * send PickupPacket, CurioActionPacket, SortPacket, ContainerSortPacket, QuickEquipPacket or
 * UnequipArmorPacket, which the server applies through enqueueWork. Curios and JEI are reached
 * only through reflection and only when ModList reports them loaded, and the static cfg and client
 * rule flags are shared by every screen instance.
 */
package org.lanrilin.invnaut;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.datafixers.util.Pair;
import com.mojang.math.Axis;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The "invnaut" id here must match the modid on both event subscriber annotations and the
 * namespace used by CHANNEL and SETTINGS_ICON. The MOD bus subscription is how init receives
 * FMLCommonSetupEvent, while client game events reach InventoryForgeBusEvents through that class's
 * own annotation.
 */
@Mod("invnaut")
@Mod.EventBusSubscriber(modid = "invnaut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {

    /**
     * Both acceptance predicates of CHANNEL compare the peer's reported string against this
     * constant with equals, so client and server must carry the same value; any change here makes
     * sides with different values fail those predicates.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Messages are identified by the integer id handed out in init, so the channel only works when
     * both sides register the same classes in the same order.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("invnaut", "inventory_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Four game rules registered at class load, each built by m_46189_ with a name, the PLAYER
     * category and a default from m_46250_(true). The server reads them only in
     * RequestRuleSyncPacket; the client sees them through the client flags below, which
     * RuleSyncPacket fills in.
     */
    public static final GameRules.Key<GameRules.BooleanValue> RULE_NEARBY = GameRules.m_46189_("nautEnableNearby", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFTING_2X2 = GameRules.m_46189_("nautEnableCrafting2x2", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFT_TABLE = GameRules.m_46189_("nautEnableCraftingTable", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CURIOS = GameRules.m_46189_("nautEnableCurios", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));

    // Client-side feature toggles
    public static boolean clientNearbyRule = true;
    /**
     * Like clientNearbyRule above, this starts true and changes only when a RuleSyncPacket
     * arrives, so the first frames after opening use the defaults or the last synced values. It
     * decides whether the 2x2 crafting box is drawn and whether inventory menu slots 0 to 4 get
     * on-screen positions outside the JEI layout.
     */
    public static boolean clientCraft2x2Rule = true;
    /**
     * Gates the crafting table panel and the placement of crafting menu slots 0 to 9 in
     * updateSlotPositions; when false those slots keep the off-screen default outside the JEI
     * layout.
     */
    public static boolean clientCraftTableRule = true;
    /**
     * Besides curio drawing and curio clicks, this decides whether curio rows are counted when the
     * main inventory grid is positioned below them.
     */
    public static boolean clientCuriosRule = true;


    /* ================= SCREEN BLACKLIST ================= */
    public static final Set<String> SCREEN_BLACKLIST = new HashSet<>(Arrays.asList(
            "EnchantmentScreen",
            "AnvilScreen",
            "SmithingScreen",
            "GrindstoneScreen",
            "LoomScreen",
            "CartographyTableScreen",
            "StonecutterScreen",
            "BeaconScreen",
            "BrewingStandScreen",
            "HorseInventoryScreen",
            "LecternScreen"
    ));

    /* ================= CONFIG ================= */
    public static class UIData {
        /**
         * Gson fills a UIData made by its no-argument constructor, so fields absent from an older
         * JSON file keep these initial values. globalScale is floored at 0.2 by getScaleFactor and
         * held between 0.5 and 1.5 by the Scale tab slider.
         */
        public float globalScale = 1.0f;
        /**
         * Panel offsets are stored in unscaled units and multiplied by getScaleFactor when placed.
         * leftX and leftY measure from the top-left corner, while rightX is the gap between the
         * right panel and the right screen edge, which is why dragging the right panel subtracts
         * dX.
         */
        public float leftX = 30f, leftY = 40f, rightX = 30f, rightY = 40f;
        /**
         * hotbarX shifts the hotbar sideways from the screen centre and hotbarY is the distance up
         * from the bottom edge; craftX and craftY place the 2x2 crafting box from the top-left.
         * Example: hotbarY 75 at scale 1 on a 480-high screen puts the hotbar top at 405.
         */
        public float hotbarX = 0f, hotbarY = 75f, craftX = 29f, craftY = 394.5f;
        /**
         * The model offsets are measured from the screen centre. modelScale, multiplied by the
         * global scale, is the size handed to the entity renderer and is held between 50 and 350
         * by its slider.
         */
        public float modelXOffset = -1.0f, modelYOffset = 161.0f, modelScale = 180f;
        /**
         * bgAlpha cycles through 0.25, 0.5, 0.75 and 1.0 from the settings button and scales the
         * screen dimming, the particles and the built-in panel colours. animSpeed cycles 1.0, 1.5,
         * 0.0, 0.5; it multiplies the clock used for pulsing and timestamps, and 0 skips the
         * opening slide-in.
         */
        public float bgAlpha = 0.75f, animSpeed = 1.0f;

        /**
         * colorScheme 0 to 5 picks the glow colours in getGlowColor1 and getGlowColor2; 5 reads
         * customHex1 and customHex2, and any value without its own case falls back to the default
         * pair. The General tab advances it modulo 6.
         */
        public int colorScheme = 4;
        /**
         * enableParticles decides whether m_7856_ creates particles and whether render draws them.
         * enableWalk makes m_7043_ return false and lets onClientTick copy the movement keys into
         * the player's input while this screen is open.
         */
        public boolean enableParticles = true, enableWalk = false;

        /**
         * Per-panel multipliers applied on top of globalScale to slot size, padding and panel
         * margins; each slider keeps its value between 0.5 and 1.5.
         */
        public float leftScale = 1.0f, rightScale = 1.0f, hotbarScale = 1.0f, craftScale = 1.0f, effectsScale = 1.0f;
        /**
         * Position and size multiplier of the crafting table panel, used only when the menu's
         * lowercased simple class name is craftingmenu or craftingscreen.
         */
        public float craftTableX = 30f, craftTableY = 40f, craftTableScale = 1.0f;

        /**
         * Six hex digits with no alpha and no hash. customHex1 is set from the swatch grid and
         * customHex2 is then derived from it by updateCustomHexColorGradient; parseHexColor adds a
         * full alpha byte before either is used.
         */
        public String customHex1 = "555555";
        public String customHex2 = "237387";
        /**
         * effectsX and effectsY place the first effect icon; later icons stack downward from it.
         */
        public float effectsX = 583f;
        public float effectsY = 94.5f;

        /**
         * When true, getGlowColor1 and getGlowColor2 return glowColor1 and glowColor2, and the
         * panel and slot colours below replace the built-in ones. Choosing an element in the Style
         * tab sets it; cycling the colour theme or holding Reset Style clears it.
         */
        public boolean useCustomStyle = false;
        /**
         * Full ARGB values written by the colour picker through setColorOfElement; at draw time
         * getAnimatedColor scales the alpha byte by the opening animation.
         */
        public int panelBgColor = 0xF00A0A0E;
        public int headerBgColor = 0xF50E0E12;
        public int outlineColor = 0xFF222226;
        public int glowColor1 = 0xFFFF5500;
        public int glowColor2 = 0xFFFF0055;
        public int slotBgColor = 0x14FFFFFF;
        public int slotOutlineColor = 0xFF2A2A2E;
        /**
         * slotSize is held between 16 and 48 and slotPadding between 0 and 12 by their sliders;
         * both feed the slot, panel and hit-test size calculations.
         */
        public int slotSize = 32;
        public int slotPadding = 4;
    }

    // Client-side layout and style settings
    public static UIData cfg = new UIData();
    /**
     * Resolved once at class load inside the loader's configuration folder; loadConfig and
     * saveConfig both use this same path.
     */
    private static final File CONFIG_FILE = new File(net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().toFile(), "invnaut_inventory.json");
    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().setPrettyPrinting().create();

    /**
     * Replaces cfg as a whole rather than merging into it. A missing file leaves cfg at its
     * current value, and a read or parse exception is printed and also leaves cfg unchanged.
     */
    public static void loadConfig() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                cfg = GSON.fromJson(reader, UIData.class);
            } catch (Exception e) { e.printStackTrace(); }
        }
        // Gson yields null for an empty file, so without this line an empty config would leave cfg
        // null and break every later cfg read.
        if (cfg == null) cfg = new UIData();
    }

    /**
     * Writes every UIData field and overwrites the file. It runs on each slider drag event and
     * each colour change, so the file can be rewritten many times per second; failures are only
     * printed and the in-memory cfg stays as it is.
     */
    public static void saveConfig() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(cfg, writer);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Returns defaultVal for null, empty or unparsable input; a leading # is stripped and FF is
     * prefixed as the alpha byte. Example: "237387" becomes "FF237387", read as 0xFF237387.
     */
    public static int parseHexColor(String hex, int defaultVal) {
        try {
            if (hex == null || hex.isEmpty()) return defaultVal;
            if (hex.startsWith("#")) hex = hex.substring(1);
            return (int) Long.parseLong("FF" + hex, 16); // parsed as long, since an ARGB value with alpha FF exceeds int range
        } catch (Exception e) { return defaultVal; }
    }

    /**
     * useCustomStyle is checked first, so a stored glowColor1 overrides any scheme. Scheme 5
     * parses customHex1 and falls back to its own constant when that text is not valid hex.
     */
    public static int getGlowColor1() {
        if (cfg.useCustomStyle) return cfg.glowColor1;
        return switch (cfg.colorScheme) {
            case 1 -> 0xFF39FF14; case 2 -> 0xFF9D00FF; case 3 -> 0xFF00E5FF;
            case 4 -> 0xFF4A4A4A; case 5 -> parseHexColor(cfg.customHex1, 0xFFFF5500);
            default -> 0xFFFFAA00;
        };
    }

    /**
     * Mirrors getGlowColor1 for the second gradient stop, so both must keep the same scheme
     * numbering.
     */
    public static int getGlowColor2() {
        if (cfg.useCustomStyle) return cfg.glowColor2;
        return switch (cfg.colorScheme) {
            case 1 -> 0xFF00FF66; case 2 -> 0xFFFF007F; case 3 -> 0xFF0088FF;
            case 4 -> 0xFF1C1C1C; case 5 -> parseHexColor(cfg.customHex2, 0xFFFF0055);
            default -> 0xFFFF7F28;
        };
    }

    /**
     * Uses the same numbering as the glow getters, including the default branch for values outside
     * 1 to 5; isRu selects the Russian label.
     */
    public static String getColorSchemeName(int scheme, boolean isRu) {
        return switch (scheme) {
            case 1 -> isRu ? "КИСЛОТА" : "ACID GREEN";
            case 2 -> isRu ? "НЕОН" : "NEON VIOLET";
            case 3 -> isRu ? "ЛЬДЫ" : "ICE BLUE";
            case 4 -> isRu ? "СТЕЛС" : "STEALTH";
            case 5 -> isRu ? "СВОЙ HEX" : "CUSTOM HEX";
            default -> isRu ? "ЗОЛОТО" : "GOLD/ORANGE";
        };
    }

    /* ================= CURIO HELPER LOGIC (SAFE REFLECTION) ================= */
    /**
     * Reflective wrapper around a Curios slot stacks handler.
     */
    public static class CurioSlotWrapper {
        /**
         * Held as Object because its type comes from Curios, which is only reached by reflection;
         * its methods are looked up by name on its runtime class.
         */
        public final Object stacksHandler; 
        /**
         * The handler returned by the stacks handler's getStacks method; every read, write and
         * insert for this slot type goes through it.
         */
        public final IItemHandlerModifiable itemHandler; 
        public final String identifier;
        /**
         * Read by getCurioIcon to draw a faint placeholder in an empty curio slot; null leaves the
         * slot blank.
         */
        public ResourceLocation customRegistryIcon = null;

        /**
         * Built by getAllCurioHandlers for each curio slot type whose stacks are modifiable. Both
         * reflective lookups run on every construction, and because each swallows Throwable the
         * wrapper still forms when those methods are absent.
         */
        public CurioSlotWrapper(Object stacksHandler, IItemHandlerModifiable itemHandler) {
            this.stacksHandler = stacksHandler;
            this.itemHandler = itemHandler;
            
            // "body" is used when getIdentifier is missing or fails.
            // Any Throwable is swallowed, so construction never throws.
            String id = "body";
            try { id = (String) stacksHandler.getClass().getMethod("getIdentifier").invoke(stacksHandler); } catch (Throwable ignored) {}
            this.identifier = id;

            // Read the slot type's custom icon, if it has one
            // The icon is optional. It stays null on any failure or when the result is not a
            // ResourceLocation.
            try {
                Object settings = stacksHandler.getClass().getMethod("getSettings").invoke(stacksHandler);
                if (settings != null) {
                    Object iconLoc = settings.getClass().getMethod("getIcon").invoke(settings);
                    if (iconLoc instanceof ResourceLocation icon) {
                        customRegistryIcon = icon;
                    }
                }
            } catch (Throwable ignored) {}
        }
    }


    /**
     * Runs on common setup on both sides. The counter gives discriminators 0 to 7 in the order
     * shown, so a new packet class should be appended at the end to keep earlier ids the same on
     * both sides.
     */
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        loadConfig();
        int id = 0;
        CHANNEL.registerMessage(id++, PickupPacket.class, PickupPacket::encode, PickupPacket::decode, PickupPacket::handle);
        CHANNEL.registerMessage(id++, CurioActionPacket.class, CurioActionPacket::encode, CurioActionPacket::decode, CurioActionPacket::handle);
        CHANNEL.registerMessage(id++, SortPacket.class, SortPacket::encode, SortPacket::decode, SortPacket::handle);
        CHANNEL.registerMessage(id++, RuleSyncPacket.class, RuleSyncPacket::encode, RuleSyncPacket::decode, RuleSyncPacket::handle);
        CHANNEL.registerMessage(id++, RequestRuleSyncPacket.class, RequestRuleSyncPacket::encode, RequestRuleSyncPacket::decode, RequestRuleSyncPacket::handle);
        CHANNEL.registerMessage(id++, QuickEquipPacket.class, QuickEquipPacket::encode, QuickEquipPacket::decode, QuickEquipPacket::handle);
        CHANNEL.registerMessage(id++, UnequipArmorPacket.class, UnequipArmorPacket::encode, UnequipArmorPacket::decode, UnequipArmorPacket::handle);
        CHANNEL.registerMessage(id++, ContainerSortPacket.class, ContainerSortPacket::encode, ContainerSortPacket::decode, ContainerSortPacket::handle);
    }

    /**
     * Walks the Curios API by name: CuriosApi.getCuriosHelper, then getCuriosHandler for the
     * player, orElse(null) on the returned optional, getCurios on the handler, and getStacks on
     * each map value. A missing Curios mod or a null player gives an empty list, and any Throwable
     * is printed and returns whatever was collected so far.
     */
    public static List<CurioSlotWrapper> getAllCurioHandlers(net.minecraft.world.entity.player.Player player) {
        List<CurioSlotWrapper> handlers = new ArrayList<>();
        if (!net.minecraftforge.fml.ModList.get().isLoaded("curios") || player == null) return handlers;

        try {
            Class<?> apiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Object helper = apiClass.getMethod("getCuriosHelper").invoke(null);
            Method getCuriosHandler = helper.getClass().getMethod("getCuriosHandler", net.minecraft.world.entity.LivingEntity.class);
            Object lazyOptional = getCuriosHandler.invoke(helper, player);
            // An empty optional gives null here, which skips the map walk and returns an empty
            // list.
            Object handler = lazyOptional.getClass().getMethod("orElse", Object.class).invoke(lazyOptional, (Object) null);

            if (handler != null) {
                // The list follows the map's iteration order. Global curio indices built from it
                // are computed separately on client and server, so they name the same slot only
                // while both sides see the entries in the same order.
                Map<?, ?> curiosMap = (Map<?, ?>) handler.getClass().getMethod("getCurios").invoke(handler);
                for (Object stacksHandler : curiosMap.values()) {
                    Object dynamicStackHandler = stacksHandler.getClass().getMethod("getStacks").invoke(stacksHandler);
                    // Stacks handlers whose stacks are not IItemHandlerModifiable are skipped and
                    // get no global indices.
                    if (dynamicStackHandler instanceof IItemHandlerModifiable itemHandler) {
                        handlers.add(new CurioSlotWrapper(stacksHandler, itemHandler));
                    }
                }
            }
        } catch (Throwable t) { t.printStackTrace(); }
        return handlers;
    }

    /**
     * Sum of slot counts; the global curio indices used by the helpers below run from 0 to this
     * total minus one.
     */
    public static int getTotalCurioSlots(List<CurioSlotWrapper> handlers) {
        int total = 0;
        for (CurioSlotWrapper h : handlers) total += h.itemHandler.getSlots();
        return total;
    }

    /**
     * Maps a global index onto one handler by subtracting each handler's slot count in list order.
     * Example with handlers of 2 and 3 slots: index 3 skips the first (3 is not below 2), becomes
     * 1, and returns slot 1 of the second. An index at or past the total returns
     * ItemStack.f_41583_.
     */
    public static ItemStack getCurioStack(List<CurioSlotWrapper> handlers, int globalIndex) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) return handler.getStackInSlot(currentIdx);
            currentIdx -= handler.getSlots();
        }
        return ItemStack.f_41583_;
    }

    /**
     * Uses the same index walk as getCurioStack; an index past the total changes nothing and
     * reports nothing.
     */
    public static void setCurioStack(List<CurioSlotWrapper> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) {
                handler.setStackInSlot(currentIdx, stack);
                return;
            }
            currentIdx -= handler.getSlots();
        }
    }

    /**
     * Performs a real insert, not a simulation, into the one slot the global index selects, and
     * returns what the handler did not take. An index past the total returns the given stack
     * unchanged, so the caller keeps all of it.
     */
    public static ItemStack insertCurioStack(List<CurioSlotWrapper> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) {
                return handler.insertItem(currentIdx, stack, false);
            }
            currentIdx -= handler.getSlots();
        }
        return stack;
    }

    /* ================= JEI INTEGRATION (NO API) ================= */

    /**
     * Встановлює стан видимості оверлея JEI через внутрішній API (Reflection).
     * Викликає метод toggleOverlayEnabled() лише якщо поточний стан не відповідає бажаному.
     */
    public static void setJeiOverlayVisible(boolean visible) {
        // Returns at once when JEI is not loaded. Each call repeats the reflective lookups, and
        // any Exception leaves the overlay as it was without telling the caller.
        if (!net.minecraftforge.fml.ModList.get().isLoaded("jei")) return;
        try {
            // Дістаємо стан перемикача оверлея JEI
            Class<?> internalClass = Class.forName("mezz.jei.common.Internal");
            Method getClientToggleState = internalClass.getMethod("getClientToggleState");
            Object toggleState = getClientToggleState.invoke(null);

            // A null toggle state leaves the overlay untouched. Because JEI only offers a toggle,
            // the current state must be read first so the call flips it only when it differs from
            // the wanted value.
            if (toggleState != null) {
                Method isEnabled = toggleState.getClass().getMethod("isOverlayEnabled");
                boolean currentEnabled = (boolean) isEnabled.invoke(toggleState);

                // Якщо поточний стан не збігається з бажаним - перемикаємо його
                if (currentEnabled != visible) {
                    Method toggle = toggleState.getClass().getMethod("toggleOverlayEnabled");
                    toggle.invoke(toggleState);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /* ================= CLIENT EVENTS ================= */

    @Mod.EventBusSubscriber(modid = "invnaut", value = Dist.CLIENT)
    private static class InventoryForgeBusEvents {
        /**
         * Leaves the opening screen alone unless every filter passes: a non-null player for which
         * m_7500_ is false, not the creative inventory screen, a simple class name outside
         * SCREEN_BLACKLIST and without "noinv", a full class name without "jei", an
         * AbstractContainerScreen, no "noinv" in the menu's registry key or title, not already a
         * MyCustomScreen, and a non-empty slot list. Only then is the JEI overlay hidden and the
         * screen replaced.
         */
        @SubscribeEvent
        public static void onScreenOpen(ScreenEvent.Opening event) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91074_.m_7500_() || event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen) return;

            Screen screen = event.getScreen();
            if (screen == null) return;

            String screenClassName = screen.getClass().getSimpleName();

            if (SCREEN_BLACKLIST.contains(screenClassName)) return;
            // The name is lowercased first, so "noinv" in any capitalisation within the simple
            // class name opts the screen out.
            if (screenClassName.toLowerCase().contains("noinv")) return;

            String fullClassName = screen.getClass().getName().toLowerCase();
            // contains("jei") covers every class whose lowercased full name has those letters
            // anywhere, not only the mezz.jei package.
            if (fullClassName.startsWith("mezz.jei.") || fullClassName.contains("jei")) {
                return;
            }

            // Screens that are not AbstractContainerScreen instances pass through untouched.
            if (screen instanceof AbstractContainerScreen<?> containerScreen) {

                try {
                    // ФІЛЬТР 1: Захист від крашів кастомних GUI
                    // Деякі моди викидають UnsupportedOperationException при спробі дістати MenuType
                    net.minecraft.world.inventory.MenuType<?> menuType = containerScreen.m_6262_().m_6772_();
                    // A null menu type or a type with no registry key skips this filter rather
                    // than rejecting the screen.
                    if (menuType != null) {
                        net.minecraft.resources.ResourceLocation menuKey = net.minecraft.core.registries.BuiltInRegistries.f_256818_.m_7981_(menuType);
                        if (menuKey != null) {
                            String menuPath = menuKey.m_135815_().toLowerCase();
                            // The path check matches "noinv" anywhere in the key's path, while the
                            // namespace must start with it.
                            if (menuPath.startsWith("noinv_") || menuPath.contains("noinv")) return;

                            String menuNs = menuKey.m_135827_().toLowerCase();
                            if (menuNs.startsWith("noinv")) return;
                        }
                    }
                } catch (UnsupportedOperationException ignored) {
                    // Якщо гра видала помилку, просто ігноруємо перевірку MenuType і йдемо далі
                }

                // ФІЛЬТР 2: Заголовок інтерфейсу
                net.minecraft.network.chat.Component title = containerScreen.m_96636_();
                // Title text is compared lowercased, so a container whose title contains "noinv"
                // keeps its normal screen.
                if (title != null) {
                    String titleStr = title.getString().toLowerCase();
                    if (titleStr.startsWith("noinv_") || titleStr.contains("noinv")) return;
                }

                // Keeps an Opening event for a MyCustomScreen from wrapping it a second time.
                if (screen instanceof MyCustomScreen) return;

                // Фінальний захист інвентаря
                if (containerScreen.m_6262_().f_38839_.isEmpty()) return;

                // Ховаємо JEI та відкриваємо наш інвентар
                Inventory.setJeiOverlayVisible(false);

                // The replacement reuses the original screen's menu and title with the local
                // player, so the server-side menu and its slot indices stay the same and only the
                // client view changes. MyCustomScreen.m_7861_ shows JEI again when the screen
                // closes.
                event.setNewScreen(new MyCustomScreen(containerScreen.m_6262_(), mc.f_91074_, containerScreen.m_96636_()));
            }
        }

        /**
         * Cancels every pre-render HUD overlay event while the screen held in f_91080_ is a
         * MyCustomScreen, so the in-game HUD is not drawn under the custom hotbar and panels.
         */
        @SubscribeEvent
        public static void onRenderGuiOverlay(net.minecraftforge.client.event.RenderGuiOverlayEvent.Pre event) {
            if (net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen) event.setCanceled(true);
        }

        /**
         * Recolours tooltips only while a MyCustomScreen is current. The alpha is scaled to 240
         * for the background and 255 for the border; example: currentTooltipAlpha 0.5 gives 120
         * (0x78) and 127 (0x7F), so the background becomes 0x78050505 and the border takes the
         * first glow colour's RGB under alpha 0x7F.
         */
        @SubscribeEvent
        public static void onTooltipColor(RenderTooltipEvent.Color event) {
            if (net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen customScreen) {
                float alpha = customScreen.currentTooltipAlpha;
                int alphaBits = (int)(alpha * 240);
                int outlineAlpha = (int)(alpha * 255);
                int bgColor = (alphaBits << 24) | 0x050505;
                int outlineClr = (outlineAlpha << 24) | (Inventory.getGlowColor1() & 0x00FFFFFF);
                event.setBackgroundStart(bgColor);
                event.setBackgroundEnd(bgColor);
                event.setBorderStart(outlineClr);
                event.setBorderEnd(outlineClr);
            }
        }

        /**
         * Runs at the end of each client tick and acts only when enableWalk is on and a
         * MyCustomScreen is open. Both impulse fields of the input are cleared and rebuilt from
         * the four movement keys, so opposite keys cancel: holding f_92085_ and f_92087_ together
         * leaves f_108567_ at 0. The two booleans copy f_92089_ and f_92090_ directly, and
         * f_92091_ triggers m_6858_(true) on the player.
         */
        @SubscribeEvent
        public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
            if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc.f_91080_ instanceof MyCustomScreen && cfg.enableWalk) {
                if (mc.f_91074_ == null) return;
                net.minecraft.client.player.Input input = mc.f_91074_.f_108618_;
                input.f_108566_ = 0.0f; input.f_108567_ = 0.0f;

                if (mc.f_91066_.f_92085_.m_90857_()) input.f_108567_ += 1.0f;
                if (mc.f_91066_.f_92087_.m_90857_()) input.f_108567_ -= 1.0f;
                if (mc.f_91066_.f_92086_.m_90857_()) input.f_108566_ += 1.0f;
                if (mc.f_91066_.f_92088_.m_90857_()) input.f_108566_ -= 1.0f;

                input.f_108572_ = mc.f_91066_.f_92089_.m_90857_();
                input.f_108573_ = mc.f_91066_.f_92090_.m_90857_();
                if (mc.f_91066_.f_92091_.m_90857_()) mc.f_91074_.m_6858_(true);
            }
        }
    }

    /**
     * Server handler for the fake armor row drawn in non-inventory menus. type 0 to 3 selects
     * HEAD, CHEST, LEGS and FEET, and any other value, including a negative one, selects OFFHAND.
     * Nothing happens for a null sender, when m_7500_ is true, or when the chosen slot's stack
     * reports empty.
     */
    public static class UnequipArmorPacket {
        private final int type;
        public UnequipArmorPacket(int type) { this.type = type; }
        public static void encode(UnequipArmorPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.type); }
        public static UnequipArmorPacket decode(FriendlyByteBuf buf) { return new UnequipArmorPacket(buf.readInt()); }
        public static void handle(UnequipArmorPacket msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null && !player.m_7500_()) {
                    net.minecraft.world.entity.EquipmentSlot eqSlot = msg.type == 0 ? net.minecraft.world.entity.EquipmentSlot.HEAD : msg.type == 1 ? net.minecraft.world.entity.EquipmentSlot.CHEST : msg.type == 2 ? net.minecraft.world.entity.EquipmentSlot.LEGS : msg.type == 3 ? net.minecraft.world.entity.EquipmentSlot.FEET : net.minecraft.world.entity.EquipmentSlot.OFFHAND;
                    ItemStack eq = player.m_6844_(eqSlot);
                    if (!eq.m_41619_()) {
                        // whatever does not fit into the inventory stays in the equipment slot
                        ItemStack rest = eq.m_41777_();
                        // A copy is offered so the equipped stack object is not touched before the
                        // slot is rewritten; the slot then gets what is left of the copy, or
                        // ItemStack.f_41583_ when m_41619_ reports it empty.
                        player.m_150109_().m_150079_(rest);
                        player.m_8061_(eqSlot, rest.m_41619_() ? ItemStack.f_41583_ : rest);
                        // Called on the player's f_36096_ menu after the slot changes, as every
                        // server handler in this class does after changing stacks.
                        player.f_36096_.m_38946_();
                    }
                }
            });
            // The work is only queued, so the packet is marked handled before the change runs on
            // the server thread.
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Moves the stack in one menu slot into the first curio slot that takes part of it. Without
     * Curios, or when no curio slot takes anything, the source slot is left as it is and m_38946_
     * is not called.
     */
    public static class QuickEquipPacket {
        private final int slotId;
        public QuickEquipPacket(int s) { this.slotId = s; }
        public static void encode(QuickEquipPacket m, FriendlyByteBuf b) { b.writeInt(m.slotId); }
        public static QuickEquipPacket decode(FriendlyByteBuf b) { return new QuickEquipPacket(b.readInt()); }
        public static void handle(QuickEquipPacket m, java.util.function.Supplier<NetworkEvent.Context> c) {
            c.get().enqueueWork(() -> {
                ServerPlayer p = c.get().getSender();
                if (p != null && !p.m_7500_()) {
                    // slotId comes from the client, so it is checked against the server's current
                    // menu before m_38853_ is called; an out-of-range index is dropped.
                    if (m.slotId >= 0 && m.slotId < p.f_36096_.f_38839_.size()) {
                        Slot slot = p.f_36096_.m_38853_(m.slotId);
                        if (slot != null && slot.m_6657_()) {
                            ItemStack stack = slot.m_7993_();
                            boolean moved = false;
                            if (ModList.get().isLoaded("curios")) {
                                List<CurioSlotWrapper> handlers = getAllCurioHandlers(p);
                                for (CurioSlotWrapper h : handlers) {
                                    for (int i = 0; i < h.itemHandler.getSlots(); i++) {
                                        // A simulated insert comes first so slots that refuse the
                                        // item are skipped without changes. Example: a single item
                                        // whose simulated remainder has count 0 passes the check,
                                        // then the real insert runs and the source slot is set to
                                        // that remainder.
                                        ItemStack remainder = h.itemHandler.insertItem(i, stack, true);
                                        if (remainder.m_41613_() < stack.m_41613_()) {
                                            remainder = h.itemHandler.insertItem(i, stack, false);
                                            slot.m_5852_(remainder);
                                            moved = true; break;
                                        }
                                    }
                                    // The inner break only leaves the slot loop; this check also
                                    // stops the handler loop, so at most one curio slot receives
                                    // items.
                                    if (moved) break;
                                }
                            }
                            if (moved) p.f_36096_.m_38946_();
                        }
                    }
                }
            });
            c.get().setPacketHandled(true);
        }
    }

    /**
     * Server side of clicking a nearby ground item. The id comes from the client, so the entity is
     * looked up again in the player's level and must be an ItemEntity for which m_20280_ returns
     * less than 36.0.
     */
    public static class PickupPacket {
        private final int entityId;
        public PickupPacket(int entityId) { this.entityId = entityId; }
        public static void encode(PickupPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.entityId); }
        public static PickupPacket decode(FriendlyByteBuf buf) { return new PickupPacket(buf.readInt()); }
        public static void handle(PickupPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_()) return;
                Entity entity = player.m_9236_().m_6815_(msg.entityId);
                if (entity instanceof ItemEntity itemEntity && player.m_20280_(itemEntity) < 36.0) {
                    ItemStack stack = itemEntity.m_32055_();
                    // The stack from m_32055_ goes straight into m_36054_, and the entity is
                    // removed with m_146870_ only when that same stack then reports empty;
                    // otherwise the entity stays in the world.
                    if (player.m_150109_().m_36054_(stack)) {
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, 1.0F);
                        if (stack.m_41619_()) itemEntity.m_146870_();
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Server side of a click on curio slot slotId, using the carried stack of the player's menu.
     * An empty hand takes the slot's stack and clears the slot; an empty slot gets a real insert
     * of the carried stack and the hand keeps the remainder; otherwise the two are swapped, and
     * any part the curio slot refuses goes to the inventory or to m_36176_.
     */
    public static class CurioActionPacket {
        private final int slotId;
        public CurioActionPacket(int slotId) { this.slotId = slotId; }
        public static void encode(CurioActionPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.slotId); }
        public static CurioActionPacket decode(FriendlyByteBuf buf) { return new CurioActionPacket(buf.readInt()); }
        public static void handle(CurioActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_() || !ModList.get().isLoaded("curios")) return;
                List<CurioSlotWrapper> handlers = getAllCurioHandlers(player);
                int totalSlots = getTotalCurioSlots(handlers);
                // The server counts the curio slots itself and ignores an index outside 0 to total
                // minus one.
                if (msg.slotId < 0 || msg.slotId >= totalSlots) return;
                ItemStack carried = player.f_36096_.m_142621_();
                ItemStack inSlot = getCurioStack(handlers, msg.slotId);

                if (carried.m_41619_()) {
                    player.f_36096_.m_142503_(inSlot.m_41777_());
                    setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                } else if (inSlot.m_41619_()) {
                    ItemStack remainder = insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                    player.f_36096_.m_142503_(remainder);
                } else {
                    // For the swap the slot is emptied first so insertCurioStack sees a free slot;
                    // the old carried stack goes in as a copy and the hand's stack is replaced
                    // rather than modified.
                    player.f_36096_.m_142503_(inSlot.m_41777_());
                    setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                    ItemStack remainder = insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                    if (!remainder.m_41619_() && (!player.m_150109_().m_36054_(remainder) || !remainder.m_41619_())) player.m_36176_(remainder, false);
                }
                player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sorts the 27 player inventory indices 9 to 35 read through m_8020_; indices below 9 and
     * above 35 are left alone. Stacks are copied, merged, ordered and written back from index 9
     * upward, so empty positions end up at the end of the range.
     */
    public static class SortPacket {
        public static void encode(SortPacket msg, FriendlyByteBuf buf) { }
        public static SortPacket decode(FriendlyByteBuf buf) { return new SortPacket(); }
        public static void handle(SortPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null || player.m_7500_()) return;
                
                List<ItemStack> items = new ArrayList<>();
                for(int i = 9; i < 36; i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if(!stack.m_41619_()) items.add(stack.m_41777_());
                }
                
                // Merges later stacks into earlier ones for which ItemStack.m_150942_ returns
                // true, until each reaches m_41741_. Example with a limit of 64: 40 and 30 give a
                // transfer of min(30, 24) = 24, leaving 64 and 6; the 6 can then absorb later
                // stacks when its own turn as s1 comes.
                for(int i = 0; i < items.size(); i++) {
                    ItemStack s1 = items.get(i);
                    if(s1.m_41619_()) continue;
                    for(int j = i+1; j < items.size(); j++) {
                        ItemStack s2 = items.get(j);
                        if(!s2.m_41619_() && ItemStack.m_150942_(s1, s2)) {
                            int max = s1.m_41741_();
                            int transfer = Math.min(s2.m_41613_(), max - s1.m_41613_());
                            if(transfer > 0) { s1.m_41769_(transfer); s2.m_41774_(transfer); }
                        }
                    }
                }
                // Merging can empty stacks, so empties are removed before sorting. Order is by the
                // registry id string from BuiltInRegistries.f_257033_, and for equal ids the
                // larger count comes first.
                items.removeIf(ItemStack::m_41619_);
                Collections.sort(items, (o1, o2) -> {
                    String name1 = BuiltInRegistries.f_257033_.m_7981_(o1.m_41720_()).toString();
                    String name2 = BuiltInRegistries.f_257033_.m_7981_(o2.m_41720_()).toString();
                    int comp = name1.compareTo(name2);
                    if (comp != 0) return comp;
                    return Integer.compare(o2.m_41613_(), o1.m_41613_());
                });
                
                // All 27 indices are cleared before the write-back so no position keeps a stale
                // stack; the list cannot be longer than 27, because it came from those indices and
                // merging only shrinks it.
                for(int i = 9; i < 36; i++) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                for(int i = 0; i < items.size(); i++) {
                    if(i + 9 < 36) player.m_150109_().m_6836_(i + 9, items.get(i));
                    else player.m_150109_().m_36054_(items.get(i));
                }
                player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sorts the container part of a non-inventory menu, taken as every slot before the last 36.
     * Only slots for which m_8010_ is true and that accept their own current stack through m_5857_
     * take part; the rest keep their contents.
     */
    public static class ContainerSortPacket {
        public static void encode(ContainerSortPacket msg, FriendlyByteBuf buf) { }
        public static ContainerSortPacket decode(FriendlyByteBuf buf) { return new ContainerSortPacket(); }
        public static void handle(ContainerSortPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if(player == null || player.m_7500_()) return;

                AbstractContainerMenu menu = player.f_36096_;
                if (menu == null || menu instanceof InventoryMenu) return;

                // A menu with 36 or fewer slots has no container part under this rule, so nothing
                // is sorted.
                int containerCount = menu.f_38839_.size() - 36;
                if (containerCount <= 0) return;

                List<Slot> sortSlots = new ArrayList<>();
                List<ItemStack> items = new ArrayList<>();
                for (int i = 0; i < containerCount; i++) {
                    Slot slot = menu.m_38853_(i);
                    ItemStack stack = slot.m_7993_();
                    if (!slot.m_8010_(player)) continue;
                    if (!stack.m_41619_() && !slot.m_5857_(stack)) continue;
                    sortSlots.add(slot);
                    if (!stack.m_41619_()) items.add(stack.m_41777_());
                }

                // Same merge pass as SortPacket: each stack pulls from later matching stacks until
                // it reaches m_41741_.
                for (int i = 0; i < items.size(); i++) {
                    ItemStack s1 = items.get(i);
                    if (s1.m_41619_()) continue;
                    for (int j = i + 1; j < items.size(); j++) {
                        ItemStack s2 = items.get(j);
                        if (!s2.m_41619_() && ItemStack.m_150942_(s1, s2)) {
                            int max = s1.m_41741_();
                            int transfer = Math.min(s2.m_41613_(), max - s1.m_41613_());
                            if (transfer > 0) {
                                s1.m_41769_(transfer);
                                s2.m_41774_(transfer);
                            }
                        }
                    }
                }
                items.removeIf(ItemStack::m_41619_);
                Collections.sort(items, (o1, o2) -> {
                    String name1 = BuiltInRegistries.f_257033_.m_7981_(o1.m_41720_()).toString();
                    String name2 = BuiltInRegistries.f_257033_.m_7981_(o2.m_41720_()).toString();
                    int comp = name1.compareTo(name2);
                    if (comp != 0) return comp;
                    return Integer.compare(o2.m_41613_(), o1.m_41613_());
                });

                // Every chosen slot is cleared before placement, so an item may land in a
                // different slot from the one it came from.
                for (Slot slot : sortSlots) {
                    slot.m_5852_(ItemStack.f_41583_);
                }
                // Each chosen slot receives at most one stack. A stack goes into the first
                // unfilled slot whose m_5857_ accepts it and whose m_5866_ limit is at least its
                // count; a slot with a lower limit is passed over for that stack.
                boolean[] filled = new boolean[sortSlots.size()];
                for (ItemStack item : items) {
                    boolean placed = false;
                    for (int s = 0; s < sortSlots.size(); s++) {
                        if (filled[s]) continue;
                        Slot slot = sortSlots.get(s);
                        if (slot.m_5857_(item) && item.m_41613_() <= slot.m_5866_(item)) {
                            slot.m_5852_(item);
                            filled[s] = true;
                            placed = true;
                            break;
                        }
                    }
                    // A stack with no fitting slot is offered to the player's inventory through
                    // m_36054_ and, if that returns false or leaves it non-empty, passed to
                    // m_36176_.
                    if (!placed && (!player.m_150109_().m_36054_(item) || !item.m_41619_())) {
                        player.m_36176_(item, false);
                    }
                }
                menu.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Server-to-client copy of the four game rules; encode and decode handle the booleans in the
     * same order, which must stay aligned. handle stores them in the static client flags, then
     * calls m_6575_ on an open MyCustomScreen with its current f_96543_ and f_96544_ so the layout
     * reflects the new rules straight away.
     */
    public static class RuleSyncPacket {
        private final boolean nearby, craft2x2, craftTable, curios;
        public RuleSyncPacket(boolean nearby, boolean craft2x2, boolean craftTable, boolean curios) {
            this.nearby = nearby; this.craft2x2 = craft2x2; this.craftTable = craftTable; this.curios = curios;
        }
        public static void encode(RuleSyncPacket msg, FriendlyByteBuf buf) { 
            buf.writeBoolean(msg.nearby); buf.writeBoolean(msg.craft2x2); buf.writeBoolean(msg.craftTable); buf.writeBoolean(msg.curios); 
        }
        public static RuleSyncPacket decode(FriendlyByteBuf buf) { 
            return new RuleSyncPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean()); 
        }
        public static void handle(RuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Inventory.clientNearbyRule = msg.nearby;
                Inventory.clientCraft2x2Rule = msg.craft2x2;
                Inventory.clientCraftTableRule = msg.craftTable;
                Inventory.clientCuriosRule = msg.curios;
                
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91080_ instanceof MyCustomScreen screen) {
                    screen.m_6575_(mc, screen.f_96543_, screen.f_96544_);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Client-to-server request with no payload, sent once per screen instance from
     * MyCustomScreen.m_7856_; the server answers with a RuleSyncPacket.
     */
    public static class RequestRuleSyncPacket {
        public static void encode(RequestRuleSyncPacket msg, FriendlyByteBuf buf) { }
        public static RequestRuleSyncPacket decode(FriendlyByteBuf buf) { return new RequestRuleSyncPacket(); }
        public static void handle(RequestRuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) {
                    boolean nearby = true, craft2x2 = true, craftTable = true, curios = true;
                    try {
                        // Values read before an exception keep their result, and any rule not yet
                        // read stays true.
                        nearby = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_NEARBY);
                        craft2x2 = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CRAFTING_2X2);
                        craftTable = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CRAFT_TABLE);
                        curios = player.m_9236_().m_46469_().m_46207_(Inventory.RULE_CURIOS);
                    } catch (Exception ignored) {}
                    // PacketDistributor.PLAYER sends the answer only to the player who asked.
                    Inventory.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), 
                        new RuleSyncPacket(nearby, craft2x2, craftTable, curios));
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Client-side container screen drawn with a custom, scalable panel layout.
     * This screen has movable panels, a settings panel with colour and scale tabs, and a
     * scrollable left container panel.
     */
    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {

        /**
         * Resolved once in the static block below. Slot positions are read directly as f_40220_
         * and f_40221_ but written through these Field objects in updateSlotPositions; a field
         * that cannot be found stays null, and its write is skipped or its getter returns an empty
         * set, false or 0.
         */
        private static Field slotXField = null;
        private static Field slotYField = null;
        private static Field quickCraftSlotsField = null;
        private static Field isSplittingField = null;
        private static Field quickCraftingTypeField = null;

        static {
            // Each field is tried by its readable name first and by its f_ name second; if both
            // fail the field stays null and nothing is reported.
            try { slotXField = Slot.class.getDeclaredField("x"); slotXField.setAccessible(true); slotYField = Slot.class.getDeclaredField("y"); slotYField.setAccessible(true); } 
            catch (Exception e) { try { slotXField = Slot.class.getDeclaredField("f_40220_"); slotXField.setAccessible(true); slotYField = Slot.class.getDeclaredField("f_40221_"); slotYField.setAccessible(true); } catch (Exception ignored) {} }
            try { quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("quickCraftSlots"); quickCraftSlotsField.setAccessible(true); } 
            catch (Exception e) { try { quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("f_97715_"); quickCraftSlotsField.setAccessible(true); } catch (Exception ignored) {} }
            try { isSplittingField = AbstractContainerScreen.class.getDeclaredField("isSplitting"); isSplittingField.setAccessible(true); } 
            catch (Exception e) { try { isSplittingField = AbstractContainerScreen.class.getDeclaredField("f_97712_"); isSplittingField.setAccessible(true); } catch (Exception ignored) {} }
            try { quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("quickCraftingType"); quickCraftingTypeField.setAccessible(true); } 
            catch (Exception e) { try { quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("f_97714_"); quickCraftingTypeField.setAccessible(true); } catch (Exception ignored) {} }
        }

        /**
         * Refilled by render on each frame for the inventory menu when clientNearbyRule is on;
         * click, scroll and edit-mode code use the list as the last frame left it.
         */
        private final List<ItemEntity> localGroundItems = new ArrayList<>();
        /**
         * Set during render to the ground item under the cursor and read by m_6375_ to send a
         * PickupPacket.
         */
        private ItemEntity hoveredGroundItem = null;
        /**
         * Global curio index under the cursor in the last frame, or -1; compared before and after
         * drawing to restart hoverCurioStartTime.
         */
        private int hoveredCurioIndex = -1;
        /**
         * Start of the 320 ms slide-in and fade used by render.
         */
        private long initTime;
        /**
         * Keeps the rule request and the initial JEI hiding to one per screen instance when
         * m_7856_ runs more than once on the same instance.
         */
        private boolean rulesRequested = false;
        /**
         * While true, render dims the screen and draws the settings panel, m_6375_ consumes every
         * click, and keyCode 256 closes it.
         */
        private boolean showSettingsPanel = false;
        /**
         * When true, the left, right, hotbar and crafting panels are hidden and
         * updateSlotPositions moves the crafting slots to the centre of the window.
         */
        private boolean showJeiOverlay = false;

        /**
         * Toggled from the General tab; while on, a press on a movable area sets draggingArea
         * instead of acting on items, and render tints each area.
         */
        private boolean isEditMode = false;
        /**
         * One of "LEFT", "RIGHT", "HOTBAR", "MODEL", "CRAFT", "CRAFTTABLE" or "EFFECTS" from
         * getHoveredDraggingArea, or null; m_7979_ moves the matching cfg offsets and m_6348_
         * clears it and saves.
         */
        private String draggingArea = null;
        // Ambient dust particles in panel layout background
        private final List<AmbientParticle> ambientParticles = new ArrayList<>();
        /**
         * Shared by particle creation in m_7856_ and particle respawn in render.
         */
        private final Random random = new Random();

        // Carried item drag smoothing and tilt
        private float draggedX = -1f;
        /**
         * -1 marks that no carried item was drawn last frame; render then snaps the smoothed
         * position to the cursor instead of easing from a stale point.
         */
        private float draggedY = -1f;

        private float lastMouseX = -1f;
        /**
         * Rotation passed for the carried item, eased each frame toward -1.8 times the horizontal
         * mouse movement and reset to 0 when nothing is carried.
         */
        private float tiltAngle = 0f;
        // Crafting result animation watchers
        private ItemStack lastCraftOutput = ItemStack.f_41583_;
        /**
         * Set to the scaled clock when the crafting output becomes a new item or grows;
         * lastCraftOutput holds the copy compared on the next frame.
         */
        private long craftAnimationStart = 0L;

        // Hover start times for tooltips
        private long hoverStartTime = 0L;
        /**
         * Each hover start time is reset to the scaled clock when the hovered slot, curio index or
         * ground item differs from the previous frame.
         */
        private long hoverCurioStartTime = 0L;
        private ItemEntity lastHoveredGroundItem = null;
        private long hoverGroundStartTime = 0L;

        /**
         * Set in the effects pass of render; its tooltip is shown only when no slot, curio or
         * ground item tooltip takes priority.
         */
        private MobEffectInstance hoveredEffect = null;

        /**
         * Read by onTooltipColor; at 1.0 the tooltip background alpha is 240 and the border alpha
         * 255.
         */
        public float currentTooltipAlpha = 1.0f;

        // Container vertical scroll dynamics for items stored inside a container menu
        private double containerScrollOffset = 0.0;
        /**
         * containerScrollTarget is where wheel turns, track clicks and thumb drags aim, and render
         * moves containerScrollOffset 35% of the remaining way each frame. Example from 0 toward
         * 100: 35, then 57.75, then about 72.5.
         */
        private double containerScrollTarget = 0.0;
        /**
         * Pixel distance the container rows can scroll, 0 when every row fits. m_6050_ and render
         * both recompute it, and m_7979_ only drags the thumb while it is above 0.
         */
        private double containerMaxScroll = 0.0;
        private boolean draggingScrollbar = false;
        /**
         * Written when the thumb is pressed in m_6375_; m_7979_ recomputes the track from cfg
         * rather than reading these.
         */
        private int scrollbarThumbY = 0;
        private int scrollbarThumbH = 0;
        private int scrollbarX = 0, scrollbarY = 0, scrollbarH = 0;

        // ТАБЫ ПАНЕЛИ
        private int activeTab = 0; // 0 = Main, 1 = Colors, 2 = Scaling
        /**
         * Index 0 to 6 into getColorOfElement; the picker edits the colour stored at this index.
         */
        private int activeColorElementIndex = 0; 
        /**
         * Picker state in 0 to 1: hue, saturation and value from selectColorElement or from drags,
         * and alpha as the fraction of 255 for the top byte.
         */
        private float pickerHue = 0f, pickerSat = 1f, pickerVal = 1f, pickerAlpha = 1f;
        /**
         * Drag flags for the Style and Scale tab controls. Only the press handler sets one,
         * m_7979_ applies whichever is set, and m_6348_ clears them all on release.
         */
        private boolean draggingPicker = false;
        private boolean draggingHueSlider = false;
        private boolean draggingAlphaSlider = false;
        private boolean draggingSlotSize = false;
        private boolean draggingSlotPadding = false;
        private boolean draggingGlobalScale = false;
        private boolean draggingLeftScale = false;
        private boolean draggingRightScale = false;
        private boolean draggingHotbarScale = false;
        private boolean draggingCraftScale = false;
        private boolean draggingEffectsScale = false;
        private boolean draggingCraftTableScale = false;
        private boolean draggingModelScale = false;

        /**
         * Placeholder textures for the fake armor row in container menus, used in HEAD, CHEST,
         * LEGS, FEET, OFFHAND order to match UnequipArmorPacket's type values.
         */
        private static final ResourceLocation EMPTY_ARMOR_HELMET = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_helmet.png");
        private static final ResourceLocation EMPTY_ARMOR_CHESTPLATE = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_chestplate.png");
        private static final ResourceLocation EMPTY_ARMOR_LEGGINGS = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_leggings.png");
        private static final ResourceLocation EMPTY_ARMOR_BOOT = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_boots.png");
        private static final ResourceLocation EMPTY_OFFHAND = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_shield.png");
        /**
         * Drawn by renderSettingsCog; its 16-pixel box at 5,5, both scaled, is repeated in m_6375_
         * and m_7467_.
         */
        private static final ResourceLocation SETTINGS_ICON = new ResourceLocation("invnaut", "textures/settings_icon.png");

        /**
         * One background dust square. render moves it upward by its speed each frame and respawns
         * it at the bottom with a new x once it passes the top.
         */
        private static class AmbientParticle {
            float x, y;
            float speed;
            float alpha;
            float size;

            AmbientParticle(float x, float y, float speed, float size) {
                this.x = x;
                this.y = y;
                this.speed = speed;
                // Opacity between 0.10 and 0.50, later multiplied by maxAlpha and the opening
                // ease.
                this.alpha = 0.10f + new java.util.Random().nextFloat() * 0.40f;
                this.size = size;
            }
        }

        /**
         * The player's m_150109_ goes to the superclass as the inventory, while the menu is the
         * one taken over from the replaced screen.
         */
        public MyCustomScreen(AbstractContainerMenu menu, Player player, Component title) {
            super(menu, player.m_150109_(), title);
            this.initTime = System.currentTimeMillis();
        }

        /**
         * Runs the superclass setup first, then the one-time rule request, then rebuilds the
         * particles. Forty particles are spread over f_96543_ by f_96544_ with speed 0.2 to 1.0
         * and size 1 to 3; clearing first keeps repeated calls from piling up particles.
         */
        @Override
        protected void m_7856_() {
            super.m_7856_();

            if (!rulesRequested) {
                rulesRequested = true;
                // The reply arrives later, so the first frames use whatever the client flags held
                // before.
                CHANNEL.sendToServer(new RequestRuleSyncPacket());

                if (!this.showJeiOverlay) {
                    setJeiOverlayVisible(false);
                }
            }

            this.ambientParticles.clear();
            if (cfg.enableParticles) {
                for (int i = 0; i < 40; i++) {
                    this.ambientParticles.add(new AmbientParticle(random.nextFloat() * this.f_96543_, random.nextFloat() * this.f_96544_, 0.2f + random.nextFloat() * 0.8f, 1.0f + random.nextFloat() * 2.0f));
                }
            }
        }

        /**
         * Shows the JEI overlay on close whatever its state was before the screen opened, undoing
         * the hiding done at open and by the JEI button.
         */
        @Override
        public void m_7861_() {
            super.m_7861_();
            setJeiOverlayVisible(true);
        }

        /**
         * The result follows enableWalk; onClientTick, which drives movement while this screen is
         * open, reads the same flag.
         */
        @Override
        public boolean m_7043_() {
            return !cfg.enableWalk;
        }
        /**
         * Left empty because all background and panel drawing happens in m_88315_.
         */
        @Override
        protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {}

        /**
         * keyCode 256 closes the settings panel when it is open and is consumed; with the panel
         * closed the key goes to the superclass.
         */
        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            if (showSettingsPanel && keyCode == 256) {
                showSettingsPanel = false;
                return true;
            }
            return super.m_7933_(keyCode, scanCode, modifiers);
        }

        /**
         * Reports inside for any point while settings are open, for any area
         * getHoveredDraggingArea names even outside edit mode, and for the cog and JEI button;
         * every other point counts as outside. The cog and JEI boxes repeat the geometry of
         * renderSettingsCog and must change with it.
         */
        protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) { // Клики по кастомным зонам и кнопкам не считаются кликами вне окна
            if (showSettingsPanel) return false; // При открытой панели настроек клик не считается внешним
            String area = getHoveredDraggingArea(mouseX, mouseY);
            if (area != null) return false;

            float scale = getScaleFactor();
            int settingsX = (int)(5 * scale);
            int settingsY = (int)(5 * scale);
            int settingsSize = (int)(16 * scale);
            if (mouseX >= settingsX && mouseX < settingsX + settingsSize && mouseY >= settingsY && mouseY < settingsY + settingsSize) return false;

            boolean hasJEI = ModList.get().isLoaded("jei");
            if (hasJEI) {
                int jeiBtnW = (int)(28 * scale);
                int jeiBtnX = settingsX + settingsSize + (int)(4 * scale);
                if (mouseX >= jeiBtnX && mouseX < jeiBtnX + jeiBtnW && mouseY >= settingsY && mouseY < settingsY + settingsSize) return false;
            }
            return true;
        }

        @Override
        protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) { // Переопределяет проверку наведения курсора на слот, корректируя хитбоксы для уменьшенных слотов
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                return super.m_6774_(x, y, width, height, mouseX, mouseY);
            }

            float scale = getScaleFactor();

            // Only 16 by 16 queries are remapped: the slot whose f_40220_ and f_40221_ equal x and
            // y is found, and its scaled size replaces 16. Example: slotSize 32 at scale 1 with
            // rightScale 1.5 gives a 48-pixel box. With no exact position match the superclass
            // test runs, and players for which m_7500_ is true skip this entirely.
            if (width == 16 && height == 16) {
                for (Slot slot : this.f_97732_.f_38839_) {
                    if (slot.f_40220_ == x && slot.f_40221_ == y) {
                        int size = getSlotSizeForSlot(slot, scale);
                        return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
                    }
                }
            }
            return super.m_6774_(x, y, width, height, mouseX, mouseY);
        }

        /**
         * The floor keeps a config value near or below zero from collapsing every computed size.
         */
        private float getScaleFactor() {
            return Math.max(0.2f, cfg.globalScale);
        }

        /**
         * The duration is divided by 20 and shown as m:ss; example 3725 gives 186, which prints as
         * 3:06. A duration of 0 or less shows only the name.
         */
        private void renderEffectTooltip(GuiGraphics g, MobEffectInstance effect, int x, int y, float scale) { // рендерит всплывающую подсказку для бафа (эффекта)
            if (effect == null) return;
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(effect.m_19544_().m_19482_());

            int duration = effect.m_19557_();
            if (duration > 0) {
                int seconds = duration / 20;
                int minutes = seconds / 60;
                seconds %= 60;

                String durStr = String.format("%d:%02d", minutes, seconds);
                tooltip.add(Component.m_237113_(durStr));
            }
            g.m_280666_(this.f_96547_, tooltip, x, y);
        }

        /**
         * Only draws; the matching click test lives in m_6375_. Text is drawn at 0.75 of the scale
         * and centred with the scaled font width.
         */
        private void renderMenuButton(GuiGraphics g, int x, int y, int width, int height, String text, int mouseX, int mouseY) { // отрисовывает кнопку меню в настройках 
            boolean hovered = (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height);
            int bgColor = hovered ? 0x2AFFFFFF : 0x14FFFFFF;
            int borderClr = hovered ? getGlowColor1() : 0xFF2A2A2E;

            g.m_280509_(x, y, x + width, y + height, bgColor);
            g.m_280637_(x, y, width, height, borderClr);

            float scale = getScaleFactor();
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x + (width - this.f_96547_.m_92895_(text) * 0.75f * scale) / 2f, y + (height - 8 * 0.75f * scale) / 2f, 0);
            g.m_280168_().m_85841_(0.75f * scale, 0.75f * scale, 1.0f);
            g.m_280056_(this.f_96547_, text, 0, 0, 0xFFFFFFFF, false);
            g.m_280168_().m_85849_();
        }

        /**
         * The handle maps currentVal linearly from min..max onto the track. Example: 1.0 in
         * 0.5..1.5 on a 260-pixel track lands 130 pixels in; the label shows the value with two
         * decimals.
         */
        private void renderScaleSlider(GuiGraphics g, int x, int y, int width, String label, float currentVal, float min, float max, float scale) { // Рисует ползунок масштабирования в настройках
            g.m_280056_(this.f_96547_, label + String.format("%.2fx", currentVal), x, y - (int)(6*scale), 0xFFAAAAAA, false);
            g.m_280509_(x, y, x + width, y + (int)(2*scale), 0xFF2A2A2E);
            int handleX = x + (int)(((currentVal - min) / (max - min)) * width);
            g.m_280509_(handleX - (int)(2*scale), y - (int)(3*scale), handleX + (int)(2*scale), y + (int)(5*scale), getGlowColor1());
        }

        /**
         * Reads the selected language code on each call; any code starting with "ru" selects
         * Russian labels, and a failure falls back to English.
         */
        private boolean isRu() {
            try {
                String lang = Minecraft.m_91087_().m_91102_().m_264236_();
                return lang != null && lang.toLowerCase().startsWith("ru");
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Unchecked cast of the superclass field; a missing field or read failure yields an empty
         * set, which turns off the split preview in render.
         */
        private Set<Slot> getQuickCraftSlots() {
            try { if (quickCraftSlotsField != null) return (Set<Slot>) quickCraftSlotsField.get(this); } catch (Exception ignored) {}
            return Collections.emptySet();
        }
        /**
         * With the field unresolved this returns false, so render treats the screen as never
         * splitting.
         */
        private boolean getIsSplitting() {
            try {
                if (isSplittingField == null) {
                    return false;
                }
                return isSplittingField.getBoolean(this); // получаем значение boolean
            } catch (Exception e) {
                return false;
            }
        }

        // Безопасное получение типа рисования (заменяет this.quickCraftingType)
        private int getQuickCraftingType() {
            try {
                if (quickCraftingTypeField == null) {
                    return 0; // если не нашли поле возвращаем 0
                }
                return quickCraftingTypeField.getInt(this); // получаем значение int
            } catch (Exception e) {
                return 0; // на всякий случай (ошибка) возвращаем 0
            }
        }

        /**
         * Example: slotSize 32, scale 0.75 and hotbarScale 1.5 give (int)(32 * 0.75 * 1.5) = 36
         * pixels.
         */
        private int getSlotSizeForSlot(Slot slot, float baseScale) { // Рассчитывает реальный размер слота в пикселях, учитывая глобальный масштаб и масштаб отдельного блока
            float slotScale = getSlotScaleForSlot(slot);
            return (int)(cfg.slotSize * baseScale * slotScale);
        }

        /**
         * For other menus the last 36 slots count as player slots: relative ids 27 to 35 take
         * hotbarScale and the rest rightScale. Container slots take craftTableScale on crafting
         * menus and leftScale otherwise, and a null slot gets 1.0.
         */
        private float getSlotScaleForSlot(Slot slot) { // Определяет масштаб для конкретного слота в зависимости от того, к какой группе (крафт, левая панель, правая панель, хотбар) он относится
            if (slot == null) return 1.0f;
            int id = slot.f_40219_;

            if (this.f_97732_ instanceof InventoryMenu) {
                // Хотбар
                if (id >= 36 && id <= 44) return cfg.hotbarScale;
                // Броня и левая рука
                if ((id >= 5 && id <= 8) || id == 45) return cfg.rightScale;
                // Крафт
                if (id >= 1 && id <= 4) return cfg.craftScale;
                if (id == 0) return cfg.craftScale;
                // Основной инвентарь
                if (id >= 9 && id <= 35) return cfg.rightScale;
                return 1.0f;
            }

            // Example: a 63-slot menu has 27 container slots, so slot 54 has relative id 27 and
            // takes hotbarScale.
            int containerSlots = this.f_97732_.f_38839_.size() - 36;
            if (id >= containerSlots) {
                int relId = id - containerSlots;
                if (relId >= 27 && relId <= 35) return cfg.hotbarScale;
                return cfg.rightScale;
            }

            String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
            // The test relies on the menu's simple class name, so a subclass under another name
            // falls through to leftScale.
            boolean isCraftingTable = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");
            if (isCraftingTable) return cfg.craftTableScale;

            return cfg.leftScale;
        }

        /**
         * Derives customHex2 by lowering red by 50 and raising green by 30 and blue by 50, each
         * clamped. Example: "237387" gives red 35 to 0, green 115 to 145 and blue 135 to 185,
         * written as "0091B9". An empty customHex1 uses "FF5500" as the base, and unparsable text
         * sets "FF0055".
         */
        private void updateCustomHexColorGradient() { // Генерирует второй цвет для кастомного режима
            try {
                int color = (int)Long.parseLong(cfg.customHex1.isEmpty() ? "FF5500" : cfg.customHex1, 16);
                int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF; // Сдвигаем и маскируем биты, разбивая HEX на красный, зеленый и синий
                r = Math.max(0, r - 50); g = Math.min(255, g + 30); b = Math.min(255, b + 50); // сдвигаем цвета
                cfg.customHex2 = String.format("%02X%02X%02X", r, g, b); // Превращаем результат обратно в шестнадцатеричный код
            } catch (Exception e) {
                cfg.customHex2 = "FF0055";
            }
        }

        /**
         * Same global index walk as getCurioStack; returns null for an index past the total or for
         * a slot type without an icon.
         */
        private ResourceLocation getCurioIcon(List<CurioSlotWrapper> handlers, int globalIndex) { // Находит иконку для данного глобального индекса слота куриоса
            int currentIdx = globalIndex;
            for (CurioSlotWrapper h : handlers) {
                if (currentIdx < h.itemHandler.getSlots()) return h.customRegistryIcon;
                currentIdx -= h.itemHandler.getSlots();
            }
            return null;
        }

        /**
         * Index 0 and any unknown index read panelBgColor; setColorOfElement has matching cases 0
         * to 6.
         */
        private int getColorOfElement(int index) {
            return switch (index) {
                case 1 -> cfg.headerBgColor;
                case 2 -> cfg.outlineColor;
                case 3 -> cfg.glowColor1;
                case 4 -> cfg.glowColor2;
                case 5 -> cfg.slotBgColor;
                case 6 -> cfg.slotOutlineColor;
                default -> cfg.panelBgColor;
            };
        }

        /**
         * An unknown index changes nothing but still triggers a save, and the save runs on every
         * drag event from the Style tab.
         */
        private void setColorOfElement(int index, int val) {
            switch (index) {
                case 0 -> cfg.panelBgColor = val;
                case 1 -> cfg.headerBgColor = val;
                case 2 -> cfg.outlineColor = val;
                case 3 -> cfg.glowColor1 = val;
                case 4 -> cfg.glowColor2 = val;
                case 5 -> cfg.slotBgColor = val;
                case 6 -> cfg.slotOutlineColor = val;
            }
            Inventory.saveConfig();
        }

        /**
         * Labels in the same 0 to 6 order as getColorOfElement, listed in the Style tab.
         */
        private String getElementName(int index, boolean isRu) {
            return switch (index) {
                case 1 -> isRu ? "Фон шапки" : "Header Bg";
                case 2 -> isRu ? "Обводка" : "Outline Color";
                case 3 -> isRu ? "Градиент 1" : "Glow Start";
                case 4 -> isRu ? "Градиент 2" : "Glow End";
                case 5 -> isRu ? "Фон слотов" : "Slot Background";
                case 6 -> isRu ? "Обводка слотов" : "Slot Border";
                default -> isRu ? "Фон панелей" : "Panel Background";
            };
        }

        /**
         * Returns hue, saturation and brightness in 0 to 1. Hue is the sector position divided by
         * 6; the +6 keeps red-dominant hues with blue above green positive. Example: (0, 255, 255)
         * has green as max, giving (1 - 0) / 1 + 2 = 3 and then 3 / 6 = 0.5; (255, 0, 0) gives 0,
         * 1, 1.
         */
        private static float[] rgbToHsb(int r, int g, int b) {
            float[] hsb = new float[3];
            float rf = r / 255f, gf = g / 255f, bf = b / 255f;
            float max = Math.max(rf, Math.max(gf, bf)), min = Math.min(rf, Math.min(gf, bf)), delta = max - min;
            hsb[2] = max;
            hsb[1] = max == 0 ? 0 : delta / max;
            if (delta == 0) hsb[0] = 0;
            else {
                if (rf == max) hsb[0] = (gf - bf) / delta + (gf < bf ? 6 : 0);
                else if (gf == max) hsb[0] = (bf - rf) / delta + 2;
                else hsb[0] = (rf - gf) / delta + 4;
                hsb[0] /= 6;
            }
            return hsb;
        }

        /**
         * Hue is expected in [0, 1]; 1 gives the same colour as 0. The result has no alpha bits,
         * so callers must add alpha. Hue 0.5 at full saturation and value gives 0x00FFFF.
         */
        public static int hsvToRgb(float hue, float saturation, float value) {
            // Sector h is 0 to 5 for a hue below 1, and a hue of exactly 1 gives 6, which shares
            // case 0. f is the position inside the sector and p, q, t are the partial channel
            // levels. Example: hue 0.25 at full saturation and value gives h 1 and f 0.5, so r = q
            // = 0.5, g = 1, b = 0, which becomes 0x7FFF00.
            int h = (int)(hue * 6);
            float f = hue * 6 - h;
            float p = value * (1 - saturation);
            float q = value * (1 - f * saturation);
            float t = value * (1 - (1 - f) * saturation);

            float r = 0f;
            float g = 0f;
            float b = 0f;

            switch (h) {
                case 0: case 6: r = value; g = t; b = p; break;
                case 1: r = q; g = value; b = p; break;
                case 2: r = p; g = value; b = t; break;
                case 3: r = p; g = q; b = value; break;
                case 4: r = t; g = p; b = value; break;
                case 5: r = value; g = p; b = q; break;
            }

            // Each channel is truncated and kept in 0..255; a hue large enough to give an h past 6
            // matches no case, so all channels stay 0 and the result is black.
            int ri = Math.max(0, Math.min(255, (int)(r * 255)));
            int gi = Math.max(0, Math.min(255, (int)(g * 255)));
            int bi = Math.max(0, Math.min(255, (int)(b * 255)));

            return (ri << 16) | (gi << 8) | bi;
        }

        /**
         * Loads the picker from the stored colour: the alpha byte becomes pickerAlpha and the RGB
         * bytes go through rgbToHsb. Example: 0xF00A0A0E gives alpha 240 / 255, about 0.94.
         */
        private void selectColorElement(int index) { // Вызывается при выборе элемента интерфейса в настройках цвета
            this.activeColorElementIndex = index;
            int color = getColorOfElement(index);
            int a = (color >> 24) & 0xFF;
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            float[] hsb = rgbToHsb(r, g, b);
            this.pickerHue = hsb[0];
            this.pickerSat = hsb[1];
            this.pickerVal = hsb[2];
            this.pickerAlpha = a / 255f;
        }

        /**
         * Only the alpha byte changes. Example: 0xF00A0A0E at progress 0.5 turns alpha 240 into
         * 120 and gives 0x780A0A0E.
         */
        private int getAnimatedColor(int colorVal, float easeProgress) { // Масштабирует прозрачность цвета по прогрессу анимации
            int alpha = (colorVal >> 24) & 0xFF;
            int animatedAlpha = (int)(alpha * easeProgress);
            return (animatedAlpha << 24) | (colorVal & 0x00FFFFFF);
        }

        /**
         * Rebuilds each movable rectangle from cfg without the opening offset, so it matches the
         * settled layout. Tests run in order MODEL, CRAFT, CRAFTTABLE, EFFECTS, HOTBAR, LEFT,
         * RIGHT and the first hit wins where rectangles overlap; the bounds are strict, so edge
         * pixels match nothing. Edit-mode grabbing, the edit overlay and m_7467_ all use it.
         */
        private String getHoveredDraggingArea(double mouseX, double mouseY) { // проверка наведения курсора для зоны перетаскивания
            float scale = getScaleFactor();
            int headerHeight = (int)(22 * scale);
            int currentLeftCols = 5;

            String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
            boolean isCorpseMenu = menuClass.contains("corpse");

            // Container menus with more than 9 own slots, and any menu whose class name contains
            // "corpse", switch the left grid to 9 columns.
            if (!(this.f_97732_ instanceof InventoryMenu) && (this.f_97732_.f_38839_.size() - 36 > 9 || isCorpseMenu)) {
                currentLeftCols = 9;
            }

            int lSlotSize = (int)(cfg.slotSize * scale * cfg.leftScale);
            int lSlotPad = (int)(cfg.slotPadding * scale * cfg.leftScale);
            int leftGridWidth = currentLeftCols * lSlotSize + (currentLeftCols - 1) * lSlotPad;
            int leftPanelWidth = leftGridWidth + (int)(16 * scale * cfg.leftScale);

            int leftRows = 0;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                int containerSlots = this.f_97732_.f_38839_.size() - 36;
                if (isCorpseMenu) {
                    // Corpse layouts use a first row of 5, then rows of 9. Example: 14 container
                    // slots give 1 + ceil(9 / 9) = 2 rows, and 50 give 5 + ceil(9 / 9) = 6.
                    if (containerSlots <= 5) leftRows = 1;
                    else if (containerSlots <= 41) leftRows = 1 + (int) Math.ceil((containerSlots - 5) / 9.0);
                    else leftRows = 5 + (int) Math.ceil((containerSlots - 41) / 9.0);
                } else if (menuClass.equals("dispensermenu") || menuClass.equals("droppermenu")) {
                    leftRows = 3;
                } else {
                    if (containerSlots > 0) leftRows = (int) Math.ceil((double)containerSlots / currentLeftCols);
                }
            } else {
                // For the inventory menu the rows come from the ground items found during the last
                // frame.
                leftRows = (int) Math.ceil((double)localGroundItems.size() / currentLeftCols);
            }

            // Example at scale 1 with leftScale 1, slotSize 32 and padding 4: two rows give 22 +
            // 16 + 64 + 4 = 106 pixels, and zero rows shrink the panel to the header plus 8, that
            // is 30.
            int leftPanelHeight = (int)(headerHeight * cfg.leftScale) + (int)(16 * scale * cfg.leftScale);
            if (leftRows > 0) leftPanelHeight += leftRows * lSlotSize + (leftRows - 1) * lSlotPad;
            else leftPanelHeight = (int)(headerHeight * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);

            int leftPanelX = (int)(cfg.leftX * scale);
            int leftPanelY = (int)(cfg.leftY * scale);

            int rSlotSize = (int)(32 * scale * cfg.rightScale);
            int rSlotPad = (int)(4 * scale * cfg.rightScale);
            int rightGridWidth = 5 * rSlotSize + 4 * rSlotPad;
            int rightPanelWidth = rightGridWidth + (int)(16 * scale * cfg.rightScale);
            int rightPanelHeight = (int)(480 * scale * cfg.rightScale);

            // The right panel's x is measured back from the screen's right edge, so a larger
            // rightX moves it left.
            int rightPanelX = this.f_96543_ - (int)(cfg.rightX * scale) - rightPanelWidth;
            int rightPanelY = (int)(cfg.rightY * scale);

            int hSlotSize = (int)(32 * scale * cfg.hotbarScale);
            int hSlotPad = (int)(4 * scale * cfg.hotbarScale);
            int hotbarSlotsWidth = 9 * hSlotSize + 8 * hSlotPad;
            int hotbarWidth = hotbarSlotsWidth + (int)(12 * scale * cfg.hotbarScale);
            // The hotbar is centred on the screen and then shifted by hotbarX, and its y counts up
            // from the bottom edge.
            int hotbarX = this.f_96543_ / 2 - hotbarWidth / 2 + (int)(cfg.hotbarX * scale);
            int hotbarY = this.f_96544_ - (int)(cfg.hotbarY * scale);
            int hotbarHeight = hSlotSize + (int)(12 * scale * cfg.hotbarScale);

            int modelX = this.f_96543_ / 2 + (int)(cfg.modelXOffset * scale);
            int modelY = this.f_96544_ / 2 + (int)(cfg.modelYOffset * scale);

            int stepEdit = (int)(36 * scale);
            int craftBoxWEdit = (int)((4 * stepEdit + (int)(16*scale)) * cfg.craftScale);
            int craftBoxHEdit = (int)((2 * stepEdit + headerHeight + (int)(14*scale)) * cfg.craftScale);
            int craftBoxXEdit = (int)(cfg.craftX * scale);
            int craftBoxYEdit = (int)(cfg.craftY * scale);

            int effX = (int)(cfg.effectsX * scale);
            int effY = (int)(cfg.effectsY * scale);
            int effW = (int)(32 * scale * cfg.effectsScale);
            // The effects box grows 30 scaled pixels per active effect and keeps the height of one
            // when no effect is active.
            int activeCount = this.f_96541_.f_91074_ != null ? this.f_96541_.f_91074_.m_21220_().size() : 0;
            int effH = (int)(Math.max(1, activeCount) * 30 * scale * cfg.effectsScale);

            // The model box is a fixed 100 by 165 pixels around the model anchor and does not
            // follow the scale.
            if (mouseX > modelX - 50 && mouseX < modelX + 50 && mouseY > modelY - 145 && mouseY < modelY + 20) return "MODEL";
            if (mouseX > craftBoxXEdit && mouseX < craftBoxXEdit + craftBoxWEdit && mouseY > craftBoxYEdit && mouseY < craftBoxYEdit + craftBoxHEdit) return "CRAFT";
            boolean isCraftingScreen = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");
            if (isCraftingScreen) {
                int ctSlotSize = (int)(cfg.slotSize * scale * cfg.craftTableScale);
                int ctSlotPad = (int)(cfg.slotPadding * scale * cfg.craftTableScale);
                int ctPanelX = (int)(cfg.craftTableX * scale);
                int ctPanelY = (int)(cfg.craftTableY * scale);
                int ctPanelW = 5 * ctSlotSize + 4 * ctSlotPad + (int)(16*scale * cfg.craftTableScale);
                int ctPanelH = 3 * ctSlotSize + 2 * ctSlotPad + (int)(22*scale * cfg.craftTableScale) + (int)(16*scale * cfg.craftTableScale);
                if (mouseX > ctPanelX && mouseX < ctPanelX + ctPanelW && mouseY > ctPanelY && mouseY < ctPanelY + ctPanelH) return "CRAFTTABLE";
            }

            if (mouseX > effX && mouseX < effX + effW && mouseY > effY && mouseY < effY + effH) return "EFFECTS";

            if (mouseX > hotbarX && mouseX < hotbarX + hotbarWidth && mouseY > hotbarY && mouseY < hotbarY + hotbarHeight) return "HOTBAR";
            if (mouseX > leftPanelX && mouseX < leftPanelX + leftPanelWidth && mouseY > leftPanelY && mouseY < leftPanelY + leftPanelHeight) return "LEFT";
            if (mouseX > rightPanelX && mouseX < rightPanelX + rightPanelWidth && mouseY > rightPanelY && mouseY < rightPanelY + rightPanelHeight) return "RIGHT";

            return null;
        }

        /**
         * Ending a panel drag saves once and consumes the release before the superclass sees it;
         * otherwise every slider and scrollbar drag flag is cleared and the release goes on to the
         * superclass.
         */
        @Override
        public boolean m_6348_(double mX, double mY, int button) {
            if (isEditMode && draggingArea != null) { draggingArea = null; saveConfig(); return true; }
            draggingPicker = false; draggingHueSlider = false; draggingAlphaSlider = false;
            draggingSlotSize = false; draggingSlotPadding = false;
            draggingGlobalScale = false; draggingLeftScale = false; draggingRightScale = false; draggingHotbarScale = false; draggingCraftScale = false; draggingEffectsScale = false; draggingCraftTableScale = false; draggingModelScale = false;
            draggingScrollbar = false;
            return super.m_6348_(mX, mY, button);
        }

        /**
         * Wheel events over the open settings panel are swallowed. Over the left panel of a
         * container menu with overflowing rows, the target moves by sY row steps; at default sizes
         * the step is 36, so sY of 1 lowers containerScrollTarget by 36 before it is clamped to
         * 0..containerMaxScroll.
         */
        @Override
        public boolean m_6050_(double mX, double mY, double sY) {
            float scale = getScaleFactor();
            if (showSettingsPanel) {
                int w = (activeTab == 1 || activeTab == 2) ? (int)(280 * scale) : (int)(220 * scale);
                int h = (int)((activeTab == 0 ? 315 : 265) * scale);
                int x = (this.f_96543_ - w) / 2;
                int y = (this.f_96544_ - h) / 2;
                if (mX >= x && mX < x + w && mY >= y && mY < y + h) return true;
            }
            int headerH = (int)(22 * scale);
            int leftCols = 5;
            String menuClass = f_97732_.getClass().getSimpleName().toLowerCase();
            boolean isCorpse = menuClass.contains("corpse");
            if (!(f_97732_ instanceof InventoryMenu) && (f_97732_.f_38839_.size() - 36 > 9 || isCorpse)) leftCols = 9;
            int lSlotSize = (int)(cfg.slotSize * scale * cfg.leftScale);
            int lSlotPad = (int)(cfg.slotPadding * scale * cfg.leftScale);
            int lStep = lSlotSize + lSlotPad;
            int leftGridWidth = (leftCols * lSlotSize) + ((leftCols - 1) * lSlotPad);
            int leftPanelWidth = leftGridWidth + (int)(16 * scale * cfg.leftScale);
            int leftRows = 0;
            if (!(f_97732_ instanceof InventoryMenu)) {
                int containerSlots = f_97732_.f_38839_.size() - 36;
                if (isCorpse) {
                    // Corpse layouts start with a short row of five slots, then rows of nine
                    if (containerSlots <= 5) leftRows = 1;
                    else if (containerSlots <= 41) leftRows = 1 + (containerSlots - 5 + 8) / 9;
                    else leftRows = 5 + (containerSlots - 41 + 8) / 9;
                } else if (containerSlots > 0) {
                    leftRows = (containerSlots + leftCols - 1) / leftCols;
                }
            } else {
                leftRows = (localGroundItems.size() + leftCols - 1) / leftCols;
            }
            int leftPanelHeight = (int)(headerH * cfg.leftScale) + (int)(16 * scale * cfg.leftScale);
            if (leftRows > 0) leftPanelHeight += (leftRows * lSlotSize) + ((leftRows - 1) * lSlotPad);
            else leftPanelHeight = (int)(headerH * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
            int leftPanelX = (int)(cfg.leftX * scale);
            int leftPanelY = (int)(cfg.leftY * scale);
            
            if (mX >= leftPanelX && mX < leftPanelX + leftPanelWidth && mY >= leftPanelY && mY < leftPanelY + leftPanelHeight && !(f_97732_ instanceof InventoryMenu)) {
                int containerSlots = f_97732_.f_38839_.size() - 36;
                if (containerSlots > 0) {
                    // Example: 6 rows of 32 with padding 4 make 212 content pixels; 212 / 36 gives
                    // 5, so totalRows 6 exceeds it and containerMaxScroll becomes 36.
                    int maxVisibleRows = Math.max(1, (leftPanelHeight - (int)(headerH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale)) / lStep);
                    int totalRows = (containerSlots + leftCols - 1) / leftCols;
                    if (totalRows > maxVisibleRows) {
                        containerMaxScroll = (totalRows - maxVisibleRows) * lStep;
                        containerScrollTarget = Math.max(0, Math.min(containerMaxScroll, containerScrollTarget - (sY * lStep)));
                        return true;
                    }
                }
            }
            // Any other wheel turn goes on to the base screen.
            return super.m_6050_(mX, mY, sY);
        }

        /**
         * Tries, in order, a scrollbar thumb drag, an edit-mode panel drag, then the Style and
         * Scale tab controls, each consuming the event; anything else goes to the superclass.
         */
        @Override
        public boolean m_7979_(double mX, double mY, int button, double dX, double dY) {
            float scale = getScaleFactor();
            
            // Thumb dragging needs containerMaxScroll above zero, which m_6050_ sets when
            // rows overflow.
            if (draggingScrollbar && containerMaxScroll > 0) {
                int headerH = (int)(22 * scale);
                int leftCols = 5;
                String menuClass = f_97732_.getClass().getSimpleName().toLowerCase();
                boolean isCorpse = menuClass.contains("corpse");
                if (!(f_97732_ instanceof InventoryMenu) && (f_97732_.f_38839_.size() - 36 > 9 || isCorpse)) leftCols = 9;
                int lSlotSize = (int)(cfg.slotSize * scale * cfg.leftScale);
                int lSlotPad = (int)(cfg.slotPadding * scale * cfg.leftScale);
                int lStep = lSlotSize + lSlotPad;
                int leftRows = 0;
                if (!(f_97732_ instanceof InventoryMenu)) {
                    int containerSlots = f_97732_.f_38839_.size() - 36;
                    if (isCorpse) {
                        if (containerSlots <= 5) leftRows = 1;
                        else if (containerSlots <= 41) leftRows = 1 + (containerSlots - 5 + 8) / 9;
                        else leftRows = 5 + (containerSlots - 41 + 8) / 9;
                    } else if (containerSlots > 0) {
                        leftRows = (containerSlots + leftCols - 1) / leftCols;
                    }
                }
                int leftPanelHeight = (int)(headerH * cfg.leftScale) + (int)(16 * scale * cfg.leftScale);
                if (leftRows > 0) leftPanelHeight += (leftRows * lSlotSize) + ((leftRows - 1) * lSlotPad);
                int leftPanelY = (int)(cfg.leftY * scale);
                int sbY = leftPanelY + (int)(headerH * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
                int sbH = leftPanelHeight - (int)(headerH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale);
                int maxVisibleRows = Math.max(1, (leftPanelHeight - (int)(headerH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale)) / lStep);
                int totalRows = (f_97732_.f_38839_.size() - 36 + leftCols - 1) / leftCols;
                float thumbFillRatio = (float)maxVisibleRows / totalRows;
                int thumbH = Math.max((int)(sbH * thumbFillRatio), (int)(20 * scale * cfg.leftScale));
                // The thumb follows the pointer across the free track length, sbH minus thumbH.
                // Example: sbH 212 and thumbH 176 leave 36, so a pointer 18 below sbY gives 0.5
                // and, with containerMaxScroll 36, a target of 18.
                float pos = (float)(mY - sbY) / (sbH - thumbH);
                pos = Math.max(0, Math.min(1.0f, pos));
                containerScrollTarget = pos * containerMaxScroll;
                containerScrollTarget = Math.max(0, Math.min(containerMaxScroll, containerScrollTarget));
                return true;
            }
            
            if (isEditMode && draggingArea != null) {
                // Dividing by the scale keeps offsets in unscaled units, matching the multiply by
                // the scale when panels are placed, as with leftPanelX.
                float factor = 1.0f / getScaleFactor();
                // RIGHT subtracts dX because rightX is a gap from the right edge, and HOTBAR
                // subtracts dY because hotbarY is a distance from the bottom.
                if (draggingArea.equals("LEFT")) { cfg.leftX += dX * factor; cfg.leftY += dY * factor; }
                else if (draggingArea.equals("RIGHT")) { cfg.rightX -= dX * factor; cfg.rightY += dY * factor; }
                else if (draggingArea.equals("HOTBAR")) { cfg.hotbarX += dX * factor; cfg.hotbarY -= dY * factor; }
                else if (draggingArea.equals("MODEL")) { cfg.modelXOffset += dX * factor; cfg.modelYOffset += dY * factor; }
                else if (draggingArea.equals("CRAFT")) { cfg.craftX += dX * factor; cfg.craftY += dY * factor; }
                else if (draggingArea.equals("CRAFTTABLE")) { cfg.craftTableX += dX * factor; cfg.craftTableY += dY * factor; }
                else if (draggingArea.equals("EFFECTS")) { cfg.effectsX += dX * factor; cfg.effectsY += dY * factor; }
                return true;
            }
            if (showSettingsPanel) {
                int w = (activeTab == 1 || activeTab == 2) ? (int)(280 * scale) : (int)(220 * scale);
                int h = (int)((activeTab == 0 ? 315 : 265) * scale);
                int x = (this.f_96543_ - w) / 2;
                int y = (this.f_96544_ - h) / 2;
                
                if (activeTab == 1) {
                    int pX = x + (int)(155 * scale); int pY = y + (int)(55 * scale); int pS = (int)(60 * scale);
                    if (draggingPicker) {
                        // Saturation follows x and value falls as y grows across the pS square;
                        // each update writes the colour with pickerAlpha as the top byte.
                        float s = (float)(mX - pX) / pS; float v = 1.0f - (float)(mY - pY) / pS;
                        pickerSat = Math.max(0.0f, Math.min(1.0f, s)); pickerVal = Math.max(0.0f, Math.min(1.0f, v));
                        int finalColor = ((int)(pickerAlpha * 255) << 24) | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, finalColor); return true;
                    } else if (draggingHueSlider) {
                        // Hue follows y down the same pS height as the square, clamped to 0..1.
                        float hVal = (float)(mY - pY) / pS; pickerHue = Math.max(0.0f, Math.min(1.0f, hVal));
                        int finalColor = ((int)(pickerAlpha * 255) << 24) | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, finalColor); return true;
                    } else if (draggingAlphaSlider) {
                        float a = (float)(mY - pY) / pS; pickerAlpha = Math.max(0.0f, Math.min(1.0f, a));
                        int finalColor = ((int)(pickerAlpha * 255) << 24) | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, finalColor); return true;
                    }
                    int sX = x + (int)(10 * scale); int sW = (int)(115 * scale);
                    // Slot size maps the track onto 16..48 and padding onto 0..12, both clamped.
                    // Example: halfway along a 115-pixel track gives 16 + 16 = 32 and a padding of
                    // 6.
                    if (draggingSlotSize) { cfg.slotSize = 16 + (int)((float)(mX - sX) / sW * 32); cfg.slotSize = Math.max(16, Math.min(48, cfg.slotSize)); saveConfig(); return true; }
                    else if (draggingSlotPadding) { cfg.slotPadding = (int)((float)(mX - sX) / sW * 12); cfg.slotPadding = Math.max(0, Math.min(12, cfg.slotPadding)); saveConfig(); return true; }
                }
                if (activeTab == 2) {
                    int sX = x + (int)(10 * scale); int sW = w - (int)(20 * scale);
                    // Each panel scale maps the full track width onto 0.5..1.5 and is clamped;
                    // modelScale maps it onto 50..350. Example: three quarters along gives 1.25,
                    // or 275 for the model.
                    if (draggingGlobalScale) { cfg.globalScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.globalScale = Math.max(0.5f, Math.min(1.5f, cfg.globalScale)); saveConfig(); return true; }
                    if (draggingLeftScale) { cfg.leftScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.leftScale = Math.max(0.5f, Math.min(1.5f, cfg.leftScale)); saveConfig(); return true; }
                    if (draggingRightScale) { cfg.rightScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.rightScale = Math.max(0.5f, Math.min(1.5f, cfg.rightScale)); saveConfig(); return true; }
                    if (draggingHotbarScale) { cfg.hotbarScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.hotbarScale = Math.max(0.5f, Math.min(1.5f, cfg.hotbarScale)); saveConfig(); return true; }
                    if (draggingCraftScale) { cfg.craftScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.craftScale = Math.max(0.5f, Math.min(1.5f, cfg.craftScale)); saveConfig(); return true; }
                    if (draggingEffectsScale) { cfg.effectsScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.effectsScale = Math.max(0.5f, Math.min(1.5f, cfg.effectsScale)); saveConfig(); return true; }
                    if (draggingCraftTableScale) { cfg.craftTableScale = 0.50f + (float)(mX - sX) / sW * 1.0f; cfg.craftTableScale = Math.max(0.5f, Math.min(1.5f, cfg.craftTableScale)); saveConfig(); return true; }
                    if (draggingModelScale) { cfg.modelScale = 50.0f + (float)(mX - sX) / sW * 300.0f; cfg.modelScale = Math.max(50.0f, Math.min(350.0f, cfg.modelScale)); saveConfig(); return true; }
                }
            }
            return super.m_7979_(mX, mY, button, dX, dY);
        }

        /**
         * Order matters because each target returns once hit: players for which m_7500_ is true go
         * straight to the superclass, then the cog, the JEI button, the settings panel (which
         * swallows every click while open), edit-mode grabbing, quick equip, the fake armor row,
         * curio slots, ground pickup, the sort button and the container scrollbar. Whatever is
         * left reaches the superclass and its normal slot handling.
         */
        @Override
        public boolean m_6375_(double mX, double mY, int button) {
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) return super.m_6375_(mX, mY, button);

            float scale = getScaleFactor();

            int settingsX = (int)(5 * scale), settingsY = (int)(5 * scale), settingsSize = (int)(16 * scale);
            if (mX >= settingsX && mX < settingsX + settingsSize && mY >= settingsY && mY < settingsY + settingsSize) {
                showSettingsPanel = true;
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                return true;
            }

            if (ModList.get().isLoaded("jei")) {
                int jeiBtnW = (int)(28 * scale);
                int jeiBtnX = settingsX + settingsSize + (int)(4 * scale);
                if (mX >= jeiBtnX && mX < jeiBtnX + jeiBtnW && mY >= settingsY && mY < settingsY + settingsSize) {
                    // The JEI button flips showJeiOverlay and applies it at once; the layout
                    // follows on the next frame.
                    showJeiOverlay = !showJeiOverlay;
                    setJeiOverlayVisible(showJeiOverlay);
                    this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                    return true;
                }
            }

            if (showSettingsPanel) {
                int panelW = (activeTab == 1 || activeTab == 2) ? (int)(280 * scale) : (int)(220 * scale);
                int panelH = (int)((activeTab == 0 ? 315 : 265) * scale);
                int pX = (this.f_96543_ - panelW) / 2, pY = (this.f_96544_ - panelH) / 2;
                int relMouseY = (int)(mY - pY);

                // ТАБЫ ПАНЕЛИ
                int tabW = (panelW - (int)(40 * scale)) / 3, tabH = (int)(18 * scale);
                // Example: panelW 220 at scale 1 gives tabW (220 - 40) / 3 = 60, with tabs
                // starting 10, 80 and 150 pixels from the panel's left edge.
                int tab1X = pX + (int)(10 * scale), tab2X = tab1X + tabW + (int)(10 * scale), tab3X = tab2X + tabW + (int)(10 * scale), tabY = pY + (int)(32 * scale);
                if (mY >= tabY && mY < tabY + tabH) {
                    if (mX >= tab1X && mX < tab1X + tabW) {
                        activeTab = 0; this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f)); return true;
                    } else if (mX >= tab2X && mX < tab2X + tabW) {
                        activeTab = 1;
                        // Switching to the Style tab reloads the picker from the selected element
                        // so its markers match the stored colour.
                        selectColorElement(activeColorElementIndex);
                        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f));
                        return true;
                    } else if (mX >= tab3X && mX < tab3X + tabW) {
                        activeTab = 2;
                        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f));
                        return true;
                    }
                }

                if (activeTab == 0) {
                    // ВКЛАДКА 0: ОСНОВНЫЕ НАСТРОЙКИ
                    int btnW = panelW - (int)(20 * scale), btnH = (int)(22 * scale), btnX = pX + (int)(10 * scale);
                    // The offset is measured from btnStartY in renderSettingsCog, so the ranges
                    // below line up with the drawn buttons. Example at scale 1: a click 70 pixels
                    // below the panel top gives 45, inside the first button's 35..57 range, and
                    // cycles the colour scheme.
                    int contentYOffset = relMouseY - (int)(25 * scale);
                    if (mX >= btnX && mX < btnX + btnW && contentYOffset > 30) {
                        if (contentYOffset >= 35 * scale && contentYOffset < 35 * scale + btnH) {
                            // Cycling the theme turns off useCustomStyle so the scheme colours
                            // take effect.
                            cfg.colorScheme = (cfg.colorScheme + 1) % 6; cfg.useCustomStyle = false;
                        } else if (contentYOffset >= 60 * scale && contentYOffset < 60 * scale + btnH) {
                            // bgAlpha steps by 0.25 and wraps from 1.0 back to 0.25.
                            cfg.bgAlpha = (cfg.bgAlpha >= 1.0f) ? 0.25f : cfg.bgAlpha + 0.25f;
                        } else if (contentYOffset >= 85 * scale && contentYOffset < 85 * scale + btnH) {
                            // From the default the sequence runs 1.0, 1.5, 0.0, 0.5, 1.0; 0.0
                            // turns off the slide-in.
                            cfg.animSpeed = (cfg.animSpeed >= 1.5f) ? 0.0f : cfg.animSpeed + 0.5f;
                        } else if (contentYOffset >= 110 * scale && contentYOffset < 110 * scale + btnH) {
                            cfg.enableParticles = !cfg.enableParticles;
                        } else if (contentYOffset >= 135 * scale && contentYOffset < 135 * scale + btnH) {
                            cfg.enableWalk = !cfg.enableWalk;
                        } else if (contentYOffset >= 160 * scale && contentYOffset < 160 * scale + btnH) {
                            // Toggles edit mode and leaves the settings panel open.
                            isEditMode = !isEditMode;
                        } else if (contentYOffset >= 185 * scale && contentYOffset < 185 * scale + btnH) {
                            // Same toggle, but turning edit mode on also closes the panel so areas
                            // can be grabbed at once.
                            isEditMode = !isEditMode;
                            if (isEditMode) showSettingsPanel = false;
                        } else if (contentYOffset >= 210 * scale && contentYOffset < 210 * scale + 44 * scale && cfg.colorScheme == 5) {
                            // Интерактивная сетка цветов на кнопке
                            int relMX = (int)(mX - btnX);
                            int relMY = (int)(contentYOffset - 210 * scale);

                            int swatchCols = 6;
                            int swatchW = btnW / swatchCols;
                            int swatchH = (int)(11 * scale); // 4 ряда

                            // Example with btnW 200 at scale 1: swatchW is 33 and swatchH 11, so a
                            // click 70 across and 15 down picks column 2, row 1, index 8. The list
                            // below must keep the same order as the palette drawn in
                            // renderSettingsCog.
                            int swatchX = relMX / swatchW;
                            int swatchY = relMY / swatchH;

                            if (swatchX >= 0 && swatchX < 6 && swatchY >= 0 && swatchY < 4) {
                                // Массив цветов сетки
                                String[] colors = {
                                        "FF1493", "FF00FF", "8B008B", "4B0082", "0000FF", "00008B", // 1 ряд
                                        "00BFFF", "00FFFF", "00FA9A", "00FF00", "32CD32", "228B22", // 2 ряд
                                        "FFFF00", "FFD700", "FFA500", "FF4500", "FF0000", "8B0000", // 3 ряд
                                        "FFFFFF", "D3D3D3", "808080", "2F4F4F", "000000", "555555"  // 4 ряд
                                };
                                int index = swatchY * swatchCols + swatchX;
                                if (index >= 0 && index < colors.length) {
                                    cfg.customHex1 = colors[index];
                                    updateCustomHexColorGradient();
                                    saveConfig();
                                }
                            }
                        } else if (contentYOffset >= 258 * scale && contentYOffset < 258 * scale + btnH) {
                            // Reset replaces cfg with fresh defaults, leaves edit mode and closes
                            // the panel; it saves itself, and its return skips the general save
                            // and sound below.
                            cfg = new UIData(); saveConfig(); isEditMode = false; showSettingsPanel = false; this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.8f)); return true;
                        }
                        // Any click in the button column past the top offset saves and plays the
                        // click sound, even when it lands between buttons.
                        saveConfig(); this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f)); return true;
                    }
                } else if (activeTab == 1) {
                    // ВКЛАДКА 1: ЦВЕТОВОЙ ПИКЕР
                    int listX = pX + (int)(10 * scale), listY = pY + (int)(55 * scale), listW = (int)(110 * scale), listItemH = (int)(14 * scale);
                    // Seven rows 14 scaled pixels high with 2-pixel gaps, matching the list drawn
                    // in renderSettingsCog; choosing one turns on custom style.
                    for (int i = 0; i < 7; i++) {
                        int itemY = listY + i * (listItemH + (int)(2 * scale));
                        if (mX >= listX && mX < listX + listW && mY >= itemY && mY < itemY + listItemH) {
                            cfg.useCustomStyle = true;
                            selectColorElement(i);
                            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.9f));
                            return true;
                        }
                    }

                    // КАНВАС ПИКЕРА, ПОЛЗУНКИ
                    int cX = pX + (int)(155 * scale), cY = pY + (int)(55 * scale), cS = (int)(60 * scale);
                    // The hue slider starts 10 scaled pixels right of the square and the alpha
                    // slider 18 further, as in renderSettingsCog. These controls apply on press
                    // and keep tracking through m_7979_.
                    int hueX = cX + cS + (int)(10 * scale), alphaX = hueX + (int)(18 * scale);

                    if (mX >= cX && mX < cX + cS && mY >= cY && mY < cY + cS) {
                        draggingPicker = true;
                        float s = (float)(mX - cX) / cS;
                        float v = 1.0f - (float)(mY - cY) / cS;
                        pickerSat = Math.max(0.0f, Math.min(1.0f, s));
                        pickerVal = Math.max(0.0f, Math.min(1.0f, v));

                        int c = (int)(pickerAlpha * 255) << 24 | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, c);
                        return true;
                    } else if (mX >= hueX && mX < hueX + (int)(10 * scale) && mY >= cY && mY < cY + cS) {
                        draggingHueSlider = true;
                        float h = (float)(mY - cY) / cS;
                        pickerHue = Math.max(0.0f, Math.min(1.0f, h));
                        int c = (int)(pickerAlpha * 255) << 24 | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, c);
                        return true;
                    } else if (mX >= alphaX && mX < alphaX + (int)(10 * scale) && mY >= cY && mY < cY + cS) {
                        draggingAlphaSlider = true;
                        float a = (float)(mY - cY) / cS;
                        pickerAlpha = Math.max(0.0f, Math.min(1.0f, a));
                        int c = (int)(pickerAlpha * 255) << 24 | hsvToRgb(pickerHue, pickerSat, pickerVal);
                        setColorOfElement(activeColorElementIndex, c);
                        return true;
                    }

                    // ПОЛЗУНКИ СЛОТОВ
                    int slotSizeX = pX + (int)(10 * scale), slotW = (int)(115 * scale);
                    int slotSizeY = pY + (int)(225 * scale), paddingY = pY + (int)(248 * scale);

                    // Each slider takes presses from 4 scaled pixels above to 8 below its track.
                    if (mX >= slotSizeX && mX < slotSizeX + slotW && mY >= slotSizeY - (int)(4 * scale) && mY < slotSizeY + (int)(8 * scale)) {
                        draggingSlotSize = true;
                        cfg.slotSize = 16 + (int)(((float)(mX - slotSizeX) / slotW) * 32);
                        cfg.slotSize = Math.max(16, Math.min(48, cfg.slotSize));
                        saveConfig();
                        return true;
                    } else if (mX >= slotSizeX && mX < slotSizeX + slotW && mY >= paddingY - (int)(4 * scale) && mY < paddingY + (int)(8 * scale)) {
                        draggingSlotPadding = true;
                        cfg.slotPadding = (int)(((float)(mX - slotSizeX) / slotW) * 12);
                        cfg.slotPadding = Math.max(0, Math.min(12, cfg.slotPadding));
                        saveConfig();
                        return true;
                    }

                } else if (activeTab == 2) {
                    // ВКЛАДКА 2: МАСШТАБИРОВАНИЕ
                    int sX = pX + (int)(10 * scale), sW = panelW - (int)(20 * scale);
                    int startSY = pY + (int)(52 * scale), stepSY = (int)(24 * scale);

                    // Eight rows 24 scaled pixels apart from startSY, in the order
                    // renderSettingsCog draws them. A press here only sets the drag flag; the
                    // value changes from the first m_7979_ call.
                    if (mX >= sX && mX < sX + sW) {
                        if (mY >= startSY - (int)(4 * scale) && mY < startSY + (int)(8 * scale)) {
                            draggingGlobalScale = true; return true;
                        } else if (mY >= startSY + stepSY - (int)(4 * scale) && mY < startSY + stepSY + (int)(8 * scale)) {
                            draggingLeftScale = true; return true;
                        } else if (mY >= startSY + stepSY * 2 - (int)(4 * scale) && mY < startSY + stepSY * 2 + (int)(8 * scale)) {
                            draggingRightScale = true; return true;
                        } else if (mY >= startSY + stepSY * 3 - (int)(4 * scale) && mY < startSY + stepSY * 3 + (int)(8 * scale)) {
                            draggingHotbarScale = true; return true;
                        } else if (mY >= startSY + stepSY * 4 - (int)(4 * scale) && mY < startSY + stepSY * 4 + (int)(8 * scale)) {
                            draggingCraftScale = true; return true;
                        } else if (mY >= startSY + stepSY * 5 - (int)(4 * scale) && mY < startSY + stepSY * 5 + (int)(8 * scale)) {
                            draggingCraftTableScale = true; return true;
                        } else if (mY >= startSY + stepSY * 6 - (int)(4 * scale) && mY < startSY + stepSY * 6 + (int)(8 * scale)) {
                            draggingEffectsScale = true; return true;
                        } else if (mY >= startSY + stepSY * 7 - (int)(4 * scale) && mY < startSY + stepSY * 7 + (int)(8 * scale)) {
                            draggingModelScale = true; return true;
                        }
                    }
                }

                // While the panel is open, clicks that hit nothing are still consumed so they
                // never reach slots underneath.
                return true;
            }

            // БЫСТРАЯ ЭКИПИРОВКА
            // In edit mode, grabbing a movable area takes priority over every item action below.
            if (isEditMode) {
                draggingArea = getHoveredDraggingArea(mX, mY);
                if (draggingArea != null) return true;
            }

            // Quick equip applies to a non-empty hovered slot of the inventory menu with button 0
            // while m_96638_ returns true; the server decides which curio slot, if any, takes it.
            if (this.f_97734_ != null && this.f_97734_.m_6657_() && m_96638_() && button == 0 && this.f_97732_ instanceof InventoryMenu) {
                CHANNEL.sendToServer(new QuickEquipPacket(f_97734_.f_40219_));
                return true;
            }

            // Recomputes the right panel from cfg without the opening offset, as render places it
            // once the slide-in ends, so armor and curio clicks land on the drawn boxes.
            int rS = (int)(cfg.slotSize * scale * cfg.rightScale), rP = (int)(cfg.slotPadding * scale * cfg.rightScale), rStep = rS + rP;
            int rGridW = 5 * rS + 4 * rP, rPW = rGridW + (int)(16 * scale * cfg.rightScale);
            int rPX = this.f_96543_ - (int)(cfg.rightX * scale) - rPW, rPY = (int)(cfg.rightY * scale);
            int hH = (int)(22 * scale), armorY = rPY + (int)(hH * cfg.rightScale) + (int)(8 * scale * cfg.rightScale);
            int curiosY = armorY + (int)(((cfg.slotSize + 4) * scale) * cfg.rightScale), startX = rPX + (int)(8 * scale * cfg.rightScale);

            // Box i of the fake armor row sends UnequipArmorPacket(i), and the packet maps 0 to 4
            // onto HEAD, CHEST, LEGS, FEET and OFFHAND.
            if (!(this.f_97732_ instanceof InventoryMenu) && button == 0) {
                for (int i = 0; i <= 4; i++) {
                    int curX = startX + i * rStep;
                    if (mX >= curX && mX < curX + rS && mY >= armorY && mY < armorY + rS) {
                        CHANNEL.sendToServer(new UnequipArmorPacket(i)); return true;
                    }
                }
            }
            if (ModList.get().isLoaded("curios") && this.f_96541_.f_91074_ != null && clientCuriosRule) {
                List<CurioSlotWrapper> handlers = getAllCurioHandlers(this.f_96541_.f_91074_);
                int totalSlots = getTotalCurioSlots(handlers);
                // More than 10 curio slots shrink each to 0.65 size, five per row. Example: 12
                // slots with rS 32 and rStep 36 give 20 and 23, and slot 7 sits in column 2 of row
                // 1.
                float curioSlotScale = (totalSlots > 10) ? 0.65f : 1.0f;
                int currentCurioS = (int)(rS * curioSlotScale), currentCurioStep = (int)(rStep * curioSlotScale);

                for (int i = 0; i < totalSlots; i++) {
                    int cx = startX + (i % 5) * currentCurioStep, rowOffset = i / 5;
                    int cy = curiosY + rowOffset * currentCurioStep;
                    if (mX >= cx && mX < cx + currentCurioS && mY >= cy && mY < cy + currentCurioS) {
                        CHANNEL.sendToServer(new CurioActionPacket(i)); return true;
                    }
                }
            }
            // Uses hoveredGroundItem from the last rendered frame; the server checks the entity id
            // and distance again.
            if (hoveredGroundItem != null && button == 0) {
                CHANNEL.sendToServer(new PickupPacket(hoveredGroundItem.m_19879_()));
                return true;
            }

            // Same geometry as the sort button in render, without the opening offset. The
            // inventory menu sorts the player inventory and any other menu sorts its container
            // slots.
            int sortBtnW = (int)(38 * scale * cfg.rightScale), sortBtnH = (int)(14 * scale * cfg.rightScale);
            int sortBtnX = rPX + rPW - sortBtnW - (int)(8 * scale * cfg.rightScale);
            int sortBtnY = rPY + (int)((hH * cfg.rightScale - sortBtnH) / 2);

            if (mX >= sortBtnX && mX < sortBtnX + sortBtnW && mY >= sortBtnY && mY < sortBtnY + sortBtnH) {
                if (this.f_97732_ instanceof InventoryMenu) {
                    CHANNEL.sendToServer(new SortPacket());
                } else {
                    CHANNEL.sendToServer(new ContainerSortPacket());
                }
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                return true;
            }

            if (!(this.f_97732_ instanceof InventoryMenu) && button == 0) {
                int currentLeftCols = 5;
                String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
                boolean isCorpseMenu = menuClass.contains("corpse");
                boolean isCraftingScreen = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");

                if (!(this.f_97732_ instanceof InventoryMenu) && (this.f_97732_.f_38839_.size() - 36 > 9 || isCorpseMenu)) {
                    currentLeftCols = 9;
                }

                int lS = (int)(cfg.slotSize * scale * cfg.leftScale), lP = (int)(cfg.slotPadding * scale * cfg.leftScale), lStep = lS + lP;
                int lGridW = (currentLeftCols * lS + (currentLeftCols - 1) * lP);
                int lPW = lGridW + (int)(16 * scale * cfg.leftScale);
                int lRows = 0;

                if (!(this.f_97732_ instanceof InventoryMenu)) {
                    int containerSlots = this.f_97732_.f_38839_.size() - 36;
                    if (isCorpseMenu) {
                        if (containerSlots <= 5) lRows = 1;
                        else if (containerSlots <= 41) lRows = 1 + ((containerSlots - 5 + 8) / 9);
                        else lRows = 5 + ((containerSlots - 41 + 8) / 9);
                    } else if (containerSlots > 0) lRows = (containerSlots + currentLeftCols - 1) / currentLeftCols;
                } else lRows = (localGroundItems.size() + currentLeftCols - 1) / currentLeftCols;

                int lPH = (int)(hH * cfg.leftScale) + (int)(16 * scale * cfg.leftScale);
                if (lRows > 0) lPH += lRows * lS + (lRows - 1) * lP;
                else lPH = (int)(hH * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);

                int lPX = (int)(cfg.leftX * scale), lPY = (int)(cfg.leftY * scale);

                // The scrollbar is only tested when the left panel would be shown: never on
                // crafting menus, and in the inventory menu only with the nearby rule on and
                // ground items present.
                boolean shouldRenderLeft = !isCraftingScreen && (!(this.f_97732_ instanceof InventoryMenu) || (clientNearbyRule && !localGroundItems.isEmpty()));

                if (shouldRenderLeft) {
                    int containerSlots = this.f_97732_.f_38839_.size() - 36;
                    int maxVisibleRows = Math.max(1, (lPH - (int)(hH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale)) / lStep);
                    int totalRows = (containerSlots + currentLeftCols - 1) / currentLeftCols;

                    if (totalRows > maxVisibleRows) {
                        int sbX = lPX + lPW - (int)(6 * scale * cfg.leftScale);
                        int sbY = lPY + (int)(hH * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
                        int sbH = lPH - (int)(hH * cfg.leftScale) - (int)(16 * scale * cfg.leftScale);

                        // The thumb position uses the eased containerScrollOffset from the last
                        // frame, as render does.
                        float scrollPercent = (float)(containerScrollOffset / containerMaxScroll);
                        float thumbFillRatio = (float)maxVisibleRows / totalRows;
                        int thumbH = Math.max((int)(sbH * thumbFillRatio), (int)(20 * scale * cfg.leftScale));
                        int thumbY = sbY + (int)((sbH - thumbH) * scrollPercent);

                        // A press on the thumb starts a drag handled in m_7979_; a press elsewhere
                        // on the track jumps the target in proportion. Example: a click a quarter
                        // of the way down with containerMaxScroll 72 sets the target to 18.
                        if (mX >= sbX && mX < sbX + (int)(6 * scale * cfg.leftScale) && mY >= thumbY && mY < thumbY + thumbH) {
                            draggingScrollbar = true;
                            this.scrollbarX = sbX;
                            this.scrollbarY = sbY;
                            this.scrollbarH = sbH;
                            this.scrollbarThumbY = thumbY;
                            this.scrollbarThumbH = thumbH;
                            return true;
                        } else if (mX >= sbX && mX < sbX + (int)(6 * scale * cfg.leftScale) && mY >= sbY && mY < sbY + sbH) {
                            float clickPercent = (float)(mY - sbY) / sbH;
                            containerScrollTarget = clickPercent * containerMaxScroll;
                            containerScrollTarget = Math.max(0, Math.min(containerMaxScroll, containerScrollTarget));
                            return true;
                        }
                    }
                }
            }
            // Remaining clicks go to the superclass, which uses the hovered slot chosen in render
            // and the m_6774_ hit test.
            return super.m_6375_(mX, mY, button);
        }

        /**
         * Draws the whole screen each frame in layers: dimmed background and particles, the left,
         * right, hotbar and crafting panels, the model and effects, ground items, every menu slot
         * after updateSlotPositions moves it, the fake armor row and curios, tooltips, the carried
         * item, the edit overlay, and last the cog and settings panel. It also sets f_97734_,
         * hoveredEffect, hoveredGroundItem and hoveredCurioIndex for the click handlers. When
         * m_7500_ is true for the player nothing is drawn.
         */
        public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                return;
            }

            boolean isRu = isRu();
            // The left panel is titled for nearby items in the inventory menu and with the menu's
            // own title otherwise.
            String leftPanelTitle = this.f_97732_ instanceof InventoryMenu ? (isRu ? "Поблизости" : "Nearby") : this.f_96539_.getString();
            String rightPanelTitle = isRu ? "Снаряжение" : "Equipment";

            // Scaling the wall clock by animSpeed changes the pulse speed and the hover and craft
            // timestamps; animSpeed 0 uses real time rather than freezing them.
            long timeMs = (long)(System.currentTimeMillis() * (cfg.animSpeed > 0.0f ? cfg.animSpeed : 1.0f));

            // Dynamic opacity pulsating factor
            int pulseAlpha = (int)(40.0 + Math.sin(timeMs / 140.0) * 15.0);
            int glowStart = (pulseAlpha << 24) | getGlowColor1();
            int glowEnd = (pulseAlpha << 24) | getGlowColor2();

            // Find crafting output slot if any
            Slot craftOutputSlot = null;
            // A first slot backed by a ResultContainer marks a crafting output; other menus get no
            // craft watch.
            if (this.f_97732_.f_38839_.size() > 0 && this.f_97732_.f_38839_.get(0).f_40218_ instanceof ResultContainer) {
                craftOutputSlot = this.f_97732_.f_38839_.get(0);
            }

            // Crafting animation trigger monitor
            if (craftOutputSlot != null) {
                net.minecraft.world.item.ItemStack currentOutput = craftOutputSlot.m_7993_();
                // A new item or a larger count restarts the craft animation clock; an output that
                // empties does not.
                if (currentOutput.m_41720_() != lastCraftOutput.m_41720_() || currentOutput.m_41613_() > lastCraftOutput.m_41613_()) {
                    if (!currentOutput.m_41619_()) {
                        craftAnimationStart = timeMs;
                    }
                }
                // Stored as a copy so later in-place changes to the slot's stack cannot alter the
                // next comparison.
                lastCraftOutput = currentOutput.m_41777_();
            } else {
                lastCraftOutput = net.minecraft.world.item.ItemStack.f_41583_;
            }

            // Collect ground items within reach that are in line of sight
            if (clientNearbyRule && this.f_97732_ instanceof InventoryMenu && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                // Candidates come from the box given by m_20191_().m_82400_(3.0) around the
                // player. A clip from the eye point to each item's middle keeps only MISS results,
                // so items behind blocks with a collision shape are left out, and Fluid.NONE lets
                // fluids pass.
                List<ItemEntity> rawItems = this.f_96541_.f_91073_.m_45976_(ItemEntity.class, this.f_96541_.f_91074_.m_20191_().m_82400_(3.0));
                localGroundItems.clear();
                net.minecraft.world.phys.Vec3 eyePos = this.f_96541_.f_91074_.m_20299_(1.0f);
                for (ItemEntity itemEntity : rawItems) {
                    net.minecraft.world.phys.Vec3 itemPos = itemEntity.m_20182_().m_82520_(0, itemEntity.m_20206_() / 2.0, 0);
                    net.minecraft.world.phys.BlockHitResult result = this.f_96541_.f_91073_.m_45547_(new net.minecraft.world.level.ClipContext(
                            eyePos, itemPos, net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this.f_96541_.f_91074_));
                    if (result.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS) {
                        localGroundItems.add(itemEntity);
                    }
                }
            }

            float scale = getScaleFactor();

            // Slide-in animation progress
            float anim_t = Math.min(1.0f, (System.currentTimeMillis() - initTime) / 320.0f);
            if (cfg.animSpeed == 0.0f) anim_t = 1.0f;
            // Cubic ease-out. Example at 160 ms: anim_t 0.5 gives 1 - 0.125 = 0.875, and
            // animOffset (1 - 0.875) * 20 = 2.5 truncates to 2 pixels.
            float easeProgress = 1.0f - (float)Math.pow(1.0f - anim_t, 3.0);
            int animOffset = (int)((1.0f - easeProgress) * 20.0f);
            // Example: bgAlpha 0.75 gives maxAlpha 191, and the full-screen dim reaches 191 * 0.9,
            // truncated to 171, once easeProgress is 1.
            int maxAlpha = (int) (255 * cfg.bgAlpha);
            int bgAlpha = ((int)(easeProgress * (maxAlpha * 0.90f))) << 24;

            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, bgAlpha);

            // Render floating sparkling ambient particles in the background layout
            if (cfg.enableParticles) {
                for (AmbientParticle p : ambientParticles) {
                    // With animSpeed 0 particles still drift at 0.2 times their speed; one that
                    // passes the top returns to the bottom at a random x.
                    p.y -= p.speed * (cfg.animSpeed > 0.0f ? cfg.animSpeed : 0.2f);
                    if (p.y < 0) {
                        p.y = this.f_96544_;
                        p.x = random.nextFloat() * this.f_96543_;
                    }
                    int pAlpha = ((int)(easeProgress * p.alpha * maxAlpha)) << 24;
                    g.m_280509_((int)p.x, (int)p.y, (int)(p.x + p.size), (int)(p.y + p.size), pAlpha | (getGlowColor1() & 0x00FFFFFF));
                }
            }

            int w = this.f_96543_;
            int h = this.f_96544_;
            int centerY = h / 2;

            int headerHeight = (int) (22.0f * scale);

            // Right panel (equipment) bounds
            int rSlotSize = (int) (cfg.slotSize * scale * cfg.rightScale);
            int rSlotPad = (int) (cfg.slotPadding * scale * cfg.rightScale);
            int rStep = rSlotSize + rSlotPad;
            int rightGridWidth = 5 * rSlotSize + 4 * rSlotPad;
            int rightPanelWidth = rightGridWidth + (int) (16.0f * scale * cfg.rightScale);
            int rightPanelHeight = (int) (480.0f * scale * cfg.rightScale);
            // Adding animOffset to the right panel and subtracting it from the left makes both
            // slide inward during the opening animation.
            int rightPanelX = this.f_96543_ - (int) (cfg.rightX * scale) - rightPanelWidth + animOffset;
            int rightPanelY = (int) (cfg.rightY * scale);

            boolean isCraftingScreen = false;
            int currentLeftCols = 5;
            boolean isDispenserScreen = false;
            String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
            isCraftingScreen = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");
            isDispenserScreen = menuClass.equals("dispensermenu") || menuClass.equals("droppermenu");
            boolean isCorpseMenu = menuClass.contains("corpse");

            if (!(this.f_97732_ instanceof InventoryMenu)) {
                // 9-column layout for containers with more than 9 slots and for corpse menus
                if (this.f_97732_.f_38839_.size() - 36 > 9 || isCorpseMenu) {
                    currentLeftCols = 9;
                }
            }

            // Left panel bounds
            int lSlotSize = (int) (cfg.slotSize * scale * cfg.leftScale);
            int lSlotPad = (int) (cfg.slotPadding * scale * cfg.leftScale);
            int lStep = lSlotSize + lSlotPad;
            int leftGridWidth = currentLeftCols * lSlotSize + (currentLeftCols - 1) * lSlotPad;
            int leftPanelWidth = leftGridWidth + (int) (16.0f * scale * cfg.leftScale);
            int leftPanelX = (int) (cfg.leftX * scale) - animOffset;
            int leftPanelY = (int) (cfg.leftY * scale);

            // Panel colors, faded in with the open animation
            int panelBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.panelBgColor, easeProgress) : (((int)(easeProgress * (maxAlpha * 0.85f))) << 24) | 0x070709;
            int headerBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.headerBgColor, easeProgress) : (((int)(easeProgress * (maxAlpha * 0.95f))) << 24) | 0x0E0E12;
            int outlineColor = cfg.useCustomStyle ? getAnimatedColor(cfg.outlineColor, easeProgress) : (((int)(easeProgress * maxAlpha)) << 24) | 0x222226;

            int armorY = rightPanelY + (int) (headerHeight * cfg.rightScale) + (int) (8 * scale * cfg.rightScale);
            // Curios start one slot size plus 4 unscaled pixels below the armor row.
            int curiosY = armorY + (int) ((cfg.slotSize + 4) * scale * cfg.rightScale);

            // Compute left panel row counts
            int leftRows = 0;
            if (!(this.f_97732_ instanceof InventoryMenu)) {
                int containerSlots = this.f_97732_.f_38839_.size() - 36;
                if (isCorpseMenu) {
                    if (containerSlots <= 5) {
                        leftRows = 1;
                    } else if (containerSlots <= 41) {
                        leftRows = 1 + (containerSlots - 5 + 8) / 9;
                    } else {
                        leftRows = 5 + (containerSlots - 41 + 8) / 9;
                    }
                } else if (isDispenserScreen) {
                    leftRows = 3;
                } else if (isCraftingScreen) {
                    leftRows = 0;
                } else if (containerSlots > 0) {
                    leftRows = (containerSlots + currentLeftCols - 1) / currentLeftCols;
                }
            } else {
                leftRows = (localGroundItems.size() + currentLeftCols - 1) / currentLeftCols;
            }

            int leftPanelHeight = (int) (headerHeight * cfg.leftScale) + (int) (16 * scale * cfg.leftScale);
            // The inventory menu keeps at least one row so its panel has a body even with no
            // ground items, though the panel is drawn only when items are present.
            if (this.f_97732_ instanceof InventoryMenu) {
                leftRows = Math.max(1, leftRows);
            }
            if (leftRows > 0) {
                leftPanelHeight += leftRows * lSlotSize + (leftRows - 1) * lSlotPad;
            } else {
                leftPanelHeight = (int) (headerHeight * cfg.leftScale) + (int) (8 * scale * cfg.leftScale);
            }

            // The left panel is hidden while the JEI overlay is on and on crafting menus; in the
            // inventory menu it needs the nearby rule and at least one ground item.
            boolean shouldRenderLeft = !showJeiOverlay && !isCraftingScreen && (!(this.f_97732_ instanceof InventoryMenu) || (clientNearbyRule && !localGroundItems.isEmpty()));

            if (shouldRenderLeft) {
                g.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + leftPanelHeight, panelBgColor);
                g.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + (int) (headerHeight * cfg.leftScale), headerBgColor);
                g.m_280637_(leftPanelX, leftPanelY, leftPanelWidth, leftPanelHeight, outlineColor);

                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(leftPanelX + 10, leftPanelY + (headerHeight * cfg.leftScale - 8.0f * scale * cfg.leftScale) / 2.0f, 0);
                float titleScale = Math.max(0.8f, scale * cfg.leftScale);
                g.m_280168_().m_85841_(titleScale, titleScale, 1.0f);
                g.m_280056_(this.f_96547_, leftPanelTitle, 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();

                // Scrollbar when the container has more rows than fit in the panel
                if (!(this.f_97732_ instanceof InventoryMenu) && this.f_97732_.f_38839_.size() > 36) {
                    int containerSlots = this.f_97732_.f_38839_.size() - 36;
                    // rowsPerPage uses the same content-height division as m_6050_ and m_6375_, so
                    // all three agree on when scrolling exists.
                    int rowsPerPage = Math.max(1, (leftPanelHeight - (int)(headerHeight * cfg.leftScale) - (int)(16 * scale * cfg.leftScale)) / lStep);
                    int totalRows = (containerSlots + currentLeftCols - 1) / currentLeftCols;

                    if (totalRows > rowsPerPage) {
                        // Refreshed every frame for container menus; when every row fits, the else
                        // branch resets the maximum, offset and target to 0 together.
                        containerMaxScroll = (totalRows - rowsPerPage) * lStep;
                        // Apply inertial momentum/easing to containerScrollOffset
                        containerScrollOffset += (containerScrollTarget - containerScrollOffset) * 0.35;
                        containerScrollOffset = Math.max(0, Math.min(containerMaxScroll, containerScrollOffset));

                        int scrollbarX = leftPanelX + leftPanelWidth - (int)(6.0f * scale * cfg.leftScale);
                        int scrollbarY = leftPanelY + (int)(headerHeight * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
                        int scrollbarH = leftPanelHeight - (int)(headerHeight * cfg.leftScale) - (int)(16 * scale * cfg.leftScale);

                        int trackColor = 0x88000000;
                        int thumbColor = 0xCCFFFFFF;
                        g.m_280509_(scrollbarX, scrollbarY, scrollbarX + (int)(6.0f * scale * cfg.leftScale), scrollbarY + scrollbarH, trackColor);

                        float scrollRatio = (float)(containerScrollOffset / containerMaxScroll);
                        float visibleRatio = (float)rowsPerPage / totalRows;
                        // The thumb shrinks with the visible share of rows but never below 20
                        // scaled pixels. Example: 5 of 6 rows on a 212-pixel track give 176.
                        int thumbH = Math.max((int)(scrollbarH * visibleRatio), (int)(20.0f * scale * cfg.leftScale));
                        int thumbY = scrollbarY + (int)((scrollbarH - thumbH) * scrollRatio);

                        g.m_280509_(scrollbarX, thumbY, scrollbarX + (int)(6.0f * scale * cfg.leftScale), thumbY + thumbH, thumbColor);
                    } else {
                        containerMaxScroll = 0;
                        containerScrollOffset = 0;
                        containerScrollTarget = 0;
                    }
                }
            }

            // Right Panel render (Equipment, armor, curios items inside)
            if (!showJeiOverlay) {
                // The right panel has a fixed height of 480 scaled pixels whatever it holds.
                g.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + rightPanelHeight, panelBgColor);
                g.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + (int) (headerHeight * cfg.rightScale), headerBgColor);
                g.m_280637_(rightPanelX, rightPanelY, rightPanelWidth, rightPanelHeight, outlineColor);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(rightPanelX + 10, rightPanelY + (headerHeight * cfg.rightScale - 8.0f * scale * cfg.rightScale) / 2.0f, 0);
                float rTitleScale = Math.max(0.8f, scale * cfg.rightScale);
                g.m_280168_().m_85841_(rTitleScale, rTitleScale, 1.0f);
                g.m_280056_(this.f_96547_, rightPanelTitle, 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();

                // Sort Inventory Button rendered at the top right of the equipment panel
                int sortBtnW = (int)(38.0f * scale * cfg.rightScale);
                int sortBtnH = (int)(14.0f * scale * cfg.rightScale);
                // The sort button sits right-aligned in the header, 8 scaled pixels in from the
                // edge; m_6375_ repeats this geometry without animOffset.
                int sortBtnX = rightPanelX + rightPanelWidth - sortBtnW - (int)(8.0f * scale * cfg.rightScale);
                int sortBtnY = rightPanelY + (int)((headerHeight * cfg.rightScale - sortBtnH) / 2.0f);

                boolean sortHovered = mouseX >= sortBtnX && mouseX < sortBtnX + sortBtnW && mouseY >= sortBtnY && mouseY < sortBtnY + sortBtnH;
                int sortBtnColor = sortHovered ? getGlowColor1() : 0xFFFFFFFF;
                g.m_280509_(sortBtnX, sortBtnY, sortBtnX + sortBtnW, sortBtnY + sortBtnH, 0x2AFFFFFF); // bg
                g.m_280637_(sortBtnX, sortBtnY, sortBtnW, sortBtnH, sortBtnColor); // outline

                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(sortBtnX + (sortBtnW - this.f_96547_.m_92895_(isRu ? "Сорт" : "Sort") * scale * cfg.rightScale * 0.75f) / 2.0f, sortBtnY + (sortBtnH - 8.0f * scale * cfg.rightScale * 0.75f) / 2.0f, 0);
                g.m_280168_().m_85841_(scale * cfg.rightScale * 0.75f, scale * cfg.rightScale * 0.75f, 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "Сорт" : "Sort", 0, 0, sortBtnColor, false);
                g.m_280168_().m_85849_();
            }

            // Hotbar space
            int hSlotSize = (int) (cfg.slotSize * scale * cfg.hotbarScale);
            int hSlotPad = (int) (cfg.slotPadding * scale * cfg.hotbarScale);
            int hotbarSlotsWidth = 9 * hSlotSize + 8 * hSlotPad;
            int hotbarWidth = hotbarSlotsWidth + (int) (12.0f * scale * cfg.hotbarScale);
            // The hotbar's x is centred on the screen and shifted by hotbarX; its y counts up from
            // the bottom and slides with the opening offset.
            int hotbarX = w / 2 - hotbarWidth / 2 + (int) (cfg.hotbarX * scale);
            int hotbarY = h - (int) (cfg.hotbarY * scale) + animOffset;
            int hotbarHeight = hSlotSize + (int) (12.0f * scale * cfg.hotbarScale);

            if (!showJeiOverlay) {
                g.m_280509_(hotbarX, hotbarY, hotbarX + hotbarWidth, hotbarY + hotbarHeight, panelBgColor);
                g.m_280637_(hotbarX, hotbarY, hotbarWidth, hotbarHeight, outlineColor);
            }

            // Crafting boxes
            int step = (int) (36.0f * scale);
            // The box is four 36-pixel scaled steps plus 16 wide and two steps plus the header and
            // 14 high, all times craftScale. At default sizes the result slot, placed 2.5 steps in
            // by updateSlotPositions, ends at 130 inside the 160-pixel width.
            int craftBoxW = (int)((4 * step + (int)(16.0f * scale)) * cfg.craftScale);
            int craftBoxH = (int)((2 * step + headerHeight + (int)(14.0f * scale)) * cfg.craftScale);
            int craftBoxX = (int) (cfg.craftX * scale);
            int craftBoxY = (int) (cfg.craftY * scale);
            // The inventory menu shows the 2x2 box and a crafting menu shows the table panel; the
            // else keeps the two apart.
            if (clientCraft2x2Rule && this.f_97732_ instanceof InventoryMenu && !showJeiOverlay) {
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + craftBoxH, panelBgColor);
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + (int)(headerHeight * cfg.craftScale), headerBgColor);
                g.m_280637_(craftBoxX, craftBoxY, craftBoxW, craftBoxH, outlineColor);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(craftBoxX + 10, craftBoxY + (headerHeight * cfg.craftScale - 8.0f) / 2.0f, 0);
                float cTitleScale = Math.max(0.8f, scale * cfg.craftScale);
                g.m_280168_().m_85841_(cTitleScale, cTitleScale, 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "Крафт" : "Crafting", 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();
            } else if (!showJeiOverlay && clientCraftTableRule && isCraftingScreen) {
                int ctSlotSize = (int) (cfg.slotSize * scale * cfg.craftTableScale);
                int ctSlotPad = (int) (cfg.slotPadding * scale * cfg.craftTableScale);
                int totalCraftingWidth = 5 * ctSlotSize + 4 * ctSlotPad;
                int craftTableW = totalCraftingWidth + (int) (16.0f * scale * cfg.craftTableScale);
                int craftTableH = 3 * ctSlotSize + 2 * ctSlotPad + (int) (headerHeight * cfg.craftTableScale) + (int) (16.0f * scale * cfg.craftTableScale);
                int craftTableX = (int) (cfg.craftTableX * scale);
                int craftTableY = (int) (cfg.craftTableY * scale);
                g.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + craftTableH, panelBgColor);
                g.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + (int)(headerHeight * cfg.craftTableScale), headerBgColor);
                g.m_280637_(craftTableX, craftTableY, craftTableW, craftTableH, outlineColor);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(craftTableX + 10, craftTableY + (headerHeight * cfg.craftTableScale - 8.0f) / 2.0f, 0);
                float ctTitleScale = Math.max(0.8f, scale * cfg.craftTableScale);
                g.m_280168_().m_85841_(ctTitleScale, ctTitleScale, 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "Верстак" : "Crafting", 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();
            }

            // Model position
            int modelX = w / 2 + (int) (cfg.modelXOffset * scale);
            int modelY = centerY + (int) (cfg.modelYOffset * scale);
            int modelScale = (int) (cfg.modelScale * scale);
            // The model is drawn only for the inventory menu, at modelScale times the global
            // scale.
            if (this.f_96541_.f_91074_ != null && this.f_97732_ instanceof InventoryMenu && !showJeiOverlay) {
                InventoryScreen.m_274545_(g, modelX, modelY, modelScale, 30f, 0f, this.f_96541_.f_91074_);
            }

            // Active effects drawing
            hoveredEffect = null;
            // Effects stack downward from effectsX and effectsY, one icon per active effect, 6
            // scaled pixels apart.
            if (!showJeiOverlay && this.f_97732_ instanceof InventoryMenu && this.f_96541_.f_91074_ != null && !this.f_96541_.f_91074_.m_21220_().isEmpty()) {
                int effX = (int) (cfg.effectsX * scale);
                int effY = (int) (cfg.effectsY * scale);
                int iconSize = (int)(24.0f * scale * cfg.effectsScale);

                for (net.minecraft.world.effect.MobEffectInstance effect : this.f_96541_.f_91074_.m_21220_()) {
                    // Draw bordered backboard card
                    g.m_280509_(effX, effY, effX + iconSize, effY + iconSize, panelBgColor);
                    g.m_280637_(effX, effY, iconSize, iconSize, outlineColor);

                    try {
                        // A sprite lookup failure is caught and replaced by a square filled with
                        // the effect's m_19484_ colour at full alpha.
                        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91306_().m_118732_(effect.m_19544_());
                        RenderSystem.setShaderTexture(3, sprite.m_247685_());
                        g.m_280159_(effX + 2, effY + 2, 0, iconSize - 4, iconSize - 4, sprite);
                    } catch (Throwable err) {
                        g.m_280509_(effX + 3, effY + 3, effX + iconSize - 3, effY + iconSize - 3, 0xFF000000 | effect.m_19544_().m_19484_());
                    }

                    // Amplifier level text (II and up) with drop shadow
                    if (effect.m_19564_() > 0) {
                        // The amplifier is shown as its value plus one: 1 gives "II" and 4 gives
                        // "V", while 5 and above print digits, so 5 shows "6". It is drawn at z
                        // 350 to sit over the icon.
                        String ampStr = switch (effect.m_19564_() + 1) {
                            case 2 -> "II";
                            case 3 -> "III";
                            case 4 -> "IV";
                            case 5 -> "V";
                            default -> String.valueOf(effect.m_19564_() + 1);
                        };
                        g.m_280168_().m_85836_();
                        float ampScale = 0.7f * scale * cfg.effectsScale;
                        int tw = (int) (this.f_96547_.m_92895_(ampStr) * ampScale);
                        g.m_280168_().m_252880_(effX + iconSize - tw - 1, effY + iconSize - (int)(9.0f * scale * cfg.effectsScale), 350);
                        g.m_280168_().m_85841_(ampScale, ampScale, 1.0f);
                        g.m_280056_(this.f_96547_, ampStr, 0, 0, 0xFFFFAA00, true); // shadow
                        g.m_280168_().m_85849_();
                    }

                    if (mouseX >= effX && mouseX < effX + iconSize && mouseY >= effY && mouseY < effY + iconSize) {
                        hoveredEffect = effect;
                        g.m_280024_(effX, effY, effX + iconSize, effY + iconSize, glowStart, glowEnd);
                    }

                    effY += iconSize + (int)(6.0f * scale * cfg.effectsScale);
                }
            }

            // Nearby ground items in the left panel
            hoveredGroundItem = null;
            // Ground items fill the left grid row by row. Example with 5 columns: item 7 sits in
            // column 2 of row 1.
            if (shouldRenderLeft && clientNearbyRule && this.f_97732_ instanceof InventoryMenu && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                int leftInnerX = leftPanelX + (int) (8.0f * scale * cfg.leftScale);
                int leftStartY = leftPanelY + (int) (headerHeight * cfg.leftScale) + (int) (8 * scale * cfg.leftScale);

                for (int gIdx = 0; gIdx < localGroundItems.size(); gIdx++) {
                    int col = gIdx % currentLeftCols;
                    int row = gIdx / currentLeftCols;
                    int gx = leftInnerX + col * lStep;
                    int gy = leftStartY + row * lStep;

                    int sBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotBgColor, easeProgress) : 0x14FFFFFF;
                    int sOutlineColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotOutlineColor, easeProgress) : 0xFF2A2A2E;
                    g.m_280509_(gx, gy, gx + lSlotSize, gy + lSlotSize, sBgColor);
                    g.m_280637_(gx, gy, lSlotSize, lSlotSize, sOutlineColor);

                    ItemEntity itemEntity = localGroundItems.get(gIdx);
                    g.m_280168_().m_85836_();
                    g.m_280168_().m_252880_(gx, gy, 0);
                    g.m_280168_().m_85841_(scale * cfg.leftScale, scale * cfg.leftScale, 1.0f);
                    g.m_280480_(itemEntity.m_32055_(), 8, 8);
                    g.m_280370_(this.f_96547_, itemEntity.m_32055_(), 8, 8);
                    g.m_280168_().m_85849_();

                    if (mouseX >= gx && mouseX < gx + lSlotSize && mouseY >= gy && mouseY < gy + lSlotSize) {
                        hoveredGroundItem = itemEntity;
                        g.m_280024_(gx, gy, gx + lSlotSize, gy + lSlotSize, glowStart, glowEnd);
                    }
                }
            }

            // The hovered slot is cleared before the loop so it only holds a slot under the cursor
            // this frame; the previous value is kept to restart hoverStartTime when it changes.
            Slot lastHoveredBefore = this.f_97734_;
            this.f_97734_ = null;

            // Draw the menu's slots at their laid-out positions
            boolean isContainerMenu = !(this.f_97732_ instanceof InventoryMenu);
            // Container slots outside clipTop..clipBottom are skipped, and partly visible ones are
            // scissored to the panel while scrolling is active.
            int clipTop = leftPanelY + (int)(headerHeight * cfg.leftScale) + (int)(8 * scale * cfg.leftScale);
            int clipBottom = leftPanelY + leftPanelHeight - (int)(8 * scale * cfg.leftScale);

            boolean useScissor = isContainerMenu && shouldRenderLeft && containerMaxScroll > 0;

            for (Slot slot : this.f_97732_.f_38839_) {
                // Slot positions are rewritten every frame before drawing, so the superclass's
                // click handling between frames uses the positions from the last render.
                updateSlotPositions(slot, hotbarX, hotbarY, rightPanelX, leftPanelX, scale, leftPanelY, rightPanelY, headerHeight, armorY, curiosY, craftBoxX, craftBoxY, h, rightPanelWidth, leftPanelWidth, currentLeftCols, clientCraft2x2Rule, clientCraftTableRule);

                int absX = slot.f_40220_;
                int absY = slot.f_40221_;
                int currentSlotSize = getSlotSizeForSlot(slot, scale);

                // Container slots are clipped to the left panel's content area
                boolean isContainerSlot = isContainerMenu && slot.f_40219_ < this.f_97732_.f_38839_.size() - 36 && !isCraftingScreen;
                // The container part is every slot before the last 36; crafting menus are excluded
                // because their slots sit in the table panel.
                if (isContainerSlot) {
                    // Reject drawing slot if it's completely out of clip view window
                    if (absY + currentSlotSize <= clipTop || absY >= clipBottom) {
                        continue;
                    }
                    // The scissor opened here for one slot is closed at the end of the same
                    // iteration.
                    if (useScissor) {
                        g.m_280588_(leftPanelX, clipTop, leftPanelX + leftPanelWidth, clipBottom);
                    }
                }

                // Slots the layout did not place sit at -5000 and fail this check, so they are
                // neither drawn nor hovered.
                if (slot.f_40220_ > -1000) {
                    boolean isEquipment = (this.f_97732_ instanceof InventoryMenu) && ((slot.f_40219_ >= 5 && slot.f_40219_ <= 8) || slot.f_40219_ == 45);
                    int sBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotBgColor, easeProgress) : (isEquipment ? 0x0AFFFFFF : 0x14FFFFFF);
                    int sOutlineColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotOutlineColor, easeProgress) : 0xFF2A2A2E;
                    g.m_280509_(absX, absY, absX + currentSlotSize, absY + currentSlotSize, sBgColor);
                    g.m_280637_(absX, absY, currentSlotSize, currentSlotSize, sOutlineColor);

                    boolean isHovered = mouseX >= absX && mouseX < absX + currentSlotSize && mouseY >= absY && mouseY < absY + currentSlotSize;

                    net.minecraft.world.item.ItemStack stack = slot.m_7993_();
                    // Preview of a split drag over several slots. Type 0 shows each slot gaining
                    // the carried count divided by the slot count, so 10 carried over 3 slots adds
                    // 3; type 1 adds one; type 2 shows a full stack only when m_150110_().f_35937_
                    // is true. Types 0 and 1 are capped by m_41741_ and the slot's m_5866_ limit.
                    if (this.getIsSplitting() && this.getQuickCraftSlots().contains(slot)) {
                        net.minecraft.world.item.ItemStack carriedStack = this.f_97732_.m_142621_();
                        if (!carriedStack.m_41619_()) {
                            int type = this.getQuickCraftingType();
                            int count = this.getQuickCraftSlots().size();
                            net.minecraft.world.item.ItemStack tempStack = carriedStack.m_41777_();
                            int num = slot.m_7993_().m_41619_() ? 0 : slot.m_7993_().m_41613_();
                            int maxStackSize = Math.min(tempStack.m_41741_(), slot.m_5866_(tempStack));
                            if (type == 0) {
                                int k = tempStack.m_41613_() / count;
                                tempStack.m_41764_(Math.min(maxStackSize, num + k));
                            } else if (type == 1) {
                                tempStack.m_41764_(Math.min(maxStackSize, num + 1));
                            } else if (type == 2 && this.f_96541_.f_91074_.m_150110_().f_35937_) {
                                tempStack.m_41764_(tempStack.m_41741_());
                            }
                            stack = tempStack;
                        }
                    }

                    if (!stack.m_41619_()) {
                        float slotSpecificScale = getSlotScaleForSlot(slot);
                        float renderScale = scale * slotSpecificScale;

                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(absX, absY, 0);
                        g.m_280168_().m_85841_(renderScale, renderScale, 1.0f);
                        g.m_280480_(stack, 8, 8);
                        g.m_280370_(this.f_96547_, stack, 8, 8);
                        g.m_280168_().m_85849_();
                    } else if (isEquipment) {
                        Pair<ResourceLocation, ResourceLocation> pair = slot.m_7543_();
                        if (pair != null) {
                            TextureAtlasSprite sprite = this.f_96541_.m_91258_(pair.getFirst()).apply(pair.getSecond());
                            RenderSystem.enableBlend();
                            RenderSystem.setShaderTexture(0, sprite.m_247685_());
                            g.m_280246_(1.0F, 1.0F, 1.0F, 0.25f);
                            g.m_280168_().m_85836_();

                            float renderIconScale = scale * getSlotScaleForSlot(slot);
                            g.m_280168_().m_252880_(absX + (currentSlotSize - (int)(16 * renderIconScale)) / 2, absY + (currentSlotSize - (int)(16 * renderIconScale)) / 2, 0);
                            g.m_280168_().m_85841_(renderIconScale, renderIconScale, 1.0f);
                            g.m_280159_(0, 0, 0, 16, 16, sprite);
                            g.m_280168_().m_85849_();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                        }
                    }

                    // If slots overlap, the last one in menu order under the cursor becomes the
                    // hovered slot.
                    if (isHovered) {
                        this.f_97734_ = slot;
                        g.m_280024_(absX, absY, absX + currentSlotSize, absY + currentSlotSize, glowStart, glowEnd);
                    }

                    if (isContainerSlot && useScissor) {
                        g.m_280618_();
                    }
                }
            }

            // Armor row drawn manually for menus other than the player inventory
            if (!showJeiOverlay && !(this.f_97732_ instanceof InventoryMenu) && this.f_96541_.f_91074_ != null) {
                // Container menus have no armor slots of their own, so five boxes are drawn from
                // the player's equipment. Clicks on them are handled in m_6375_ through
                // UnequipArmorPacket, and the item tooltip shows only when nothing is carried.
                int startX = rightPanelX + (int) (8.0f * scale * cfg.rightScale);
                for (int i = 0; i <= 4; i++) {
                    int fakeX = startX + i * rStep;
                    int fakeY = armorY;

                    int sBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotBgColor, easeProgress) : 0x0AFFFFFF;
                    int sOutlineColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotOutlineColor, easeProgress) : 0xFF2A2A2E;
                    g.m_280509_(fakeX, fakeY, fakeX + rSlotSize, fakeY + rSlotSize, sBgColor);
                    g.m_280637_(fakeX, fakeY, rSlotSize, rSlotSize, sOutlineColor);

                    boolean isHovered = mouseX >= fakeX && mouseX < fakeX + rSlotSize && mouseY >= fakeY && mouseY < fakeY + rSlotSize;
                    EquipmentSlot eqSlot = i == 0 ? EquipmentSlot.HEAD : i == 1 ? EquipmentSlot.CHEST : i == 2 ? EquipmentSlot.LEGS : i == 3 ? EquipmentSlot.FEET : EquipmentSlot.OFFHAND;
                    net.minecraft.world.item.ItemStack stack = this.f_96541_.f_91074_.m_6844_(eqSlot);

                    if (!stack.m_41619_()) {
                        float renderScale = scale * cfg.rightScale;
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(fakeX, fakeY, 0);
                        g.m_280168_().m_85841_(renderScale, renderScale, 1.0f);
                        g.m_280480_(stack, 8, 8);
                        g.m_280370_(this.f_96547_, stack, 8, 8);
                        g.m_280168_().m_85849_();
                        if (isHovered && this.f_97732_.m_142621_().m_41619_()) {
                            g.m_280153_(this.f_96547_, stack, mouseX, mouseY);
                        }
                    } else {
                        net.minecraft.resources.ResourceLocation icon = i == 0 ? EMPTY_ARMOR_HELMET : i == 1 ? EMPTY_ARMOR_CHESTPLATE : i == 2 ? EMPTY_ARMOR_LEGGINGS : i == 3 ? EMPTY_ARMOR_BOOT : EMPTY_OFFHAND;
                        RenderSystem.enableBlend();
                        g.m_280246_(1.0F, 1.0F, 1.0F, 0.2f);
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(fakeX, fakeY, 0);
                        g.m_280168_().m_85841_(scale * cfg.rightScale, scale * cfg.rightScale, 1.0f);
                        g.m_280163_(icon, 8, 8, 0.0f, 0.0f, 16, 16, 16, 16);
                        g.m_280168_().m_85849_();
                        g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                    }

                    if (isHovered) {
                        g.m_280024_(fakeX, fakeY, fakeX + rSlotSize, fakeY + rSlotSize, glowStart, glowEnd);
                    }
                }
            }

            // The slot hover timer restarts whenever the hovered slot differs from the previous
            // frame.
            if (this.f_97734_ != lastHoveredBefore) {
                hoverStartTime = timeMs;
            }

            net.minecraft.world.item.ItemStack curioHoveredStack = net.minecraft.world.item.ItemStack.f_41583_;
            int lastHoveredCurioBefore = hoveredCurioIndex;
            hoveredCurioIndex = -1;

            // Curios drawn in right panel
            if (!showJeiOverlay && ModList.get().isLoaded("curios") && this.f_96541_.f_91074_ != null && clientCuriosRule) {
                // Handlers are fetched again each frame, so the drawn slots follow the current
                // client-side Curios state.
                List<CurioSlotWrapper> handlers = Inventory.getAllCurioHandlers(this.f_96541_.f_91074_);
                int totalCurioSlots = Inventory.getTotalCurioSlots(handlers);
                int startX = rightPanelX + (int) (8.0f * scale * cfg.rightScale);

                // Uses the same 0.65 shrink above 10 slots as the click handler, which must stay
                // in step with it.
                float sizeFactor = totalCurioSlots > 10 ? 0.65f : 1.0f;
                int curioStep = (int) (rStep * sizeFactor);
                int curioSlotSize = (int) (rSlotSize * sizeFactor);

                for (int i = 0; i < totalCurioSlots; i++) {
                    int cx = startX + (i % 5) * curioStep;
                    int cy = curiosY + (i / 5) * curioStep;

                    int sBgColor = cfg.useCustomStyle ? getAnimatedColor(cfg.slotBgColor, easeProgress) : 0x0AFFFFFF;
                    int sOutlineColor = cfg.useCustomStyle ? cfg.slotOutlineColor : 0xFF2A2A2E;
                    g.m_280509_(cx, cy, cx + curioSlotSize, cy + curioSlotSize, sBgColor);
                    g.m_280637_(cx, cy, curioSlotSize, curioSlotSize, sOutlineColor);

                    boolean isHovered = mouseX >= cx && mouseX < cx + curioSlotSize && mouseY >= cy && mouseY < cy + curioSlotSize;
                    net.minecraft.world.item.ItemStack stack = Inventory.getCurioStack(handlers, i);

                    if (!stack.m_41619_()) {
                        float renderScale = scale * cfg.rightScale;
                        int offset = 8;
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(cx, cy, 0);
                        g.m_280168_().m_85841_(renderScale * sizeFactor, renderScale * sizeFactor, 1.0f);
                        g.m_280480_(stack, offset, offset);
                        g.m_280370_(this.f_96547_, stack, offset, offset);
                        g.m_280168_().m_85849_();
                    } else {
                        net.minecraft.resources.ResourceLocation icon = getCurioIcon(handlers, i);
                        if (icon != null) {
                            RenderSystem.enableBlend();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 0.2f);
                            g.m_280168_().m_85836_();
                            g.m_280168_().m_252880_(cx, cy, 0);
                            g.m_280168_().m_85841_(scale * cfg.rightScale * sizeFactor, scale * cfg.rightScale * sizeFactor, 1.0f);
                            g.m_280163_(icon, 8, 8, 0.0f, 0.0f, 16, 16, 16, 16);
                            g.m_280168_().m_85849_();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                        }
                    }

                    if (isHovered) {
                        g.m_280024_(cx, cy, cx + curioSlotSize, cy + curioSlotSize, glowStart, glowEnd);
                        hoveredCurioIndex = i;
                        curioHoveredStack = stack;
                    }
                }
            }

            if (hoveredCurioIndex != lastHoveredCurioBefore) {
                hoverCurioStartTime = timeMs;
            }

            if (hoveredGroundItem != lastHoveredGroundItem) {
                hoverGroundStartTime = timeMs;
            }
            lastHoveredGroundItem = hoveredGroundItem;

            // RENDER TOOLTIPS AND CARRIED LAYERS
            if (this.f_97734_ != null && this.f_97734_.m_6657_() && this.f_97732_.m_142621_().m_41619_()) {
                // Tooltip priority runs menu slot, curio, ground item, each only while the carried
                // stack is empty, and last the effect tooltip, which shows even while carrying.
                g.m_280153_(this.f_96547_, this.f_97734_.m_7993_(), mouseX, mouseY);
            } else if (!curioHoveredStack.m_41619_() && this.f_97732_.m_142621_().m_41619_()) {
                g.m_280153_(this.f_96547_, curioHoveredStack, mouseX, mouseY);
            } else if (hoveredGroundItem != null && this.f_97732_.m_142621_().m_41619_()) {
                g.m_280153_(this.f_96547_, hoveredGroundItem.m_32055_(), mouseX, mouseY);
            } else if (hoveredEffect != null) {
                renderEffectTooltip(g, hoveredEffect, mouseX, mouseY, 0.9f);
            }

            net.minecraft.world.item.ItemStack carried = this.f_97732_.m_142621_();
            if (!carried.m_41619_()) {
                // The -1 sentinel from the previous frame means nothing was carried, so the
                // smoothed position starts at the cursor.
                if (draggedX == -1) {
                    draggedX = mouseX;
                    draggedY = mouseY;
                    lastMouseX = mouseX;
                }

                // The drawn item moves 35% of the way to the cursor each frame. Example: from 0
                // toward a cursor at 100 it is drawn at 35, then 57.75.
                draggedX += (mouseX - draggedX) * 0.35f;
                draggedY += (mouseY - draggedY) * 0.35f;
                // The tilt target is -1.8 times the horizontal movement since the last frame,
                // approached by a quarter each frame. Example: a 10-pixel move right aims at -18
                // and moves the angle from 0 to -4.5.
                tiltAngle += (((mouseX - lastMouseX) * -1.8f) - tiltAngle) * 0.25f;
                lastMouseX = mouseX;

                net.minecraft.world.item.ItemStack renderCarried = carried.m_41777_();
                // During a split drag the carried item is drawn with the amount already spread
                // removed. Type 0 subtracts count / slots times slots, so 10 over 3 slots removes
                // 9 and shows 1; type 1 removes one per slot.
                if (this.getIsSplitting()) {
                    int count = this.getQuickCraftSlots().size();
                    int type = this.getQuickCraftingType();
                    if (type == 0) {
                        renderCarried.m_41774_((renderCarried.m_41613_() / count) * count);
                    } else if (type == 1) {
                        renderCarried.m_41774_(count);
                    }
                }

                g.m_280168_().m_85836_();
                // The z shift of 500 places the carried item above the slots and panels.
                g.m_280168_().m_252880_(0, 0, 500);
                g.m_280168_().m_252880_(draggedX, draggedY, 0);
                g.m_280168_().m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(tiltAngle));
                g.m_280168_().m_85841_(scale * 1.15f, scale * 1.15f, 1.0f);
                g.m_280480_(renderCarried, -8, -8);
                g.m_280370_(this.f_96547_, renderCarried, -8, -8);
                g.m_280168_().m_85849_();
            } else {
                draggedX = -1;
                draggedY = -1;
                tiltAngle = 0;
            }

            // Each area gets a faint tint that brightens when hovered; the hover test is
            // getHoveredDraggingArea, so the bright tint marks the area a press would grab.
            if (isEditMode) {
                String currentHoveredZone = this.getHoveredDraggingArea(mouseX, mouseY);
                int lBorderClr = currentHoveredZone != null && currentHoveredZone.equals("LEFT") ? 0xAA00FF00 : 0x4400FF00;
                int rBorderClr = currentHoveredZone != null && currentHoveredZone.equals("RIGHT") ? 0xAA0000FF : 0x440000FF;
                int hBorderClr = currentHoveredZone != null && currentHoveredZone.equals("HOTBAR") ? 0xAAFF0000 : 0x44FF0000;
                int cBorderClr = currentHoveredZone != null && currentHoveredZone.equals("CRAFT") ? 0xAAFF00FF : 0x44FF00FF;
                int mBorderClr = currentHoveredZone != null && currentHoveredZone.equals("MODEL") ? 0xAAFFFF00 : 0x44FFFF00;
                int eBorderClr = currentHoveredZone != null && currentHoveredZone.equals("EFFECTS") ? 0xAA00FFFF : 0x4400FFFF;

                int activeCount = this.f_96541_.f_91074_ != null ? this.f_96541_.f_91074_.m_21220_().size() : 0;
                int effX = (int) (cfg.effectsX * scale);
                int effY = (int) (cfg.effectsY * scale);
                int effW = (int)(32.0f * scale * cfg.effectsScale);
                int effH = (int)(Math.max(1, activeCount) * 30 * scale * cfg.effectsScale);

                g.m_280509_(leftPanelX, leftPanelY, leftPanelX + leftPanelWidth, leftPanelY + leftPanelHeight, lBorderClr);
                g.m_280509_(rightPanelX, rightPanelY, rightPanelX + rightPanelWidth, rightPanelY + rightPanelHeight, rBorderClr);
                g.m_280509_(hotbarX, hotbarY, hotbarX + hotbarWidth, hotbarY + hotbarHeight, hBorderClr);
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + craftBoxH, cBorderClr);
                g.m_280509_(modelX - 60, modelY - 145, modelX + 60, modelY + 20, mBorderClr);
                g.m_280509_(effX, effY, effX + effW, effY + effH, eBorderClr);

                g.m_280488_(this.f_96547_, isRu ? "РЕЖИМ РЕДАКТИРОВАНИЯ (Тяни элементы | Настраивай масштабы в настройках)" : "EDIT MODE (Drag Elements | Customize Scales in Settings)", 5, this.f_96544_ - 15, getGlowColor1());
            }

            // Drawn last so the cog, JEI button and settings panel sit above everything else.
            renderSettingsCog(g, mouseX, mouseY, scale);
        }

        /**
         * Dims the whole screen while settings are open, draws the cog and, with JEI loaded, the
         * JEI toggle beside it, then the settings panel for the active tab at z 600. Each box here
         * has a hit test in m_6375_ or m_7979_ built from the same numbers, so a change on one
         * side needs the same change on the other.
         */
        private void renderSettingsCog(GuiGraphics g, int mouseX, int mouseY, float scale) {
            boolean isRu = isRu();
            if (showSettingsPanel) g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);
            int settingsX = (int)(5 * scale), settingsY = (int)(5 * scale), settingsSize = (int)(16 * scale);
            boolean isHovered = mouseX >= settingsX && mouseX < settingsX + settingsSize && mouseY >= settingsY && mouseY < settingsY + settingsSize;

            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(settingsX + settingsSize / 2f, settingsY + settingsSize / 2f, 400);
            // The cog spins while hovered or while the panel is open, one full turn every 4000 ms;
            // 1000 ms into the cycle gives 90.
            if (isHovered || showSettingsPanel) g.m_280168_().m_252781_(Axis.f_252403_.m_252977_((System.currentTimeMillis() % 4000) / 4000.0F * 360.0F));
            RenderSystem.enableBlend();
            g.m_280246_(1f, 1f, 1f, (isHovered || showSettingsPanel) ? 1f : 0.6f);
            g.m_280163_(SETTINGS_ICON, -8, -8, 0, 0, 16, 16, 16, 16);
            g.m_280246_(1f, 1f, 1f, 1f);
            g.m_280168_().m_85849_();

            if (ModList.get().isLoaded("jei")) {
                int jeiBtnW = (int)(28 * scale), jeiBtnX = settingsX + settingsSize + (int)(4 * scale), jeiBtnY = settingsY;
                boolean jeiHovered = mouseX >= jeiBtnX && mouseX < jeiBtnX + jeiBtnW && mouseY >= jeiBtnY && mouseY < jeiBtnY + settingsSize;
                int jeiBg = showJeiOverlay ? (jeiHovered ? 0x6A39FF14 : 0x4A39FF14) : (jeiHovered ? 0x2AFFFFFF : 0x14FFFFFF);
                int jeiBorder = showJeiOverlay ? 0xFF39FF14 : (jeiHovered ? getGlowColor1() : 0xFF2A2A2E);
                g.m_280509_(jeiBtnX, jeiBtnY, jeiBtnX + jeiBtnW, jeiBtnY + settingsSize, jeiBg);
                g.m_280637_(jeiBtnX, jeiBtnY, jeiBtnW, settingsSize, jeiBorder);
                g.m_280168_().m_85836_();
                float jeiTextScale = Math.max(0.8f, scale * 0.85f);
                g.m_280168_().m_252880_(jeiBtnX + (jeiBtnW - (this.f_96547_.m_92895_("JEI") * jeiTextScale)) / 2f, jeiBtnY + (settingsSize - (8 * jeiTextScale)) / 2f, 400);
                g.m_280168_().m_85841_(jeiTextScale, jeiTextScale, 1.0f);
                g.m_280056_(this.f_96547_, "JEI", 0, 0, showJeiOverlay ? 0xFF39FF14 : 0xFFFFFFFF, false);
                g.m_280168_().m_85849_();
            }

            if (showSettingsPanel) {
                // The General tab is 220 by 315 scaled pixels and the Style and Scale tabs 280 by
                // 265; the click handler and m_6050_ use the same sizes.
                int panelW = ((activeTab == 1) || (activeTab == 2)) ? (int)(280 * scale) : (int)(220 * scale);
                int panelH = (int)((activeTab == 0 ? 315 : 265) * scale);
                int px = (this.f_96543_ - panelW) / 2, py = (this.f_96544_ - panelH) / 2;

                g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0, 0, 600);
                g.m_280509_(px, py, px + panelW, py + panelH, 0xF00A0A0E);
                g.m_280637_(px, py, panelW, panelH, 0xFF2A2A2E);

                String title = isRu ? "НАСТРОЙКИ" : "CUSTOMIZATION";
                g.m_280056_(this.f_96547_, title, px + (panelW - this.f_96547_.m_92895_(title)) / 2, py + (int)(8 * scale), getGlowColor1(), false);

                int tabW = (panelW - (int)(40 * scale)) / 3, tabH = (int)(18 * scale);
                int tab1X = px + (int)(10 * scale), tab2X = tab1X + tabW + (int)(10 * scale), tab3X = tab2X + tabW + (int)(10 * scale);
                int tabY = py + (int)(32 * scale);

                g.m_280509_(tab1X, tabY, tab1X + tabW, tabY + tabH, activeTab == 0 ? 0x2AFFFFFF : 0x14FFFFFF);
                g.m_280637_(tab1X, tabY, tabW, tabH, activeTab == 0 ? getGlowColor1() : 0xFF2A2A2E);
                g.m_280056_(this.f_96547_, isRu ? "Главное" : "General", tab1X + (tabW - this.f_96547_.m_92895_(isRu ? "Главное" : "General")) / 2, tabY + (tabH - 8) / 2, 0xFFFFFFFF, false);

                g.m_280509_(tab2X, tabY, tab2X + tabW, tabY + tabH, activeTab == 1 ? 0x2AFFFFFF : 0x14FFFFFF);
                g.m_280637_(tab2X, tabY, tabW, tabH, activeTab == 1 ? getGlowColor1() : 0xFF2A2A2E);
                g.m_280056_(this.f_96547_, isRu ? "Стиль" : "Style", tab2X + (tabW - this.f_96547_.m_92895_(isRu ? "Стиль" : "Style")) / 2, tabY + (tabH - 8) / 2, 0xFFFFFFFF, false);

                g.m_280509_(tab3X, tabY, tab3X + tabW, tabY + tabH, activeTab == 2 ? 0x2AFFFFFF : 0x14FFFFFF);
                g.m_280637_(tab3X, tabY, tabW, tabH, activeTab == 2 ? getGlowColor1() : 0xFF2A2A2E);
                g.m_280056_(this.f_96547_, isRu ? "Масштаб" : "Scale", tab3X + (tabW - this.f_96547_.m_92895_(isRu ? "Масштаб" : "Scale")) / 2, tabY + (tabH - 8) / 2, 0xFFFFFFFF, false);

                if (activeTab == 0) {
                    int btnW = panelW - (int)(20 * scale), btnH = (int)(22 * scale), bx = px + (int)(10 * scale);
                    int btnStartY = py + (int)(25 * scale);
                    // Buttons sit at btnStartY plus 35, 60, 85, 110, 135, 160, 185 and 258 scaled
                    // pixels, the offsets m_6375_ tests.
                    renderMenuButton(g, bx, btnStartY + (int)(35 * scale), btnW, btnH, isRu ? "Цвет. схема: " + getColorSchemeName(cfg.colorScheme, true) : "Color Theme: " + getColorSchemeName(cfg.colorScheme, false), mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(60 * scale), btnW, btnH, isRu ? "Непрозрачность: " + (int)(cfg.bgAlpha * 100) + "%" : "Alpha Opacity: " + (int)(cfg.bgAlpha * 100) + "%", mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(85 * scale), btnW, btnH, isRu ? "Скорость анимаций: " + cfg.animSpeed + "x" : "Anim Speed: " + cfg.animSpeed + "x", mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(110 * scale), btnW, btnH, isRu ? "Эффекты частиц: " + (cfg.enableParticles ? "ВКЛ" : "ВЫКЛ") : "Particles effect: " + (cfg.enableParticles ? "ON" : "OFF"), mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(135 * scale), btnW, btnH, isRu ? "Ходьба в инв.: " + (cfg.enableWalk ? "ВКЛ" : "ВЫКЛ") : "Walk in Inv: " + (cfg.enableWalk ? "ON" : "OFF"), mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(160 * scale), btnW, btnH, isRu ? "Переместить элементы" : "Reposition Panels", mouseX, mouseY);
                    renderMenuButton(g, bx, btnStartY + (int)(185 * scale), btnW, btnH, isRu ? "Режим редактирования: " + (isEditMode ? "ВКЛ" : "ВЫКЛ") : "Edit Drag Mode: " + (isEditMode ? "ON" : "OFF"), mouseX, mouseY);

                    if (cfg.colorScheme == 5) {
                        int colorsPaletteY = btnStartY + (int)(210 * scale);
                        int cellW = btnW / 6, cellH = (int)(11 * scale);
                        // Drawn in row * 6 + col order, the same order as the colour list in
                        // m_6375_; parseHexColor adds full alpha.
                        String[] palette = {"FF1493","FF00FF","8B008B","4B0082","0000FF","00008B","00BFFF","00FFFF","00FA9A","00FF00","32CD32","228B22","FFFF00","FFD700","FFA500","FF4500","FF0000","8B0000","FFFFFF","D3D3D3","808080","2F4F4F","000000","555555"};
                        for (int row = 0; row < 4; row++)
                            for (int col = 0; col < 6; col++) {
                                int cx = bx + col * cellW, cy = colorsPaletteY + row * cellH;
                                int colorVal = parseHexColor(palette[row * 6 + col], 0xFFFFFFFF);
                                g.m_280509_(cx, cy, cx + cellW, cy + cellH, colorVal | 0xFF000000);
                                // The swatch equal to customHex1, compared without case, gets a
                                // bright outline.
                                if (cfg.customHex1.equalsIgnoreCase(palette[row * 6 + col]))
                                    g.m_280637_(cx, cy, cellW, cellH, 0xFFFFFFFF);
                                else g.m_280637_(cx, cy, cellW, cellH, 0x55000000);
                            }
                    } else {
                        g.m_280509_(bx, btnStartY + (int)(210 * scale), bx + btnW, btnStartY + (int)(210 * scale) + btnH, 0x14FFFFFF);
                        g.m_280056_(this.f_96547_, isRu ? "Включите 'СВОЙ HEX' выше" : "Enable 'CUSTOM HEX' above", bx + (btnW - this.f_96547_.m_92895_(isRu ? "Включите 'СВОЙ HEX' выше" : "Enable 'CUSTOM HEX' above")) / 2, btnStartY + (int)(210 * scale) + (btnH - 8) / 2, 0x55AAAAAA, false);
                    }
                    renderMenuButton(g, bx, btnStartY + (int)(258 * scale), btnW, btnH, isRu ? "СБРОСИТЬ НАСТРОЙКИ" : "RESET TO DEFAULTS", mouseX, mouseY);
                } else if (activeTab == 1) {
                    int listX = px + (int)(10 * scale), listY = py + (int)(55 * scale);
                    int listW = (int)(110 * scale), listH = (int)(14 * scale);
                    for (int i = 0; i < 7; i++) {
                        int iy = listY + i * (listH + (int)(2 * scale));
                        boolean isSel = activeColorElementIndex == i;
                        g.m_280509_(listX, iy, listX + listW, iy + listH, isSel ? 0x2AFFFFFF : 0x14FFFFFF);
                        g.m_280637_(listX, iy, listW, listH, isSel ? getGlowColor1() : 0xFF2A2A2E);
                        g.m_280168_().m_85836_(); g.m_280168_().m_252880_(listX + (int)(4 * scale), iy + (listH - 6 * scale) / 2f, 0);
                        g.m_280168_().m_85841_(0.75f * scale, 0.75f * scale, 1.0f);
                        g.m_280056_(this.f_96547_, getElementName(i, isRu), 0, 0, isSel ? 0xFFFFFFFF : 0xFFAAAAAA, false);
                        g.m_280168_().m_85849_();
                        int indicatorSize = (int)(8 * scale), indicatorX = listX + listW - indicatorSize - (int)(4 * scale), indicatorY = iy + (listH - indicatorSize) / 2;
                        g.m_280509_(indicatorX, indicatorY, indicatorX + indicatorSize, indicatorY + indicatorSize, getColorOfElement(i));
                        g.m_280637_(indicatorX, indicatorY, indicatorSize, indicatorSize, 0xFFFFFFFF);
                    }
                    int pickerX = px + (int)(155 * scale), pickerY = py + (int)(55 * scale), size = (int)(60 * scale);
                    // The square is filled one pixel rectangle at a time, saturation rising to the
                    // right and value falling downward; at scale 1 that is 3600 fills per frame.
                    for (int sy = 0; sy < size; sy++) {
                        float val = 1.0F - (float)sy / size;
                        for (int sx = 0; sx < size; sx++) {
                            float sat = (float)sx / size;
                            int rgb = hsvToRgb(pickerHue, sat, val);
                            g.m_280509_(pickerX + sx, pickerY + sy, pickerX + sx + 1, pickerY + sy + 1, rgb | 0xFF000000);
                        }
                    }
                    g.m_280637_(pickerX, pickerY, size, size, 0xFFFFFFFF);
                    int ptX = pickerX + (int)(pickerSat * size), ptY = pickerY + (int)((1.0F - pickerVal) * size);
                    g.m_280637_(ptX - 2, ptY - 2, 4, 4, 0xFFFFFFFF);

                    int hueX = pickerX + size + (int)(10 * scale);
                    for (int hy = 0; hy < size; hy++) {
                        // Hue runs from 0 at the top to just under 1 at the bottom, matching the y
                        // mapping in the click and drag handlers.
                        int rgb = hsvToRgb((float)hy / size, 1.0f, 1.0f);
                        g.m_280509_(hueX, pickerY + hy, hueX + (int)(8 * scale), pickerY + hy + 1, rgb | 0xFF000000);
                    }
                    g.m_280637_(hueX, pickerY, (int)(8 * scale), size, 0xFFFFFFFF);
                    int hMarkY = pickerY + (int)(pickerHue * size);
                    g.m_280509_(hueX - 1, hMarkY - 1, hueX + (int)(9 * scale), hMarkY + 1, 0xFFFFFFFF);

                    int alphaX = hueX + (int)(18 * scale), baseColor = hsvToRgb(pickerHue, pickerSat, pickerVal);
                    // The alpha strip runs from transparent at the top to opaque at the bottom in
                    // the current colour, matching pickerAlpha's y mapping.
                    for (int ay = 0; ay < size; ay++) {
                        float alphaPct = (float)ay / size;
                        int opacity = (int)(alphaPct * 255.0F);
                        g.m_280509_(alphaX, pickerY + ay, alphaX + (int)(8 * scale), pickerY + ay + 1, (opacity << 24) | baseColor);
                    }
                    g.m_280637_(alphaX, pickerY, (int)(8 * scale), size, 0xFFFFFFFF);
                    int aMarkY = pickerY + (int)(pickerAlpha * size);
                    g.m_280509_(alphaX - 1, aMarkY - 1, alphaX + (int)(9 * scale), aMarkY + 1, 0xFFFFFFFF);

                    int slidersX = px + (int)(10 * scale), slidersW = (int)(115 * scale);
                    int sizeY = py + (int)(225 * scale), padY = py + (int)(248 * scale);
                    g.m_280056_(this.f_96547_, isRu ? "Размер ячейки: " + cfg.slotSize : "Slot Size: " + cfg.slotSize, slidersX, sizeY - (int)(10 * scale), 0xFFAAAAAA, false);
                    g.m_280509_(slidersX, sizeY, slidersX + slidersW, sizeY + (int)(4 * scale), 0xFF2A2A2E);
                    // The handle inverts the slider mapping: slotSize 32 sits at (32 - 16) / 32 =
                    // 0.5 of the track.
                    int sHandleX = slidersX + (int)(((cfg.slotSize - 16) / 32.0F) * slidersW);
                    g.m_280509_(sHandleX - (int)(3 * scale), sizeY - (int)(2 * scale), sHandleX + (int)(3 * scale), sizeY + (int)(6 * scale), getGlowColor1());
                    g.m_280056_(this.f_96547_, isRu ? "Интервал слотов: " + cfg.slotPadding : "Slot Padding: " + cfg.slotPadding, slidersX, padY - (int)(10 * scale), 0xFFAAAAAA, false);
                    g.m_280509_(slidersX, padY, slidersX + slidersW, padY + (int)(4 * scale), 0xFF2A2A2E);
                    int pHandleX = slidersX + (int)((cfg.slotPadding / 12.0F) * slidersW);
                    g.m_280509_(pHandleX - (int)(3 * scale), padY - (int)(2 * scale), pHandleX + (int)(3 * scale), padY + (int)(6 * scale), getGlowColor1());

                    int rstW = (int)(120 * scale), rstH = (int)(22 * scale), rstX = px + panelW - rstW - (int)(15 * scale), rstY = py + panelH - rstH - (int)(15 * scale);
                    renderMenuButton(g, rstX, rstY, rstW, rstH, isRu ? "Сбросить стиль" : "Reset Style", mouseX, mouseY);
                    // Restores the default style while the left button is held over the reset button
                    if (mouseX >= rstX && mouseX < rstX + rstW && mouseY >= rstY && mouseY < rstY + rstH && this.f_96541_.f_91067_.m_91560_()) {
                        // These values equal the UIData defaults, and selectColorElement(0) then
                        // reloads the picker. Since this runs on each frame while the button is
                        // held, the file is rewritten every frame.
                        cfg.useCustomStyle = false; cfg.panelBgColor = 0xF00A0A0E; cfg.headerBgColor = 0xF50E0E12;
                        cfg.outlineColor = 0xFF222226; cfg.glowColor1 = 0xFFFF5500; cfg.glowColor2 = 0xFFFF0055;
                        cfg.slotBgColor = 0x14FFFFFF; cfg.slotOutlineColor = 0xFF2A2A2E; cfg.slotSize = 32; cfg.slotPadding = 4;
                        saveConfig(); selectColorElement(0);
                    }
                } else if (activeTab == 2) {
                    int slidersX = px + (int)(10 * scale), slidersW = panelW - (int)(20 * scale);
                    int startY = py + (int)(52 * scale), stepY = (int)(24 * scale);
                    renderScaleSlider(g, slidersX, startY, slidersW, isRu ? "Общий масштаб: " : "Global Scale: ", cfg.globalScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 1, slidersW, isRu ? "Левая панель: " : "Left Panel: ", cfg.leftScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 2, slidersW, isRu ? "Правая панель: " : "Right Panel: ", cfg.rightScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 3, slidersW, isRu ? "Панель хотбара: " : "Hotbar Panel: ", cfg.hotbarScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 4, slidersW, isRu ? "Сетка крафта: " : "Crafting Box: ", cfg.craftScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 5, slidersW, isRu ? "Верстак: " : "Crafting Table: ", cfg.craftTableScale, 0.5f, 1.5f, scale);
                    renderScaleSlider(g, slidersX, startY + stepY * 6, slidersW, isRu ? "Панель эффектов: " : "Potions Effects: ", cfg.effectsScale, 0.5f, 1.5f, scale);
                    // The model slider shows modelScale divided by 180, so its bounds 0.2777778
                    // and 1.9444444 are 50/180 and 350/180, the range m_7979_ clamps to.
                    renderScaleSlider(g, slidersX, startY + stepY * 7, slidersW, isRu ? "Масштаб игрока: " : "Model Scale: ", cfg.modelScale / 180.0f, 0.2777778f, 1.9444444f, scale);
                }
                g.m_280168_().m_85849_();
            }
        }

       /**
        * Computes the target x and y for one slot from its id and the menu kind, then writes them
        * into the slot through slotXField and slotYField. Branches cover the inventory menu, the
        * centred crafting layouts used while the JEI overlay is on, the container's player slots,
        * dispensers, crafting tables, corpse menus and a generic grid. The leftCols argument is
        * recomputed here, and the curio count is fetched again on every call, that is once per
        * slot per frame.
        */
       private void updateSlotPositions(Slot slot, int hotbarX, int hotbarY, int rightPanelX, int leftPanelX, float scale, int leftPanelY, int rightPanelY, int headerHeight, int armorY, int curioY, int craftBoxX, int craftBoxY, int h, int rightPanelWidth, int leftPanelWidth, int leftCols, boolean craftOn, boolean craftTableOn) {
            int id = slot.f_40219_;
            // Slots that no layout below places stay off-screen
            int tx = -5000, ty = -5000;
            String menuClass = this.f_97732_.getClass().getSimpleName().toLowerCase();
            boolean isCraftingScreen = menuClass.equals("craftingmenu") || menuClass.equals("craftingscreen");
            boolean isDispenserScreen = menuClass.equals("dispensermenu") || menuClass.equals("droppermenu");
            boolean isCorpseMenu = menuClass.contains("corpse");

            if (!(this.f_97732_ instanceof InventoryMenu) && (this.f_97732_.f_38839_.size() - 36 > 9 || isCorpseMenu)) leftCols = 9;
            int lSlotSize = (int)(cfg.slotSize * scale * cfg.leftScale);
            int lSlotPad = (int)(cfg.slotPadding * scale * cfg.leftScale);
            int lStep = lSlotSize + lSlotPad;
            int leftInnerX = leftPanelX + (int)(8.0f * scale * cfg.leftScale);
            int leftStartY = leftPanelY + (int)(headerHeight * cfg.leftScale) + (int)(8.0f * scale * cfg.leftScale);
            int rSlotSize = (int)(cfg.slotSize * scale * cfg.rightScale);
            int rSlotPad = (int)(cfg.slotPadding * scale * cfg.rightScale);
            int rStep = rSlotSize + rSlotPad;
            int rightInnerX = rightPanelX + (int)(8.0f * scale * cfg.rightScale);
            int hSlotSize = (int)(cfg.slotSize * scale * cfg.hotbarScale);
            int hSlotPad = (int)(cfg.slotPadding * scale * cfg.hotbarScale);
            int hStep = hSlotSize + hSlotPad;
            int hotbarInnerX = hotbarX + (int)(6.0f * scale * cfg.hotbarScale);

            int totalCurios = 0;
            if (ModList.get().isLoaded("curios") && Minecraft.m_91087_().f_91074_ != null && clientCuriosRule) {
                totalCurios = getTotalCurioSlots(getAllCurioHandlers(Minecraft.m_91087_().f_91074_));
            }

            // The main inventory grid starts below the curio rows, so more curio slots push it
            // down. Example: 12 curio slots at rStep 36 give 3 rows of 23, that is 69 pixels, plus
            // an 8-pixel scaled gap.
            float sizeFactor = totalCurios > 10 ? 0.65f : 1.0f;
            int currentCols = 5;
            int curioRows = (totalCurios + currentCols - 1) / currentCols;
            int curioHeight = curioRows * (int)(rStep * sizeFactor);

            int invGridY = curioY + curioHeight + (int)(8.0f * scale * cfg.rightScale);

            // The last 36 slots of any menu count as player slots, so container ids run from 0 to
            // this value minus one.
            int playerInvStart = this.f_97732_.f_38839_.size() - 36;

            if (this.f_97732_ instanceof InventoryMenu) {
                int invGridW = 3 * rSlotSize + 2 * rSlotPad;
                // Centres the 3-wide grid in the right panel, e.g. rightPanelWidth 100 and invGridW 60
                // give an offset of 20.
                int invGridOffsetX = (rightPanelWidth - invGridW) / 2;
                // With JEI shown, only the 2x2 grid, its result and the hotbar are placed, centred
                // on the window size from m_91268_; armor, offhand and main inventory slots keep
                // the off-screen default.
                if (this.showJeiOverlay) {
                    int screenW = Minecraft.m_91087_().m_91268_().m_85445_();
                    int screenH = Minecraft.m_91087_().m_91268_().m_85446_();
                    int cStep = (int)((cfg.slotSize + 4) * scale * cfg.craftScale);
                    int craftCenterX = (screenW / 2) - cStep;
                    int craftCenterY = (screenH / 2) - cStep;
                    if (id >= 1 && id <= 4) {
                        // Example: id 3 gives column (2 % 2) = 0 and row (2 / 2) = 1, the
                        // lower-left input.
                        tx = craftCenterX + ((id - 1) % 2) * cStep;
                        ty = craftCenterY + ((id - 1) / 2) * cStep;
                    } else if (id == 0) {
                        tx = craftCenterX + (int)(2.5 * cStep);
                        ty = craftCenterY + (int)(0.5 * cStep);
                    } else if (id >= 36 && id <= 44) {
                        tx = hotbarInnerX + (id - 36) * hStep;
                        ty = hotbarY + (int)(6.0f * scale * cfg.hotbarScale);
                    }
                } else {
                    // Outside the JEI layout, ids 36 to 44 form the hotbar, 5 to 8 and 45 the
                    // armor row with 45 fifth, 1 to 4 and 0 the crafting box when craftOn, and 9
                    // to 35 a 3-wide grid of nine rows below the curios.
                    if (id >= 36 && id <= 44) { tx = hotbarInnerX + (id - 36) * hStep; ty = hotbarY + (int)(6.0f * scale * cfg.hotbarScale); }
                    else if (id >= 5 && id <= 8) { tx = rightInnerX + (id - 5) * rStep; ty = armorY; }
                    else if (id == 45) { tx = rightInnerX + 4 * rStep; ty = armorY; }
                    else if (id >= 1 && id <= 4) {
                        // The crafting grid steps by slotSize plus 4 rather than the padding
                        // setting, and the result sits 2.5 steps right and half a step down.
                        if (craftOn) { int cStep = (int)((cfg.slotSize + 4) * scale * cfg.craftScale); tx = craftBoxX + (int)(8.0f * scale * cfg.craftScale) + ((id - 1) % 2) * cStep; ty = craftBoxY + (int)(headerHeight * cfg.craftScale) + (int)(8.0f * scale * cfg.craftScale) + ((id - 1) / 2) * cStep; }
                    } else if (id == 0 && craftOn) { int cStep = (int)((cfg.slotSize + 4) * scale * cfg.craftScale); tx = craftBoxX + (int)(8.0f * scale * cfg.craftScale) + (int)(2.5 * cStep); ty = craftBoxY + (int)(headerHeight * cfg.craftScale) + (int)(8.0f * scale * cfg.craftScale) + (int)(0.5 * cStep); }
                    else if (id >= 9 && id <= 35) { int rel = id - 9; tx = rightPanelX + invGridOffsetX + (rel % 3) * rStep; ty = invGridY + (rel / 3) * rStep; }

                }
            } else {
                // With JEI shown on a crafting menu, the 3x3 grid is centred on the window and the
                // result placed one padding plus half a step to its right, level with the middle
                // row; of the player slots only the hotbar stays visible.
                if (this.showJeiOverlay && isCraftingScreen) {
                    int screenW = Minecraft.m_91087_().m_91268_().m_85445_();
                    int screenH = Minecraft.m_91087_().m_91268_().m_85446_();
                    int ctSlotSize = (int)(cfg.slotSize * scale * cfg.craftTableScale);
                    int ctSlotPad = (int)(cfg.slotPadding * scale * cfg.craftTableScale);
                    int ctStep = ctSlotSize + ctSlotPad;
                    int craft3x3Width = (3 * ctSlotSize + 2 * ctSlotPad);
                    int craft3x3Height = (3 * ctSlotSize + 2 * ctSlotPad);
                    int craft3x3CenterX = (screenW - craft3x3Width) / 2;
                    int craft3x3CenterY = (screenH - craft3x3Height) / 2;

                    if (id >= 1 && id <= 9) {
                        tx = craft3x3CenterX + ((id - 1) % 3) * ctStep;
                        ty = craft3x3CenterY + ((id - 1) / 3) * ctStep;
                    } else if (id == 0) {
                        tx = craft3x3CenterX + craft3x3Width + ctSlotPad + (int)(0.5 * ctStep);
                        ty = craft3x3CenterY + ctStep;
                    } else if (id >= playerInvStart) { int relId = id - playerInvStart;
                        if (relId >= 27 && relId <= 35) { tx = hotbarInnerX + (relId - 27) * hStep; ty = hotbarY + (int)(6.0f * scale * cfg.hotbarScale); }
                    }
                } else {
                    // Player slots in a container menu: relative ids 27 to 35 go to the hotbar and
                    // 0 to 26 to the same 3-wide grid as in the inventory menu. Dispensers then
                    // place ids 0 to 8 as a centred 3x3 in the left panel.
                    if (id >= playerInvStart) { int relId = id - playerInvStart;
                        if (relId >= 27 && relId <= 35) { tx = hotbarInnerX + (relId - 27) * hStep; ty = hotbarY + (int)(6.0f * scale * cfg.hotbarScale); }
                        else if (relId >= 0 && relId < 27) { int invGridW = 3 * rSlotSize + 2 * rSlotPad; int invGridOffsetX = (rightPanelWidth - invGridW) / 2; tx = rightPanelX + invGridOffsetX + (relId % 3) * rStep; ty = invGridY + (relId / 3) * rStep; }
                    } else if (isDispenserScreen) { int dispenserGridW = 3 * lSlotSize + 2 * lSlotPad; int offsetX = (leftPanelWidth - dispenserGridW) / 2; tx = leftPanelX + offsetX + (id % 3) * lStep; ty = leftStartY + (int)(8.0f * scale * cfg.leftScale) + (id / 3) * lStep; }
                    else if (isCraftingScreen && craftTableOn) {
                        int ctSlotSize = (int)(cfg.slotSize * scale * cfg.craftTableScale);
                        int ctSlotPad = (int)(cfg.slotPadding * scale * cfg.craftTableScale);
                        int ctStep = ctSlotSize + ctSlotPad;
                        int ctPanelX = (int)(cfg.craftTableX * scale);
                        int ctPanelY = (int)(cfg.craftTableY * scale);
                        int ctStartX = ctPanelX + (int)(8.0f * scale * cfg.craftTableScale);
                        int ctStartY = ctPanelY + (int)(headerHeight * cfg.craftTableScale) + (int)(8.0f * scale * cfg.craftTableScale);
                        // Crafting table: the result goes to column 4 of row 1, and inputs 1 to 9
                        // fill a 3x3 from the top-left.
                        if (id == 0) { tx = ctStartX + 4 * ctStep; ty = ctStartY + ctStep; }
                        else if (id >= 1 && id <= 9) { tx = ctStartX + ((id - 1) % 3) * ctStep; ty = ctStartY + ((id - 1) / 3) * ctStep; }
                    } else if (isCorpseMenu) {
                        // Corpse layout: ids 0 to 4 fill the first row, 5 to 40 the next four rows
                        // of nine, and ids above 40 continue from row 5. Example: id 14 has
                        // relative id 9, so it lands in column 0 of the third row.
                        if (id >= 0 && id <= 4) { tx = leftInnerX + (id * lStep); ty = leftStartY; } else if (id >= 5 && id <= 40) { int relId = id - 5; tx = leftInnerX + ((relId % 9) * lStep); ty = leftStartY + lStep + ((relId / 9) * lStep); } else if (id > 40) { int relId = id - 41; tx = leftInnerX + ((relId % 9) * lStep); ty = leftStartY + (5 * lStep) + ((relId / 9) * lStep); }
                    } else { tx = leftInnerX + ((id % leftCols) * lStep); ty = leftStartY + ((id / leftCols) * lStep); }
                }
            }
            // Only container slots scroll; the player's own slots stay fixed.
            if (!(this.f_97732_ instanceof InventoryMenu) && id < playerInvStart) { ty -= (int) this.containerScrollOffset; }
            // If either field is unresolved, that coordinate is not written and the slot keeps its
            // old value; write errors are ignored.
            try { if (slotXField != null) slotXField.setInt(slot, tx); if (slotYField != null) slotYField.setInt(slot, ty); } catch (Exception ignored) {}
        }
    }
}
